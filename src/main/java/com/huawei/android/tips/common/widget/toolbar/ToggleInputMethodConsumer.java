/*
 * Shows or hides the soft keyboard through the InputMethodManager passed to accept. With
 * showKeyboard true it toggles the soft input; otherwise it hides the keyboard for the captured
 * view's window.
 */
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
        InputMethodManager imm = (InputMethodManager) object;
        if (showKeyboard) {
            // A toggle shows the keyboard only if it is hidden, so a repeated call can hide it
            // instead.
            imm.toggleSoftInput(0, 0);
        } else {
            // Uses the captured view's window token, so the view must still be attached to a
            // window for this to hide anything.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
