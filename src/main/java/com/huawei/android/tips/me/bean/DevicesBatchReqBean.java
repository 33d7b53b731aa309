package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of the device batch query: the product ids whose devices are asked for.
 */
@Keep
public class DevicesBatchReqBean {
    @SerializedName("devices")
    private List<String> devices;

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }
}
