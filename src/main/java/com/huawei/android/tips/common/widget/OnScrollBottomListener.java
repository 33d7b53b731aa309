/*
 * Reports through onScrollBottom that a user-started scroll has brought the last two items into
 * view, firing once per arrival when the scroll starts settling or stops. onScrolled marks the
 * arrival only after a drag has begun, and onScrollStateChanged delivers and clears the mark.
 * After firing, it stays silent until the last attached child moves back above that range, which
 * re-arms it.
 */
package com.huawei.android.tips.common.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView滚动监听工具类。判断用户最终是否滚动到底部<p>
 */
public abstract class OnScrollBottomListener extends RecyclerView.OnScrollListener {
    /**
     * Number of items counted as the bottom: with 20 items, an attached last child at position 18
     * or 19 qualifies.
     */
    private static final int BOTTOM_LIMIT_COUNT = 2;

    private boolean isScrollFooter = false;

    //recyclerview是顶部时,要重新允许滑到底部回调
    private boolean isCanScrollFooter = true;

    /**
     * Set on drag and cleared only at idle, so a fling that follows a drag still counts as user
     * scrolling.
     */
    private boolean isUserTouch = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                isUserTouch = false;
                if (isScrollFooter) {
                    onScrollBottom();
                }
                isScrollFooter = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isUserTouch = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // Settling means a fling has begun, so an arrival marked during the drag is
                // reported now rather than after the fling ends.
                if (isScrollFooter) {
                    onScrollBottom();
                }
                isScrollFooter = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //排除手指滑动以外的RecyclerView滑动到最底部的事件。
        if (!isUserTouch) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int childCount = layoutManager.getChildCount();
        if (childCount <= 0) {
            return;
        }
        View lastChildView = layoutManager.getChildAt(childCount - 1);
        if (lastChildView == null) {
            return;
        }
        if (layoutManager.getPosition(lastChildView) >= (layoutManager.getItemCount() - BOTTOM_LIMIT_COUNT)) {
            if (isCanScrollFooter) {
                isCanScrollFooter = false;
                isScrollFooter = true;
            }
        } else {
            //recyclerview是顶部时,要重新允许滑到底部回调
            isCanScrollFooter = true;
        }
    }

    /**
     * 滑动到底部！抽象方法，子类必须实现。
     */
    public abstract void onScrollBottom();
}
