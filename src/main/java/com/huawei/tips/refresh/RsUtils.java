package com.huawei.tips.refresh;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers of the pull-to-refresh layout: the main-thread handler, dp/px conversion and the
 * scroll checks of its content.
 */
public final class RsUtils {
    static final Handler handler = new Handler(Looper.getMainLooper());

    private RsUtils() {
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whether the content, or the first scrolling view inside it, can still scroll in the given
     * direction (negative = towards the top).
     */
    static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (isScrollingView(view) || !(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (canScroll(group.getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isScrollingView(View view) {
        return view instanceof RecyclerView || view instanceof NestedScrollView || view instanceof ScrollView
                || view instanceof AbsListView;
    }
}
