/*
 * Gives empty bodies for footer movement, state changes and load-more, so a subclass overrides
 * only the callbacks it needs.
 */
package com.huawei.tips.refresh.defaults;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.api.OnMultiListener;
import com.huawei.tips.refresh.api.RefreshFooter;
import com.huawei.tips.refresh.api.RefreshLayout;
import com.huawei.tips.refresh.state.RsState;

/**
 * Multi listener that does nothing; subclasses override what they need.
 */
public class SimpleMultiListener implements OnMultiListener {
    @Override
    public void onFooterMoving(RefreshFooter refreshFooter, int footerHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RsState oldState,
            @NonNull RsState newState) {
    }

    /**
     * RsLayout's release calls this only when this object is set as the multi listener but is not
     * also the load-more listener.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }
}
