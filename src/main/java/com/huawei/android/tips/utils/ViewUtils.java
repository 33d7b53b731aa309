package com.huawei.android.tips.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers of the older version's pages: paddings, margins and heights of single views.
 * A null view is ignored; margins change only on views whose layout params carry margins.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Sets the relative paddings given (null keeps a side as it is).
     */
    private static void updatePaddingRelative(View view, Integer start, Integer bottom, Integer end) {
        if (view == null) {
            return;
        }
        view.setPaddingRelative(start == null ? view.getPaddingStart() : start, view.getPaddingTop(),
                end == null ? view.getPaddingEnd() : end, bottom == null ? view.getPaddingBottom() : bottom);
    }

    /**
     * Sets the margins given (null keeps a margin as it is); start and end are relative, left and
     * right absolute margins.
     */
    private static void updateMargins(View view, Integer start, Integer top, Integer end, Integer bottom,
            boolean isRelative) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (start != null) {
            if (isRelative) {
                params.setMarginStart(start);
            } else {
                params.leftMargin = start;
            }
        }
        if (end != null) {
            if (isRelative) {
                params.setMarginEnd(end);
            } else {
                params.rightMargin = end;
            }
        }
        if (top != null) {
            params.topMargin = top;
        }
        if (bottom != null) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }

    public static void setPaddingStart(View view, int padding) {
        updatePaddingRelative(view, padding, null, null);
    }

    public static void setPaddingEnd(View view, int padding) {
        updatePaddingRelative(view, null, null, padding);
    }

    public static void setPaddingBottom(View view, int padding) {
        updatePaddingRelative(view, null, padding, null);
    }

    public static void setBottomPadding(View view, int padding) {
        setPaddingBottom(view, padding);
    }

    /**
     * Absolute left padding, for insets that belong to a screen side (a notch at the left).
     */
    public static void setLeftPadding(View view, int padding) {
        if (view != null) {
            view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Absolute right padding, for insets that belong to a screen side (a notch at the right).
     */
    public static void setRightPadding(View view, int padding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    public static void setMarginTop(View view, int margin) {
        updateMargins(view, null, margin, null, null, true);
    }

    public static void setTopMargin(View view, int margin) {
        setMarginTop(view, margin);
    }

    public static void setMarginBottom(View view, int margin) {
        updateMargins(view, null, null, null, margin, true);
    }

    public static void setBottomMargin(View view, int margin) {
        setMarginBottom(view, margin);
    }

    /**
     * Lifts a view above what covers the bottom of the screen (a bottom navigation, a bar).
     */
    public static void setBottomOffset(View view, int offset) {
        setMarginBottom(view, offset);
    }

    public static void setMarginStart(View view, int margin) {
        updateMargins(view, margin, null, null, null, true);
    }

    public static void setMarginStartEnd(View view, int start, int end) {
        updateMargins(view, start, null, end, null, true);
    }

    /**
     * Moves a view in from both screen sides by the same offset (left and right margins).
     */
    public static void setHorizontalOffset(View view, int offset) {
        updateMargins(view, offset, null, offset, null, false);
    }

    /**
     * Sets the layout height (px, or MATCH_PARENT / WRAP_CONTENT).
     */
    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setViewHeight(View view, int height) {
        setHeight(view, height);
    }
}
