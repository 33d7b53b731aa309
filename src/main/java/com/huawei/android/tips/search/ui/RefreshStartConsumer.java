/*
 * Sets a refresh layout's no-more-data flag to true. onResultsLoaded applies it when a later page
 * comes back empty.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.RsLayout;

import java.util.function.Consumer;

public final class RefreshStartConsumer implements Consumer<RsLayout> {

    @NonNull
    public static final RefreshStartConsumer INSTANCE = new RefreshStartConsumer();

    private RefreshStartConsumer() {
    }

    @Override
    public void accept(RsLayout refreshLayout) {
        refreshLayout.setNoMoreData(true);
    }

}
