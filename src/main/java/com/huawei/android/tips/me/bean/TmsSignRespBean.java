package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the agreement service to a sign request; error code 0 means the records were taken.
 */
@Keep
public class TmsSignRespBean {
    @SerializedName("errorCode")
    private int errorCode = -1;

    @SerializedName("errorMessage")
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
