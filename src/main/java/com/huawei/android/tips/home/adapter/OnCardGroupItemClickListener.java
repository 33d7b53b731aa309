package com.huawei.android.tips.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.android.tips.common.model.CardGroupModel;

/**
 * Told when a card group of the home list is tapped.
 */
public interface OnCardGroupItemClickListener {
    void onItemClick(CardGroupModel cardGroup, BaseQuickAdapter adapter, View view, int position);
}
