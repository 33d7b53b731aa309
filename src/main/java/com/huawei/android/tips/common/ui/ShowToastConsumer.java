/*
 * Shows the message captured at construction as a toast on whichever BaseActivity it is applied
 * to.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Consumer;

public final class ShowToastConsumer implements Consumer<BaseActivity> {
    public final CharSequence message;

    public ShowToastConsumer(CharSequence text) {
        message = text;
    }

    @Override
    public void accept(BaseActivity ac) {
        ac.showToast(message);
    }
}
