/*
 * Scroll view that handles touches itself only when its child is taller than its padded space.
 * Otherwise it hands every touch event straight to the first child, so a child that fits is never
 * intercepted by scrolling.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 重写dispatchTouchEvent实现事件冲突问题
 */
public class TipScrollView extends ScrollView {
    public TipScrollView(Context context) {
        this(context, null);
    }

    public TipScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canScroll()) {
            return super.dispatchTouchEvent(ev);
        }
        // Goes around this view's own touch handling and dispatches directly to the first child.
        View child = getChildAt(0);
        if (child != null) {
            return child.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll() {
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            int scrollHeight = getHeight();
            // Example: height 800 with 20 px padding top and bottom. A child of 760 gives 800 <
            // 800, which is false, so touches go to the child; a child of 761 makes the view
            // scroll.
            return scrollHeight < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }
}
