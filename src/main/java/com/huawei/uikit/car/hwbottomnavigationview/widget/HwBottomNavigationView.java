/*
 * Gives every BottomNavigationItemView child added through addView(View) a focused-outline
 * drawable as its foreground in place of the platform's default focus highlight. The outline color
 * is read from getFocusPathColor() when the item is added. Later calls to setFocusPathColor then
 * recolor every child whose foreground is still such an outline drawable. Items added before a
 * color change and items added after it therefore end up with the same color.
 */
package com.huawei.uikit.car.hwbottomnavigationview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.drawable.HwFocusedOutlineDrawable;
import com.huawei.uikit.hwcommon.drawable.HwOutlineDrawable;

/**
 * HwBottomNavigationView widget
 */
public class HwBottomNavigationView extends com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView {
    private static final String TAG = "HwBottomNavigationView";

    public HwBottomNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomNavigationView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        if (child instanceof BottomNavigationItemView) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) child;
            // The outline is built on the item itself. Its corner radius is read from a dimension
            // resource in the view's context, and its color is the focus path color current at the
            // time of adding.
            HwOutlineDrawable focusOutlineDrawable = new HwFocusedOutlineDrawable(mContext, null,
                    bottomNavigationItemView, bottomNavigationItemView, false);
            focusOutlineDrawable.setOutlineRadius(mContext.getResources()
                    .getDimension(2131099818));
            focusOutlineDrawable.setOutlineColor(getFocusPathColor());
            // The system focus highlight is switched off so that only the outline foreground marks
            // focus, not both drawn together.
            bottomNavigationItemView.setDefaultFocusHighlightEnabled(false);
            bottomNavigationItemView.setForeground(focusOutlineDrawable);
        }
    }

    @Override
    public void setFocusPathColor(int color) {
        super.setFocusPathColor(color);
        int childCount = getChildCount();
        // Only direct children are walked. An item whose foreground was replaced after addView
        // fails the instanceof check in applyFocusOutlineColor and keeps its old look.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof BottomNavigationItemView) {
                applyFocusOutlineColor((BottomNavigationItemView) child);
            }
        }
    }

    private void applyFocusOutlineColor(BottomNavigationItemView itemView) {
        Drawable drawable = itemView.getForeground();
        if (drawable instanceof HwFocusedOutlineDrawable) {
            HwFocusedOutlineDrawable outlineFocusedDrawable = (HwFocusedOutlineDrawable) drawable;
            outlineFocusedDrawable.setOutlineColor(getFocusPathColor());
        }
    }
}
