/*
 * Lets listeners read the layout's view and state, end a load-more now or after a delay, and mark
 * no more data. Setters return the layout so calls can chain.
 */
package com.huawei.tips.refresh.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.state.RsState;

/**
 * The pull-to-refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    @NonNull
    ViewGroup getLayout();

    @NonNull
    RsState getState();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout finishLoadMoreFailed();
}
