/*
 * Writes the query captured at construction into a search view. With submit true the view also
 * submits it at once; with false only the text changes.
 */
package com.huawei.android.tips.common.widget.toolbar;

import androidx.appcompat.widget.SearchView;

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.function.Consumer;

public final class SetQueryConsumer implements Consumer {
    public final boolean submit;

    public final CharSequence query;

    public SetQueryConsumer(CharSequence query, boolean submit) {
        this.query = query;
        this.submit = submit;
    }

    @Override
    public final void accept(Object object) {
        SearchView searchView = (HwSearchView) object;
        searchView.setQuery(query, submit);
    }
}
