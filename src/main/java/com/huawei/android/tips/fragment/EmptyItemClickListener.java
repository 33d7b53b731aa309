package com.huawei.android.tips.fragment;

import android.support.annotation.NonNull;

import com.huawei.android.tips.adapter.BaseRecyclerViewAdapter;
import com.huawei.android.tips.model.MenuCategory;

/**
 * A tap on a placeholder category (shown while no category is loaded): the page reads the
 * categories again, and shows them if they have arrived meanwhile.
 */
final class EmptyItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<MenuCategory> {
    private final FunctionFragment fragment;

    EmptyItemClickListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(@NonNull MenuCategory item, int position) {
        if (fragment.isAdded()) {
            fragment.refreshCategories();
        }
    }
}
