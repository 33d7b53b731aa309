/*
 * Resets the toolbar's query when the keyboard reports Send or Done, or when an Enter key is
 * pressed down. It always returns false and never consumes the action, so the editor's default
 * handling still runs.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;
import java.util.Optional;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final BaseSearchToolbar toolbar;

    public SearchEditorActionListener(BaseSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        BaseSearchToolbar searchToolbar = toolbar;
        Objects.requireNonNull(searchToolbar);
        boolean isActionMatched = actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE;
        // Only the key-down half of Enter counts, so one press resets the query once, not again on
        // key-up; a null event skips this check.
        if (isActionMatched || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Nothing happens while the toolbar has no search view.
            Optional.ofNullable(searchToolbar.searchView).ifPresent(searchToolbar::resetQuery);
        }
        return false;
    }
}
