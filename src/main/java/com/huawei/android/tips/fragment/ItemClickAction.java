package com.huawei.android.tips.fragment;

import android.view.View;

/**
 * A tap on a subject card of RecommendAdapter: the adapter looks the card up again by the position
 * it was bound at.
 */
final class ItemClickAction implements View.OnClickListener {
    private final RecommendAdapter adapter;
    private final int position;

    ItemClickAction(RecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClicked(position);
    }
}
