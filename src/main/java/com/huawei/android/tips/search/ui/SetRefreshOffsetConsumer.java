/*
 * Calls finishLoadMore with 200 on a refresh layout, ending its pending load-more. onResultsLoaded
 * applies it after every non-empty page.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.RsLayout;

import java.util.function.Consumer;

public final class SetRefreshOffsetConsumer implements Consumer<RsLayout> {

    @NonNull
    public static final SetRefreshOffsetConsumer INSTANCE = new SetRefreshOffsetConsumer();

    private SetRefreshOffsetConsumer() {
    }

    @Override
    public void accept(RsLayout refreshLayout) {
        refreshLayout.finishLoadMore(200);
    }

}
