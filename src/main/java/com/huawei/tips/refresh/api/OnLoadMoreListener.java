package com.huawei.tips.refresh.api;

import androidx.annotation.NonNull;

/**
 * Called when the footer was pulled far enough and released.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
