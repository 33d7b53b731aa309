/*
 * Stateless singleton Function that maps a PackageInfo to its versionName, which may itself be
 * null. A null argument throws NullPointerException, and a non-PackageInfo argument throws
 * ClassCastException.
 */
package com.huawei.android.tips.me.ui;

import android.content.pm.PackageInfo;

import java.util.function.Function;

public final class VersionNameFunction implements Function {
    public static final VersionNameFunction INSTANCE = new VersionNameFunction();
    @Override
    public final Object apply(Object obj) {
        PackageInfo packageInfo = (PackageInfo) obj;
        int defaultFlag = AboutActivity.DEFAULT_FLAG4;
        return packageInfo.versionName;
    }

    private VersionNameFunction() {}
}
