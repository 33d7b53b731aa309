/*
 * Asks each BaseActivity it receives to show the popup dialog fragment registered under the class
 * given at construction.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Consumer;

public final class ShowPopupDialogConsumer implements Consumer<BaseActivity> {
    public final Class dialogClass;

    public ShowPopupDialogConsumer(Class clazz) {
        dialogClass = clazz;
    }

    @Override
    public void accept(BaseActivity ac) {
        ac.showPopupDialogFragment(dialogClass);
    }
}
