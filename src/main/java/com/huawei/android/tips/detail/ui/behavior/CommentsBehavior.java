/*
 * Lays out a NestedScrollView child in the gap between one dependency frame and an anchor frame.
 * layoutDependsOn accepts two frame ids and remembers the second as the anchor; every dependency
 * change then calls layoutBelowAnchor, which spans the child across the parent's width inside its
 * padding. When the anchor frame itself is the changed view, layoutBelowAnchor returns without
 * laying anything out.
 */
package com.huawei.android.tips.detail.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class CommentsBehavior extends CoordinatorLayout.Behavior {
    /**
     * Set only by layoutDependsOn; until then the bottom edge used for the child is 0.
     */
    private View anchorView;

    public CommentsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean layoutBelowAnchor(@NonNull CoordinatorLayout parent, @NonNull NestedScrollView child, @NonNull View dependency) {
        if ((dependency instanceof FrameLayout) && dependency.getId() == 2131296501) {
            return true;
        }
        float anchorTop = 0.0F;
        if (this.anchorView != null) {
            anchorTop = this.anchorView.getY();
        }
        // Lay the child out between the dependency's bottom edge and the anchor's top
        int nestedTop = (int) (dependency.getY() + ((float) dependency.getMeasuredHeight()));
        int left = parent.getPaddingLeft();
        // Example: a dependency at y 300 with height 200 and an anchor at y 1600 lay the child
        // from 500 down to 1600.
        child.layout(left, nestedTop, parent.getMeasuredWidth() - parent.getPaddingRight(), (int) anchorTop);
        return true;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if ((dependency instanceof FrameLayout) && dependency.getId() == 2131296519) {
            return true;
        }
        if ((dependency instanceof FrameLayout) && dependency.getId() == 2131296501) {
            this.anchorView = dependency;
            return true;
        }
        // Any child that is not a NestedScrollView fails this cast.
        return super.layoutDependsOn(parent, (NestedScrollView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        layoutBelowAnchor(parent, (NestedScrollView) child, dependency);
        return true;
    }
}
