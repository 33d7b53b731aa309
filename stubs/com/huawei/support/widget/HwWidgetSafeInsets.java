// Stand-in for the Huawei support library's HwWidgetSafeInsets: keeps a view's own padding and adds
// the display cut-out's side insets (from the window insets) to its left and right.
package com.huawei.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class HwWidgetSafeInsets {
    private final View view;
    private final Rect originPadding = new Rect();
    private final Rect cutoutInsets = new Rect();
    private boolean applyCutout = true;

    public HwWidgetSafeInsets(View view) {
        this.view = view;
    }

    /** Whether the view follows the cut-out (always, on this platform; attrs carry nothing for it). */
    public void parseHwDisplayCutout(Context context, AttributeSet attrs) {
        applyCutout = true;
    }

    public void updateOriginPadding(int left, int top, int right, int bottom) {
        originPadding.set(left, top, right, bottom);
    }

    public void updateWindowInsets(WindowInsets insets) {
        cutoutInsets.setEmpty();
        if (insets == null || !applyCutout) {
            return;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout != null) {
            cutoutInsets.set(cutout.getSafeInsetLeft(), 0, cutout.getSafeInsetRight(), 0);
        }
    }

    /** The view's own padding plus the cut-out's side insets. */
    public Rect getDisplaySafeInsets(View target) {
        return getDisplaySafeInsets(target, originPadding);
    }

    /** {@code padding} plus the cut-out's side insets. */
    public Rect getDisplaySafeInsets(View target, Rect padding) {
        Rect base = padding == null ? originPadding : padding;
        return new Rect(base.left + cutoutInsets.left, base.top, base.right + cutoutInsets.right, base.bottom);
    }

    public void applyDisplaySafeInsets(View target, Rect padding, boolean isRelative) {
        View dest = target == null ? view : target;
        if (dest == null || padding == null) {
            return;
        }
        if (isRelative) {
            dest.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            dest.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }
}
