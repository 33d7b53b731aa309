/*
 * Keeps a child tied to one dependency frame: recognising that frame caches the device bottom
 * inset, and each change of the frame places the child at its bottom edge, but never higher than a
 * stop above the inset.
 */
package com.huawei.android.tips.detail.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.android.tips.common.utils.DeviceUtils;

public class ButtonsBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Static, so every ButtonsBehavior instance shares the inset read most recently.
     */
    private static int bottomInset;

    public ButtonsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if ((dependency instanceof FrameLayout) && dependency.getId() == 2131296519) {
            bottomInset = DeviceUtils.getBottomInset(parent.getContext());
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        int height = parent.getMeasuredHeight();
        child.setTranslationY(dependency.getTranslationY());
        float newY = dependency.getY() + dependency.getMeasuredHeight();
        // Example: parent height 2000, child height 150 and inset 100 give a stop at 1750; a frame
        // ending at 1200 puts the child at 1750, one ending at 1900 puts it at 1900.
        float bottomStop = (float) ((height - child.getMeasuredHeight()) - bottomInset);
        // Follow the dependency's bottom edge, but never go above the bottom stop
        if (newY < bottomStop) {
            newY = bottomStop;
        }
        child.setY(newY);
        return true;
    }
}
