package com.huawei.tips.refresh.wrapper;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.api.RefreshFooter;

/**
 * Makes any view a footer of the layout.
 */
public class RsFooterApiWrapper implements RefreshFooter {
    @NonNull
    private final View wrappedView;

    public RsFooterApiWrapper(@NonNull View wrappedView) {
        this.wrappedView = wrappedView;
    }

    @NonNull
    @Override
    public View getView() {
        return wrappedView;
    }

    /**
     * The wrapped view is the root of the footer.
     */
    @NonNull
    public View getRootView() {
        return wrappedView;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
