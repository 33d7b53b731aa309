/*
 * A NestedScrollView whose dispatchTouchEvent always reports touches as unhandled, so neither it
 * nor its children receive them; its content moves only through scrolling called from code.
 */
package com.huawei.android.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 不响应触摸事件的NestedScrollView
 */
public class NonScrollableScrollView extends NestedScrollView {
    public NonScrollableScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false; // 禁止垂直滚动
    }
}
