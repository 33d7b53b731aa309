/*
 * Ignores its argument; when the captured text is non-empty it looks up an optional instance
 * through CommonUtils.findInstance and, if one is present, applies a TitleConsumer built from that
 * text.
 */
package com.huawei.android.tips.detail.ui;

import app.util.CommonUtils;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.detail.viewmodel.TitleConsumer;

import java.util.function.Consumer;

public final class OpenLinkAction implements Consumer {
    public final String text;

    public OpenLinkAction(String text) {
        this.text = text;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        if (!StringUtils.isEmpty(this.text)) {
            CommonUtils.findInstance().ifPresent(new TitleConsumer(this.text));
        }
    }
}
