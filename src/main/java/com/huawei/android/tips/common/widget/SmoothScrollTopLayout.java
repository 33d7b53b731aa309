package com.huawei.android.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The top bar of a scrolling page: a tap on it, while enabled, scrolls the page back to its top (the
 * page does the scrolling in its OnScrollTopListener) and expands the bar.
 */
public class SmoothScrollTopLayout extends AppBarLayout {
    /**
     * Told to bring the page back to its top.
     */
    public interface OnScrollTopListener {
        void onScrollTop();
    }

    private OnScrollTopListener onScrollTopListener;

    private boolean isScrollTopEnabled = true;

    public SmoothScrollTopLayout(Context context) {
        super(context);
    }

    public SmoothScrollTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        this.onScrollTopListener = listener;
    }

    public void setScrollTopEnabled(boolean isEnabled) {
        this.isScrollTopEnabled = isEnabled;
    }

    /**
     * Applies the enabled state again after the page changed (taps are taken only while enabled).
     */
    public void refreshScrollTop() {
        setClickable(isScrollTopEnabled);
    }

    /**
     * Brings the page back to its top and expands the bar.
     */
    public void scrollToTop() {
        if (onScrollTopListener != null) {
            onScrollTopListener.onScrollTop();
        }
        setExpanded(true, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrollTopEnabled && event.getAction() == MotionEvent.ACTION_UP) {
            scrollToTop();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
