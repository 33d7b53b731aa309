/*
 * Scroll view that lets several scroll listeners receive scroll changes, and reports whether its
 * content can scroll or sits at the top or bottom. The first non-null listener added makes the
 * view register itself once with the parent class. From then on, onScrollChange forwards each
 * event to every stored listener. Content size is the first child's height plus the vertical
 * padding.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import app.util.CommonUtils;

import java.util.Set;

/**
 * MultiScrollView | ScrollView类实现, 提供多路反馈获取滚动事件
 */
public class MultiScrollView extends ScrollView implements View.OnScrollChangeListener {

    private Set<View.OnScrollChangeListener> listenerSet;

    public MultiScrollView(Context context) {
        super(context);
    }

    public MultiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断ScrollView是否能滑动
     *
     * @return boolean true:能 false:不能
     */
    public boolean canScroll() {
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Example: height 800, child 780 and padding 10 + 20 give 810, which is more than 800,
            // so the view can scroll.
            return getHeight() < childHeight + getPaddingTop()
                    + getPaddingBottom();
        }

        return false;
    }

    /**
     * 判断ScrollView是否滑动到了底部
     *
     * @return boolean true:到底 false:未到底
     */
    public boolean isScrollBottom() {
        // Content that cannot scroll counts as being at both the top and the bottom.
        if (!canScroll()) {
            return true;
        }
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Needs an exact match: with content 810 and height 800, the bottom is reached only at
            // scrollY 10.
            return childHeight + getPaddingTop() + getPaddingBottom()
                    == getScrollY() + getHeight();
        }
        return true;
    }

    /**
     * 判断ScrollView是都滑动到顶部
     *
     * @return boolean true:到顶 false:未到顶
     */
    public boolean isScrollTop() {
        if (!canScroll()) {
            return true;
        }
        return getScrollY() == 0;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (listenerSet == null) {
            return;
        }
        for (OnScrollChangeListener listener : listenerSet) {
            if (listener == null) {
                continue;
            }
            listener.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        // Null is ignored, so listeners can't be removed this way; adding a listener that is
        // already in the set has no effect.
        if (l == null) {
            return;
        }
        if (listenerSet == null) {
            listenerSet = CommonUtils.newHashSet();
            super.setOnScrollChangeListener(this);
        }
        listenerSet.add(l);
    }
}
