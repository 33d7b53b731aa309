package com.huawei.tips.refresh.api;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The view shown below the content while pulling up to load more.
 */
public interface RefreshFooter {
    @NonNull
    View getView();

    /**
     * @return true when the footer shows the no-more-data state itself
     */
    boolean setNoMoreData(boolean noMoreData);
}
