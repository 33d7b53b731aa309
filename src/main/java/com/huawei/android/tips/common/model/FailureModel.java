package com.huawei.android.tips.common.model;

/**
 * A load failure handed to the screens: what failed (a number the screen knows) and a message.
 */
public class FailureModel {
    private int what;
    private String message;

    public FailureModel() {
    }

    public FailureModel(int what) {
        this.what = what;
    }

    public FailureModel(int what, String message) {
        this.what = what;
        this.message = message;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
