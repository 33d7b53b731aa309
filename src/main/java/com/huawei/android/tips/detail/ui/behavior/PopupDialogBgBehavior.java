/*
 * Makes a child follow the top of one dependency frame: layoutDependsOn accepts only that frame
 * id, otherwise deferring to the base behavior, and every change moves the child to the frame's Y
 * before the base decides the return value.
 */
package com.huawei.android.tips.detail.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class PopupDialogBgBehavior extends CoordinatorLayout.Behavior<View> {
    public PopupDialogBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if ((dependency instanceof FrameLayout) && dependency.getId() == 2131296519) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The Y is truncated to whole pixels, so a frame at 412.7 puts the child at 412.0.
        child.setY((float) ((int) dependency.getY()));
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
