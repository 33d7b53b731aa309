// Stand-in for EMUI's UserInfoEx: one user of the device (stock Android: never a hidden space).
package com.huawei.android.content.pm;

public class UserInfoEx {
    private final int id;

    public UserInfoEx(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isHwHiddenSpace() {
        return false;
    }
}
