package com.huawei.android.tips.common.widget.toolbar;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.function.Consumer;

public final class ToggleInputMethodConsumer implements Consumer {
    public final View view;

    public final boolean showKeyboard;

    public ToggleInputMethodConsumer(boolean showKeyboard, View view) {
        this.showKeyboard = showKeyboard;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        boolean isShow = showKeyboard;
        View focusView = view;
        InputMethodManager imm = (InputMethodManager) object;
        int flag = BaseSearchToolbar.DEFAULT_FLAG;
        // toggleSoftInput flips the keyboard rather than forcing it on, so it is only called on
        // gaining focus; hiding uses the focused view's window token.
        if (isShow) {
            imm.toggleSoftInput(0, 0);
        } else {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}
