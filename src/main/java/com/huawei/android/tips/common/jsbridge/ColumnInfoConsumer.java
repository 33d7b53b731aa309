/*
 * Consumer that copies a column layout's total count, gutter, margin and single-column width into
 * the PlatformInfo it was given. It converts each pixel value to dp with CommonUtils.pxToDp.
 */
package com.huawei.android.tips.common.jsbridge;

import app.util.CommonUtils;

import com.huawei.android.tips.common.jsbridge.bean.PlatformInfo;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.function.Consumer;

public final class ColumnInfoConsumer implements Consumer {
    public final PlatformInfo platformInfo;

    @Override
    public final void accept(Object obj) {
        PlatformInfo info = this.platformInfo;
        HwColumnSystem hwColumnSystem = (HwColumnSystem) obj;
        info.setColumnTotalCount(hwColumnSystem.getTotalColumnCount());
        info.setColumnGutter(CommonUtils.pxToDp(hwColumnSystem.getGutter()));
        info.setColumnMargin(CommonUtils.pxToDp(hwColumnSystem.getMargin()));
        // The float column width is cast to int pixels before conversion, so a fraction such as
        // the 0.7 in 123.7 px is dropped.
        info.setSingleColumnWidth(CommonUtils.pxToDp((int) hwColumnSystem.getSingleColumnWidth()));
    }

    public ColumnInfoConsumer(PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }
}
