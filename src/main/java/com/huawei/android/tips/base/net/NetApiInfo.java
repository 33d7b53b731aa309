package com.huawei.android.tips.base.net;

/**
 * The server APIs whose load failures the screens tell apart.
 */
public enum NetApiInfo {
    CHECK_UPDATE("checkUpdate"),
    SUBJECTS("subjects");

    private final String name;

    NetApiInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
