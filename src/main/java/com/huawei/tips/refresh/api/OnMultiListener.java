package com.huawei.tips.refresh.api;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.state.RsState;

/**
 * Footer movement, state changes and load-more of the layout.
 */
public interface OnMultiListener extends OnLoadMoreListener {
    void onFooterMoving(RefreshFooter refreshFooter, int footerHeight);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RsState oldState, @NonNull RsState newState);
}
