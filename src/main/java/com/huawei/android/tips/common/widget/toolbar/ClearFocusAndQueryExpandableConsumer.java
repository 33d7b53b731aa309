/*
 * Same steps as ClearFocusAndQueryConsumer: takes a search view, clears its focus, then sets an
 * empty query without submitting. Holds no state, so the single shared instance serves every
 * caller.
 */
package com.huawei.android.tips.common.widget.toolbar;

import androidx.appcompat.widget.SearchView;

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.function.Consumer;

public final class ClearFocusAndQueryExpandableConsumer implements Consumer {
    public static final ClearFocusAndQueryExpandableConsumer INSTANCE = new ClearFocusAndQueryExpandableConsumer();

    private ClearFocusAndQueryExpandableConsumer() {
    }

    @Override
    public final void accept(Object object) {
        SearchView searchView = (HwSearchView) object;
        searchView.clearFocus();
        searchView.setQuery("", false);
    }
}
