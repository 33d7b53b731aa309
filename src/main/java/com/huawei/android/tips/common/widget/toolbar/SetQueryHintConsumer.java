/*
 * Applies the hint captured at construction to a search view. The object passed in must be an
 * HwSearchView, or the cast fails.
 */
package com.huawei.android.tips.common.widget.toolbar;

import androidx.appcompat.widget.SearchView;

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.function.Consumer;

public final class SetQueryHintConsumer implements Consumer {
    public final CharSequence hint;

    public SetQueryHintConsumer(CharSequence hint) {
        this.hint = hint;
    }

    @Override
    public final void accept(Object object) {
        SearchView searchView = (HwSearchView) object;
        searchView.setQueryHint(hint);
    }
}
