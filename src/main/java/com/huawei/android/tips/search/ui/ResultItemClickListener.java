/*
 * Forwards adapter item clicks to the owning result list fragment, passing the position, the
 * clicked view and the item cast to a SearchResultItem.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Optional;

public final class ResultItemClickListener implements OnItemClickListener {
    public final SearchResultListFragment owner;

    public ResultItemClickListener(SearchResultListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, View view,
            int position) {
        // A null item, or one rejected by SearchItemFilter, stops the chain before the cast, so
        // onResultClick is not called for it.
        Optional.ofNullable(adapter.getItem(position))
                .filter(SearchItemFilter.INSTANCE)
                .map(ToSearchResultFunction.INSTANCE)
                .ifPresent(item -> owner.onResultClick(position, view, item));

    }

}
