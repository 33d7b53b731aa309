/*
 * Places the bottom navigation bar, the view beside it and a bubble in one ConstraintLayout, as a
 * vertical column or a horizontal bar, and aims the bubble at the menu item labelled
 * R.string.app_helper_page. layoutBottomNav clears each view's constraints with resetConstraints,
 * hands the params to a layout consumer, then calls animateBubble, which posts positionBubble.
 * positionBubble reads measured positions and widths, so it must run after the new params are
 * applied.
 */
package com.huawei.android.tips.index.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import java.util.Optional;

class ArrowLayoutUtils {
    /**
     * Arrow offset for the vertical layout, where the arrow is not centered.
     */
    public static final int ZERO_OFFSET = 0;
    /**
     * Pixel sizes converted from dp once at class initialization; only the vertical branch of
     * layoutBottomNav reads them.
     */
    private static final int HORIZONTAL_MARGIN = CommonUtils.dpToPx(16.0f);
    private static final int VERTICAL_MARGIN = CommonUtils.dpToPx(8.0f);

    /**
     * Acts only when StringUtils.isAttached(bubble) returns true. The horizontal case first clears
     * the translationY left by a vertical layout, since positionBubble then moves the bubble by
     * margins instead.
     */
    private static void animateBubble(boolean isVertical, HwBubbleLayout bubble, HwBottomNavigationView navigationView) {
        if (StringUtils.isAttached(bubble)) {
            if (!isVertical) {
                bubble.setTranslationY(0);
            }
            // post defers the call to a later turn of the UI thread, so the params just set are
            // laid out before sizes are read.
            navigationView.post(() -> positionBubble(navigationView, bubble, isVertical));
        }
    }

    /**
     * Depth-first, in child order: returns the first TextView whose text equals charSequence per
     * TextUtils.equals. A null group or no match yields an empty Optional.
     */
    private static Optional<View> findTextView(ViewGroup viewGroup, CharSequence charSequence) {
        if (viewGroup == null) {
            return Optional.empty();
        }
        int children = viewGroup.getChildCount();
        for (int index = 0; index < children; index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof ViewGroup) {
                Optional<View> resolvedView = findTextView((ViewGroup) child, charSequence);
                if (resolvedView.isPresent()) {
                    return resolvedView;
                }
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (TextUtils.equals(textView.getText(), charSequence)) {
                    return Optional.of(textView);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Clears all eight edge relations and sets both sizes to MATCH_CONSTRAINT on the view's
     * existing params, without applying them; the consumer that follows adds new relations and
     * calls setLayoutParams. Params of any other type give an empty Optional, so the consumer is
     * skipped and the view left as is.
     */
    private static Optional<ConstraintLayout.LayoutParams> resetConstraints(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.startToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.endToStart = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            // The size follows the constraints; callers override it where needed.
            params.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            return Optional.of(params);
        }
        return Optional.empty();
    }

    /**
     * 定位气泡位置
     *
     * @param navigationView 底部导航
     * @param bubble         气泡
     * @param isVertical     导航栏是否为竖向排列
     */
    static void positionBubble(HwBottomNavigationView navigationView, HwBubbleLayout bubble,
                               boolean isVertical) {
        if (navigationView == null) {
            return;
        }
        String helperPageText = navigationView.getContext().getString(R.string.app_helper_page);
        int navItems = navigationView.getChildCount();
        // Only the first item holding the label is handled: every path after a match returns.
        for (int j = 0; j < navItems; j++) {
            View menuItem = navigationView.getChildAt(j);
            if (!(menuItem instanceof ViewGroup)) {
                continue;
            }
            // The map swaps the matched TextView for its enclosing menu item, so matchedItem is
            // the item, not the label.
            Optional<View> matchedItem = findTextView((ViewGroup) menuItem, helperPageText)
                    .map(new ConstantViewFunction(menuItem));
            if (!matchedItem.isPresent()) {
                continue;
            }
            int itemTop = matchedItem.get().getTop();
            View menuText = matchedItem.get().findViewById(R.id.menu_text);
            if (menuText == null) {
                return;
            }
            // Vertical bar: the bubble's translationY becomes the label's top in navigation-view
            // coordinates, e.g. item top 120 plus label top 24 gives 144.
            if (isVertical) {
                int labelTop = menuText.getTop() + itemTop;
                if (bubble == null) {
                    return;
                }
                bubble.setTranslationY(labelTop);
                return;
            }
            // The horizontal adjustment is made only for exactly two items; otherwise the centered
            // placement from BubbleLayoutConsumer stays.
            int menuCount = navigationView.getChildCount();
            if (menuCount != 2) {
                return;
            }
            int hMargin = DeviceUtils.getSideMargin();
            int itemWidth = navigationView.getWidth() / menuCount;
            // (2 - √2) × 2 ≈ 1.17, so a bubble radius of 20 px gives 23 after truncation; both
            // arrow offsets subtract it.
            int cornerRadius = (int) ((2.0 - Math.sqrt(2.0)) * 2.0 * bubble.getBubbleRadius());
            int bubbleSize = bubble.getWidth();
            ViewGroup.LayoutParams layoutParams = bubble.getLayoutParams();
            // Bubble narrower than one item minus the side margin: pinned to the parent's end with
            // a margin from the spare width. With width 1000 (itemWidth 500), hMargin 48 and
            // bubbleSize 300, offset = 100 + 48 = 148 and rightMargin = 16 dp + 148.
            if (bubbleSize < (itemWidth - hMargin)) {
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET;
                    int offset = ((itemWidth - bubbleSize) / 2) + hMargin;
                    params.rightMargin = CommonUtils.dpToPx(16.0f) + offset;
                    bubble.setLayoutParams(params);
                }
                bubble.setArrowPositionCenter(false);
                // With those numbers the arrow sits at 150 - 23 - 11 dp + 16 dp.
                bubble.setArrowPosition(
                        (bubbleSize / 2) - cornerRadius - CommonUtils.dpToPx(11.0f) + CommonUtils.dpToPx(16.0f));
                return;
            }
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.UNSET;
                params.rightMargin = CommonUtils.dpToPx(16.0f) + hMargin;
                bubble.setLayoutParams(params);
            }
            bubble.setArrowPositionCenter(false);
            // Wider bubble, e.g. bubbleSize 480 with the numbers above: 480 + 48 - 250 - 23 - 11
            // dp + 48 = 303 - 11 dp, and 16 dp is added when applied.
            int position = bubbleSize + hMargin - (itemWidth / 2) - cornerRadius - CommonUtils.dpToPx(11.0f) + hMargin;
            bubble.setArrowPosition(position + CommonUtils.dpToPx(16.0f));
            return;
        }
    }

