package com.huawei.tips.refresh.api;

/**
 * Told of every change of the offset by which the content is pulled (positive = pulled down).
 */
public interface OnRefreshListener {
    void onRefreshOffsetChanged(RefreshLayout refreshLayout, int offset);
}
