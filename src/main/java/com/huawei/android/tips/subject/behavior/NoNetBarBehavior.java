package com.huawei.android.tips.subject.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * nonet tips Behavior
 */
public class NoNetBarBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public NoNetBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * whether layout depends on
     *
     * @param parent parent
     * @param child child
     * @param dependency dependency
     * @return boolean
     */
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Only an AppBarLayout sibling is tracked, so CoordinatorLayout calls
        // onDependentViewChanged whenever that bar moves or resizes.
        return dependency instanceof AppBarLayout;
    }

    /**
     * on dependent view changed
     *
     * @param parent parent
     * @param child child
     * @param dependency dependency
     * @return boolean
     */
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
        @NonNull View dependency) {
        int headerHeight = dependency.getMeasuredHeight();
        // Places the child directly below the app bar's current top edge. For example, a bar at y
        // = -60 (scrolled) with height 200 puts the child at y = 140. Returning true reports that
        // the child moved.
        child.setY(dependency.getY() + headerHeight);
        return true;
    }
}
