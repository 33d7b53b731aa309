/*
 * Empties a search view's query without submitting and leaves its focus unchanged. It holds no
 * state, so the one shared instance serves all callers.
 */
package com.huawei.android.tips.common.widget.toolbar;

import androidx.appcompat.widget.SearchView;

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.function.Consumer;

public final class SetEmptyQueryConsumer implements Consumer {
    public static final SetEmptyQueryConsumer INSTANCE = new SetEmptyQueryConsumer();

    private SetEmptyQueryConsumer() {
    }

    @Override
    public final void accept(Object object) {
        SearchView searchView = (HwSearchView) object;
        searchView.setQuery("", false);
    }
}
