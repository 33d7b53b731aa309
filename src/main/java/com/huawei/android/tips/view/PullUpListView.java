/*
 * A ListView that is its own scroll listener. onScroll records where the visible window ends and
 * the adapter's total count. When scrolling comes to rest with the last item visible,
 * onScrollStateChanged asks loadMoreListener for more data once. The loading flag blocks repeat
 * requests until finishLoading clears it. setHasMore sets hasMore and also adds or removes the
 * footer. Each scroll callback is forwarded to the optional scrollListener.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huawei.android.tips.R;

import java.util.Optional;

/**
 * ListView that asks for more data when scrolled to the end
 */
public class PullUpListView extends ListView implements AbsListView.OnScrollListener {
    // Pull up listener
    private OnLoadMoreListener loadMoreListener;
    // Scroll listener
    private AbsListView.OnScrollListener scrollListener;
    /**
     * True from a load request until finishLoading is called; while it is set, no further request
     * is made.
     */
    private boolean loading;
    private boolean hasMore;
    private View footerView;
    private int lastVisibleIndex;
    private int totalItemCount;

    public PullUpListView(Context context) {
        this(context, null);
    }

    public PullUpListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PullUpListView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.footer_pullup_listview, null);
        // Set the scroll listener
        setOnScrollListener(this);
    }

    /**
     * Implement a listener that pulls up to reload data
     *
     * @param listener OnLoadMoreListener
     */
    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Set scroll listener
     *
     * @param listener OnScrollListener
     */
    public final void setScrollListener(AbsListView.OnScrollListener listener) {
        // Kept separately because this view is its own OnScrollListener; calling
        // setOnScrollListener instead would replace it and stop load-more detection.
        this.scrollListener = listener;
    }

    public final void setHasMore(boolean more) {
        this.hasMore = more;
        if (this.hasMore) {
            addFooterView(footerView);
        } else {
            removeFooter();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // The end is reached when firstVisibleItem plus visibleItemCount equals the total, for
        // example 14 + 6 with 20 items.
        if (totalItemCount == lastVisibleIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // An empty list also matches (0 == 0). It returns here, before the event is forwarded
            // to scrollListener.
            if (totalItemCount == 0) {
                return;
            }
            if (!loading && hasMore) {
                // Set before calling out, so any scroll event raised during the callback sees
                // loading and makes no second request.
                loading = true;
                Optional.ofNullable(loadMoreListener).ifPresent(OnLoadMoreListener::onLoadMore);
            }
        }
        Optional.ofNullable(scrollListener)
                .ifPresent(listener -> listener.onScrollStateChanged(listView, scrollState));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        Optional.ofNullable(scrollListener).ifPresent(listener ->
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount));
    }

    /**
     * Pull up the end of the data load
     */
    public final void finishLoading() {
        // Also drops the footer, so a caller that still has more data must call setHasMore(true)
        // again to show it.
        loading = false;
        removeFooter();
    }

    private void removeFooter() {
        removeFooterView(footerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
