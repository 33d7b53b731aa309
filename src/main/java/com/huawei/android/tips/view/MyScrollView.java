/*
 * A ScrollView whose canScrollVertically reports true for either direction, whatever its content
 * or scroll position, so any caller asking whether it can scroll is told that it can.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that always reports it can scroll vertically
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return true;
    }
}
