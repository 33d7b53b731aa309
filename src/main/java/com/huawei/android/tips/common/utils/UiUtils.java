/*
 * Collects static UI helpers: a depth-first EditText search and focus requests, RTL/LTR direction
 * from the app locale, theme attribute lookups with fallbacks, a shared click debounce, checks on
 * the ENV property, and grid-based button sizing. Sizing runs from setSingleButtonNoMargins to
 * getButtonMaxWidth/getButtonMinWidth, then getColumnWidth, then getColumnCount. Each step reads
 * the screen width again and converts it to dp, so widths follow the current screen. lastClickTime
 * is the only mutable state, and every isFastClick caller shares it.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.DimensionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.R;

import java.util.Locale;
import java.util.Optional;

public class UiUtils {
    /* 快速点击抖动时间设置 */
    private static final long MIN_CLICK_INTERVAL_TIME = 500L;

    /**
     * Screen widths in dp: up to 600 uses the 4-column grid, above 600 up to 840 the 8-column
     * grid, and wider screens the 12-column grid.
     */
    private static final int MAX_WIDTH_8_GRID = 840;

    private static final int MAX_WIDTH_4_GRID = 600;

    /**
     * Side margin in dp; getColumnWidth subtracts it twice (Grid.FOUR.min is 2), once for the left
     * edge and once for the right.
     */
    private static final int SCREEN_MARGIN = 24;

    private static final int COLUMN_SPACE = 12;

    // 获取焦点延迟
    private static final int REQUEST_FOCUS_DELAYED = 200;

    // TextView文字省略号预留宽度
    private static final int TEXT_VIEW_ELLIPSIZE_WIDTH_REDUCED = 10;

    /**
     * Uptime in ms of the last click accepted by isFastClick; because it starts at 0, the first
     * call is accepted once uptime exceeds 500 ms.
     */
    private static long lastClickTime = 0L;

    private UiUtils() {

    }

    /**
     * 递归获取ViewGroup下的EditText组件
     *
     * @param parent 父容器
     * @return 目标EditText
     */
    public static Optional<EditText> findEditTextView(ViewGroup parent) {
        // Searches depth-first in child order and returns the first EditText found, descending
        // into a nested ViewGroup before moving to the next sibling; null children are skipped,
        // and a null parent or a tree with no EditText gives an empty Optional.
        if (parent == null) {
            return Optional.ofNullable(null);
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (childView instanceof ViewGroup) {
                Optional<EditText> optional = findEditTextView((ViewGroup) childView);
                if (optional.isPresent()) {
                    return optional;
                }
            }
            if (childView instanceof EditText) {
                return Optional.of((EditText) childView);
            }
        }
        return Optional.ofNullable(null);
    }

    /**
     * 处理Layout组件的镜像/非镜像布局(RTL/LTR)
     *
     * @param view 目标UI组件
     */
    public static void fixLayoutDirection(View view) {
        if (view == null) {
            return;
        }
        view.setLayoutDirection(isMirrorLayoutDirection(AppGlobal.getLanguageConvertContext()) ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Maximum button width in px: the columns spanned times the column width, plus the gutters
     * between them, all in dp, then converted. Example at 360 dp (4-column grid, 69 dp columns): 4
     * × 69 + 3 × 12 = 312 dp.
     */
    private static int getButtonMaxWidth(Context context) {
        int columnCount = getColumnCount(context).column;
        int columnMax;
        switch (columnCount) {
            case 12:
                // 计算当前columnCount列下的button最大宽度
                columnMax = (getColumnWidth(context) * Grid.TWELVE.max) + ((Grid.TWELVE.maxSpace) * COLUMN_SPACE);
                return DimensionUtils.dp2px(columnMax);
            case 8:
                // 计算当前columnCount列下的button最大宽度
                columnMax = (getColumnWidth(context) * Grid.EIGHT.max) + ((Grid.EIGHT.maxSpace) * COLUMN_SPACE);
                return DimensionUtils.dp2px(columnMax);
            default:
                // 计算当前columnCount列下的button最大宽度
                columnMax = (getColumnWidth(context) * Grid.FOUR.max) + ((Grid.FOUR.maxSpace) * COLUMN_SPACE);
                return DimensionUtils.dp2px(columnMax);
        }
    }

    /**
     * Minimum button width in px, built like the maximum but from the grid's min span. At 360 dp:
     * 2 × 69 + 12 = 150 dp; at 700 dp (8-column grid, 71 dp columns): 3 × 71 + 2 × 12 = 237 dp.
     */
    private static int getButtonMinWidth(Context context) {
        int columnCount = getColumnCount(context).column;
        int columnMin;
        switch (columnCount) {
            case 12:
                // 计算当前columnCount列下的button最小宽度
                columnMin = (getColumnWidth(context) * Grid.TWELVE.min) + ((Grid.TWELVE.minSpace) * COLUMN_SPACE);
                return DimensionUtils.dp2px(columnMin);
            case 8:
                // 计算当前columnCount列下的button最小宽度
                columnMin = (getColumnWidth(context) * Grid.EIGHT.min) + ((Grid.EIGHT.minSpace) * COLUMN_SPACE);
                return DimensionUtils.dp2px(columnMin);
            default:
                // 计算当前columnCount列下的button最小宽度
                columnMin = (getColumnWidth(context) * Grid.FOUR.min) + COLUMN_SPACE;
                return DimensionUtils.dp2px(columnMin);
        }
    }

    /**
     * Picks the grid from the screen width in dp: 1–600 gives FOUR, 601–840 gives EIGHT, and
     * anything above 840, or a width of 0 or less, gives TWELVE. The int cast truncates, so 600.9
     * dp counts as 600.
     */
    private static Grid getColumnCount(Context context) {
        Grid columnCount;

        int width = (int) DimensionUtils.px2dp(ScreenUtils.getScreenWidth(context));
        // 判断当前设备的columnCount列数
        if ((width <= 0) || (width > MAX_WIDTH_4_GRID)) {
            if ((width <= MAX_WIDTH_4_GRID) || (width > MAX_WIDTH_8_GRID)) {
                columnCount = Grid.TWELVE;
            } else {
                columnCount = Grid.EIGHT;
            }
        } else {
            columnCount = Grid.FOUR;
        }
        return columnCount;
    }

    private static int getColumnWidth(Context context) {
        // 单列宽度 = (屏幕宽度 - 两侧边距 - 列间距总和) / 列数
        int columnCount = getColumnCount(context).column;
        if (0 == columnCount) {
            return 0;
        }
        // Integer division truncates the result. Example at 700 dp with the 8-column grid: (700 −
        // 2 × 24 − 7 × 12) / 8 = 568 / 8 = 71.
        return (((int) DimensionUtils.px2dp(ScreenUtils.getScreenWidth(context))) - (Grid.FOUR.min * SCREEN_MARGIN)
                - ((columnCount - 1) * COLUMN_SPACE)) / columnCount;
    }

    public static int getMaxPaddingStart(Context context) {
        return getThemeDimenAttr(context, R.attr.hwtips_maxPaddingStart, 0);
    }

    /**
     * Resolves the attribute through the theme to a color resource. A null context returns 0
     * rather than defaultColor; defaultColor is returned only when the lookup throws
     * NotFoundException.
     */
    public static int getThemeColorAttr(Context context, int attrId, int defaultColor) {
        if (context == null) {
            return 0;
        }
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            int resId = typedValue.resourceId;
            return context.getResources().getColor(resId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            Logger.error("getThemeColorAttr occur NotFoundException");
        }
        return defaultColor;
    }

    /**
     * Follows the same pattern for a dimension, returned in whole pixels by getDimensionPixelSize:
     * a null context gives 0, and a NotFoundException gives defaultSize.
     */
    public static int getThemeDimenAttr(Context context, int attrId, int defaultSize) {
        if (context == null) {
            return 0;
        }
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            int id = typedValue.resourceId;
            return context.getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            Logger.error("getThemeDimenAttr occur NotFoundException");
        }
        return defaultSize;
    }

    /**
     * Both a null context and a failed lookup return a transparent ColorDrawable rather than null.
     */
    public static Drawable getThemeDrawableAttr(Context context, int attrId) {
        if (context == null) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            int id = typedValue.resourceId;
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Resources.NotFoundException e) {
            Logger.error("getThemeDrawableAttr occur NotFoundException");
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Does nothing when there is no activity, input manager or focused view; otherwise the focused
     * view loses focus and its window token is used to hide the soft keyboard.
     */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputManager = activity.getSystemService(InputMethodManager.class);
        if (null == inputManager) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (null == view) {
            return;
        }
        view.clearFocus();
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Debounces clicks across all callers. A call at least 500 ms after the last accepted one is
     * accepted (returns false) and records its time; a sooner call returns true and leaves the
     * recorded time unchanged. Example: accepted at 1000 ms, a call at 1300 returns true, and one
     * at 1500 returns false.
     */
    public static boolean isFastClick() {
        long currentTime = SystemClock.uptimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_INTERVAL_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 判断当前区域的布局方式(RTL/LTR)
     *
     * @param context 上下文
     * @return 镜像布局(RTL -> True, LTR -> False)
     */
    public static boolean isMirrorLayoutDirection(Context context) {
        if (context == null) {
            return false;
        }
        // The context is used only for the null check; the answer comes from the app locale, so
        // any locale whose direction is not LTR, such as Arabic, counts as mirrored.
        Locale currentLocale = LanguageMapUtils.getAppLocale();
        int direction = TextUtils.getLayoutDirectionFromLocale(currentLocale);
        return (direction != View.LAYOUT_DIRECTION_LTR);
    }

    public static boolean isReleaseEnvironment() {
        // Both environment checks read the ENV entry of the tips properties and compare it with an
        // exact literal; any other value makes both return false.
        String env = PropertyUtils.getFromTipsProperties("ENV");
        return StringUtils.isEqual(env, "RELEASE");
    }

    public static boolean isTestEnvironment() {
        String env = PropertyUtils.getFromTipsProperties("ENV");
        return StringUtils.isEqual(env, "TEST");
    }

    /**
     * 触发ViewGroup下的EditText组件获取焦点
     *
     * @param parent ViewGroup的父容器
     * @param flag   true时EditText获焦（可编辑），false时EditText取消焦点（不可编辑）
     */
    public static void requestEditTextFocus(ViewGroup parent, boolean flag) {
        if (parent == null) {
            return;
        }
        Optional<EditText> optional = findEditTextView(parent);
        // flag sets both focusability flags together, so an EditText disabled here becomes
        // editable again only through another call with true.
        optional.ifPresent(editText -> {
            editText.setFocusableInTouchMode(flag);
            editText.setFocusable(flag);
            if (!flag) {
                editText.clearFocus();
            } else {
                editText.requestFocus();
            }
        });
    }

    /**
     * 控件可见且可获焦时，通过post异步获取focus
     *
     * @param view 获取焦点的的控件
     */
    public static void requestFocus(View view) {
        if ((view == null) || (view.getVisibility() != View.VISIBLE) || !view.isFocusable()) {
            return;
        }
        // Posting defers the request until the view's queue runs it, after pending layout work;
        // the visibility and focusability checks happen at call time, not when the request runs.
        view.post(view::requestFocus);
    }

    /**
     * 控件可见且可获焦时，延时获取focus
     *
     * @param focusView 获取焦点的的控件
     */
    public static void requestFocusDelay(View focusView) {
        if ((focusView == null) || (focusView.getVisibility() != View.VISIBLE) || !focusView.isFocusable()) {
            return;
        }
        focusView.postDelayed(focusView::requestFocus, REQUEST_FOCUS_DELAYED);
    }

    public static void setSingleButtonNoMargins(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        TextView maxBtn = (TextView) view;
        int maxWidth = getButtonMaxWidth(context);
        int minWidth = getButtonMinWidth(context);
        int halfScreenWidth = ScreenUtils.getScreenWidth(context) >> 1;

        // 测量文字宽度
        int textWidth = (int) maxBtn.getPaint().measureText(maxBtn.getText().toString());
        int width;
        // On a pad, the button takes the grid maximum when its text is wider than the grid
        // minimum, otherwise the minimum. On other devices it takes half the screen, or -1 (the
        // value of ViewGroup.LayoutParams.MATCH_PARENT) when the text is wider than half the
        // screen.
        if (ScreenUtils.isPad()) {
            if (textWidth > minWidth) {
                width = maxWidth;
            } else {
                width = minWidth;
            }
        } else {
            if (textWidth > halfScreenWidth) {
                width = -1;
            } else {
                width = halfScreenWidth;
            }
        }
        StringUtils.setViewWidth(maxBtn, width);
    }

    public static void setTextEllipsize(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Runs after a post so the measured width is available; 10 px are kept free, and the text
        // is cut at the end with an ellipsis to fit the rest.
        textView.post(() -> {
            int ellipsizeWidth = textView.getMeasuredWidth() - TEXT_VIEW_ELLIPSIZE_WIDTH_REDUCED;
            CharSequence ellipsizeText = TextUtils.ellipsize(text, textView.getPaint(),
                    ellipsizeWidth, TextUtils.TruncateAt.END);
            textView.setText(ellipsizeText);
        });
    }

    /**
     * Grid layouts: the column count, the most and fewest columns a button spans, and the gutters
     * inside those spans (span minus one).
     */
    private enum Grid {
        /**
         * 4栅极。
         */
        FOUR(4, 4, 2),
        /**
         * 8栅极。
         */
        EIGHT(8, 6, 3),
        /**
         * 12栅极。
         */
        TWELVE(12, 8, 4);

        private final int column;

        private final int max;

        private final int maxSpace;

        private final int min;

        private final int minSpace;

        Grid(int column, int max, int min) {
            this.column = column;
            this.max = max;
            this.min = min;
            this.maxSpace = max - 1;
            this.minSpace = min - 1;
        }
    }
}
