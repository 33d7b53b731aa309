/*
 * Calls onScrollBottom once each time a user drag brings the list within two items of its end.
 * onScrolled arms a pending trigger while dragging. onScrollStateChanged delivers it once the
 * scroll starts settling or goes idle. The trigger re-arms only after the list scrolls back above
 * that zone.
 */
package com.huawei.android.tips.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnScrollBottomListener extends RecyclerView.OnScrollListener {
    /**
     * Cleared when a trigger is armed and set again once the last visible item leaves the end
     * zone, so staying near the bottom does not fire repeated loads.
     */
    private boolean canTriggerLoadMore = true;
    private boolean pendingLoadMore = false;
    /**
     * Set on drag and cleared only on idle, so it stays true through a fling that follows the
     * drag.
     */
    private boolean isScrolling = false;

    public abstract void onScrollBottom();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                this.isScrolling = false;
                if (this.pendingLoadMore) {
                    onScrollBottom();
                }
                this.pendingLoadMore = false;
                return;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                this.isScrolling = true;
                return;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // A fling has started settling, so the armed trigger is delivered now instead of
                // waiting for idle.
                if (this.pendingLoadMore) {
                    onScrollBottom();
                }
                this.pendingLoadMore = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.isScrolling) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int visibleCount = layoutManager.getChildCount();
                if (visibleCount > 0) {
                    View lastVisibleView = layoutManager.getChildAt(visibleCount - 1);
                    if (lastVisibleView != null) {
                        // near the last two items: arm a single load-more trigger
                        if (layoutManager.getPosition(lastVisibleView) >= layoutManager.getItemCount() - 2) {
                            if (this.canTriggerLoadMore) {
                                this.canTriggerLoadMore = false;
                                this.pendingLoadMore = true;
                            }
                        } else {
                            this.canTriggerLoadMore = true;
                        }
                    }
                }
            }
        }
    }
}