    /**
     * 布局底部导航
     *
     * @param isVertical     导航栏是否为竖向排列
     * @param adjacentView   与导航栏相邻的视图
     * @param navigationView 底部导航
     * @param bubble         气泡
     */
    static void layoutBottomNav(boolean isVertical, View adjacentView,
            HwBottomNavigationView navigationView, HwBubbleLayout bubble) {
        // Vertical: the bar becomes a column at the parent's start and the adjacent view fills the
        // space to its end.
        if (isVertical) {
            navigationView.setOrientation(LinearLayout.VERTICAL);
            navigationView.setDividerEnabled(false);
            // Each reset and consume pair runs only for a view whose params are ConstraintLayout
            // params.
            resetConstraints(navigationView).ifPresent(
                    new AnchorBottomLayoutConsumer(adjacentView, navigationView));
            resetConstraints(adjacentView).ifPresent(
                    new NavAnchorLayoutConsumer(navigationView, adjacentView));
            bubble.setArrowPositionCenter(false);
            bubble.setArrowPosition(ZERO_OFFSET);
            resetConstraints(bubble).ifPresent(params -> {
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToTop = navigationView.getId();
                // verticalBias 1 pushes the bubble to the bottom of its span, against the bar's
                // top; horizontalBias 0 moves it to the start.
                params.verticalBias = 1.0f;
                params.horizontalBias = 0.0f;
                params.setMarginStart(HORIZONTAL_MARGIN);
                params.bottomMargin = VERTICAL_MARGIN;
                // The size follows the content; the size set by resetConstraints is replaced.
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins(0, 0, 0, 0);
                bubble.setLayoutParams(params);
            });
            animateBubble(true, bubble, navigationView);
        } else {
            // Horizontal: the bar spans the width below the adjacent view, and the bubble is
            // centered above it.
            navigationView.setOrientation(LinearLayout.HORIZONTAL);
            navigationView.setDividerEnabled(true);
            resetConstraints(navigationView).ifPresent(
                    new AnchorTopLayoutConsumer(adjacentView, navigationView));
            resetConstraints(adjacentView).ifPresent(
                    new NavBottomLayoutConsumer(navigationView, adjacentView));
            bubble.setArrowPositionCenter(true);
            resetConstraints(bubble).ifPresent(
                    new BubbleLayoutConsumer(navigationView, bubble));
            animateBubble(false, bubble, navigationView);
        }
    }
}
