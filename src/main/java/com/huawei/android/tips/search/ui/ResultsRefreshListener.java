/*
 * Listens to the result list's refresh layout. While a finger is down, it shows the custom
 * scrollbar as the load-more footer moves. When the state becomes pull-up-to-load, it hides the
 * soft keyboard and reports the current keyword.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.scrollbar.TipsScrollbarView;
import com.huawei.tips.refresh.api.RefreshFooter;
import com.huawei.tips.refresh.api.RefreshLayout;
import com.huawei.tips.refresh.defaults.SimpleMultiListener;
import com.huawei.tips.refresh.state.RsState;

import java.util.Optional;

class ResultsRefreshListener extends SimpleMultiListener {
    final SearchResultListFragment owner;

    ResultsRefreshListener(SearchResultListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFooterMoving(RefreshFooter refreshFooter,
            int footerHeight) {
        // isTouching is updated by the fragment's dispatchTouchEvent. Footer movement while no
        // finger is down leaves the scrollbar as it is.
        if (!owner.isTouching) {
            return;
        }
        // The scrollbar field is assigned only in initView, so it can still be null here.
        Optional.ofNullable(owner.scrollbarView).ifPresent(TipsScrollbarView::show);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RsState oldState,
            @NonNull RsState newState) {
        if (newState == RsState.PULL_UP_TO_LOAD) {
            DeviceUtils3.hideSoftKeyboard(owner.getActivity());
            // reportKeyword posts only when the keyword differs from the last one reported, so
            // repeated pulls for one search report once.
            SearchResultListFragment.reportKeyword(owner);
        }
    }

}
