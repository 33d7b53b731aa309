package com.huawei.android.tips.model;

/**
 * A tip shown by the older home page: which app it can be tried in (package, optional action) and
 * whether trying it there is supported (1).
 */
public class Tip {
    private int supportExperience;
    private String packageName = "";
    private String action = "";

    public int getSupportExperience() {
        return supportExperience;
    }

    public String getPackage() {
        return packageName;
    }

    public String getAction() {
        return action;
    }
}
