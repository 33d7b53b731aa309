/*
 * Shows or hides the soft keyboard as the watched view gains or loses focus. It hands the input
 * method service, when one exists, to a ToggleInputMethodConsumer built from the focus state.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Optional;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final BaseSearchToolbar toolbar;

    public SearchFocusListener(BaseSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Optional.ofNullable(toolbar.getContext().getSystemService(InputMethodManager.class)).ifPresent(
                new ToggleInputMethodConsumer(hasFocus, view));
    }
}
