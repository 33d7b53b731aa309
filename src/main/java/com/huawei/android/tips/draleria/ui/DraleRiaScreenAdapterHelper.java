/*
 * Static helpers that adapt layout and images to screen size. One rebuilds a ConstraintLayout's
 * constraints from a layout resource with a new width for one view. Two pick placeholder drawables
 * depending on whether the screen is large. One asks the column system whether the horizontal
 * style applies. The class keeps no state and cannot be instantiated.
 */
package com.huawei.android.tips.draleria.ui;

import app.util.CommonUtils;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.draleria.R;

/**
 * 屏幕适配辅助类：用于适配各种屏幕
 */
public class DraleRiaScreenAdapterHelper {

    private static final float SCALE_MAX = 1.45f;
    private static final float SCALE_MIN = 0.55f;

    private DraleRiaScreenAdapterHelper() {}

    static void constrainWidth(@LayoutRes int id, @IdRes int viewId, ConstraintLayout layout, int newWidth) {
        if (layout == null) {
            return;
        }

        // Constraints are cloned from the layout resource, not from the live layout, so applyTo
        // replaces any runtime changes made to other views. A height of 0 is ConstraintSet's
        // match-constraint size.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout.getContext(), id);
        constraintSet.constrainWidth(viewId, newWidth);
        constraintSet.constrainHeight(viewId, 0);
        constraintSet.applyTo(layout);
    }

    /**
     * 获取错误页的图片R资源
     *
     * @param context Context
     * @return 图片R资源id
     */
    @DrawableRes
    public static int getDraleRiaThemeErrorImage(Context context) {
        // A null context yields 0 instead of a drawable id, and both screen-size branches return
        // the same drawable.
        if (context == null) {
            return 0;
        }
        if (DeviceUtils3.isLargeScreen(context)) {
            return R.drawable.draleria_theme_error_placeholder_image;
        } else {
            return R.drawable.draleria_theme_error_placeholder_image;
        }
    }

    /**
     * 获取错误页占位图片R资源
     *
     * @param context Context
     * @return 图片R资源id
     */
    @DrawableRes
    public static int getDraleRiaThemePlaceHolderImage(Context context) {
        if (context == null) {
            return R.drawable.draleria_theme_placeholder_image_small;
        }
        if (DeviceUtils3.isLargeScreen(context)) {
            return R.drawable.draleria_theme_placeholder_image_large;
        } else {
            return R.drawable.draleria_theme_placeholder_image_small;
        }
    }

    public static boolean isLayoutStyleHorizontal(Context context) {
        if (context == null) {
            return false;
        }
        // When the column system result is empty the answer is false; otherwise
        // ScreenScaleFunction decides.
        return CommonUtils.createColumnSystem(context)
            .map(new ScreenScaleFunction(context))
            .orElse(false);
    }

}
