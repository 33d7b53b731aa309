package com.huawei.android.tips.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * Questions about the visible state of views.
 */
public final class ViewStateUtils {
    private ViewStateUtils() {
    }

    /**
     * Whether the view takes no room on screen: it is null, or it or one of its parents is GONE.
     *
     * @param view view
     * @return true when gone
     */
    public static boolean isViewGone(View view) {
        if (view == null) {
            return true;
        }
        View current = view;
        while (true) {
            if (current.getVisibility() == View.GONE) {
                return true;
            }
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            current = (View) parent;
        }
    }
}
