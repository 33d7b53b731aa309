/*
 * Captures the window's focus state together with the root view, the last focused view and a
 * Drawable recorded for that view's foreground. It only stores and returns these references;
 * nothing here reads from the views or applies anything to them.
 */
package com.huawei.android.tips.draleria.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 窗口获取焦点和失去焦点时，界面状态
 */
public class WindowFocusStateModle {
    private boolean hasWindowFocus;
    /**
     * References are kept as passed, not copied, and while this object is reachable, the views and
     * the Drawable it holds stay reachable too.
     */
    private View rootView;
    private View lastFocusedView;
    private Drawable lastFocusedViewForeground;

    public WindowFocusStateModle(boolean hasWindowFocus, View rootView, View lastFocusedView,
                                 Drawable lastFocusedViewForeground) {
        this.hasWindowFocus = hasWindowFocus;
        this.rootView = rootView;
        this.lastFocusedView = lastFocusedView;
        this.lastFocusedViewForeground = lastFocusedViewForeground;
    }

    public WindowFocusStateModle() {
    }

    public View getLastFocusedView() {
        return lastFocusedView;
    }

    public Drawable getLastFocusedViewForeground() {
        return lastFocusedViewForeground;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The getter is named isHasWindowFocus after the field; the no-argument constructor leaves the
     * value false.
     */
    public boolean isHasWindowFocus() {
        return hasWindowFocus;
    }

    public void setHasWindowFocus(boolean hasWindowFocus) {
        this.hasWindowFocus = hasWindowFocus;
    }

    public void setLastFocusedView(View lastFocusedView) {
        this.lastFocusedView = lastFocusedView;
    }

    public void setLastFocusedViewForeground(Drawable lastFocusedViewForeground) {
        this.lastFocusedViewForeground = lastFocusedViewForeground;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
