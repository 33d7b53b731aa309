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

/**
 * Lays out the navigation bar, the adjacent view and the tip bubble in either the side-bar or the
 * bottom-bar arrangement.
 */
class ArrowLayoutUtils {
    /**
     * Arrow offset used when the navigation bar is vertical, pinning the arrow to the bubble's
     * start.
     */
    public static final int ZERO_OFFSET = 0;
    private static final int HORIZONTAL_MARGIN = CommonUtils.dpToPx(16.0f);
    private static final int VERTICAL_MARGIN = CommonUtils.dpToPx(8.0f);

    /**
     * Does nothing unless StringUtils.isAttached accepts the bubble.
     */
    private static void animateBubble(boolean edgeToScreen, HwBubbleLayout bubbleField, HwBottomNavigationView navigationView) {
        if (StringUtils.isAttached(bubbleField)) {
            // Clears any offset left by the vertical layout, which positions the bubble only
            // through translationY.
            if (!edgeToScreen) {
                bubbleField.setTranslationY(0);
            }
            // Posted to the navigation view so child tops and widths are read after the new layout
            // params take effect.
            navigationView.post(() -> positionBubble(navigationView, bubbleField, edgeToScreen));
        }
    }

    /**
     * Depth-first search: a nested group is searched fully before later siblings, and the first
     * TextView whose text equals charSequence wins. A null group gives empty.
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
     * Gives empty when the view is not in a ConstraintLayout, so callers skip it. Otherwise clears
     * the listed constraint fields in place. Callers must still call setLayoutParams.
     */
    private static Optional<ConstraintLayout.LayoutParams> resetConstraints(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.startToStart = -1;
            params.endToEnd = -1;
            params.bottomToBottom = -1;
            params.topToTop = -1;
            params.startToEnd = -1;
            params.endToStart = -1;
            params.topToBottom = -1;
            params.bottomToTop = -1;
            // A zero size in ConstraintLayout means the size follows the constraints; callers
            // override it where needed.
            params.width = 0;
            params.height = 0;
            return Optional.of(params);
        }
        return Optional.empty();
    }

    /**
     * 定位气泡位置
     *
     * @param navigationView 底部导航
     * @param bubbleField    气泡
     * @param edgeToScreen   导航栏是否为竖向排列
     */
    static void positionBubble(HwBottomNavigationView navigationView, HwBubbleLayout bubbleField,
                               boolean edgeToScreen) {
        if (navigationView == null) {
            return;
        }
        // The menu item is found by its label text, so the label string and the navigation menu
        // must stay in step.
        String helperPageText = navigationView.getContext().getString(R.string.app_helper_page);
        int navItems = navigationView.getChildCount();
        for (int j = 0; j < navItems; j++) {
            View menuItem = navigationView.getChildAt(j);
            if (!(menuItem instanceof ViewGroup)) {
                continue;
            }
            // The map swaps the matched TextView for its enclosing menu item, so localBox is the
            // item, not the label.
            Optional<View> localBox = findTextView((ViewGroup) menuItem, helperPageText)
                    .map(new ConstantViewFunction(menuItem));
            // Only the first item with the helper label is used; if none matches, the bubble is
            // left as it is.
            if (!localBox.isPresent()) {
                continue;
            }
            int iconLowerEdge = localBox.get().getTop();
            View resolvedTextView = localBox.get().findViewById(R.id.menu_text);
            if (resolvedTextView == null) {
                return;
            }
            if (edgeToScreen) {
                // The label's top within the item plus the item's top gives the label's offset
                // within the navigation view.
                int textUpperEdge = resolvedTextView.getTop() + iconLowerEdge;
                if (bubbleField == null) {
                    return;
                }
                bubbleField.setTranslationY(textUpperEdge);
                return;
            }
            int menuCount = navigationView.getChildCount();
            // Horizontal placement is computed only for exactly two menu items; any other count
            // leaves the bubble unchanged.
            if (menuCount != 2) {
                return;
            }
            int hMargin = DeviceUtils.getSideMargin();
            int itemWidth = navigationView.getWidth() / menuCount;
            // About 1.17 times the bubble radius, e.g. radius 20 gives (2 - 1.414) * 2 * 20 = 23.
            int cornerRadius = (int) ((2.0 - Math.sqrt(2.0)) * 2.0 * bubbleField.getBubbleRadius());
            int bubbleSize = bubbleField.getWidth();
            ViewGroup.LayoutParams layoutParams = bubbleField.getLayoutParams();
            // Narrow bubble: centre it over the item. E.g. width 1080 gives itemWidth 540; with
            // hMargin 48 and bubble 300, 300 < 492, so offset = 120 + 48 = 168.
            if (bubbleSize < (itemWidth - hMargin)) {
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                    params.endToEnd = 0;
                    params.startToStart = -1;
                    int offset = ((itemWidth - bubbleSize) / 2) + hMargin;
                    params.rightMargin = CommonUtils.dpToPx(16.0f) + offset;
                    bubbleField.setLayoutParams(params);
                }
                bubbleField.setArrowPositionCenter(false);
                // Puts the arrow at the bubble's middle, less the corner allowance, moved by 16dp
                // minus 11dp.
                bubbleField.setArrowPosition(
                        (bubbleSize / 2) - cornerRadius - CommonUtils.dpToPx(11.0f) + CommonUtils.dpToPx(16.0f));
                return;
            }
            // Wide bubble: aligned to the margin only, with the arrow moved by bubbleSize + 2 *
            // hMargin - itemWidth / 2 - cornerRadius - 11dp + 16dp.
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                params.endToEnd = 0;
                params.startToStart = -1;
                params.rightMargin = CommonUtils.dpToPx(16.0f) + hMargin;
                bubbleField.setLayoutParams(params);
            }
            bubbleField.setArrowPositionCenter(false);
            int position = bubbleSize + hMargin - (itemWidth / 2) - cornerRadius - CommonUtils.dpToPx(11.0f) + hMargin;
            bubbleField.setArrowPosition(position + CommonUtils.dpToPx(16.0f));
            return;
        }
    }

    /**
     * 布局底部导航
     *
     * @param flattenedToside 导航栏是否为竖向排列
     * @param screenField     与导航栏相邻的视图
     * @param navigationView  底部导航
     * @param bubbleField     气泡
     */
    static void layoutBottomNav(boolean flattenedToside, View screenField,
            HwBottomNavigationView navigationView, HwBubbleLayout bubbleField) {
        // Order matters: the bar, then the adjacent view, then the bubble, each anchored to the
        // one before. The bubble is positioned last by a posted call.
        if (flattenedToside) {
            navigationView.setOrientation(LinearLayout.VERTICAL);
            navigationView.setDividerEnabled(false);
            resetConstraints(navigationView).ifPresent(
                    new AnchorBottomLayoutConsumer(screenField, navigationView));
            resetConstraints(screenField).ifPresent(
                    new NavAnchorLayoutConsumer(navigationView, screenField));
            bubbleField.setArrowPositionCenter(false);
            bubbleField.setArrowPosition(ZERO_OFFSET);
            resetConstraints(bubbleField).ifPresent(params -> {
                params.startToStart = 0;
                params.endToEnd = 0;
                params.topToTop = 0;
                params.bottomToTop = navigationView.getId();
                params.verticalBias = 1.0f;
                params.horizontalBias = 0.0f;
                params.setMarginStart(HORIZONTAL_MARGIN);
                params.bottomMargin = VERTICAL_MARGIN;
                // -2 is WRAP_CONTENT; the size set by resetConstraints is replaced.
                params.width = -2;
                params.height = -2;
                params.setMargins(0, 0, 0, 0);
                bubbleField.setLayoutParams(params);
            });
            animateBubble(true, bubbleField, navigationView);
        } else {
            navigationView.setOrientation(LinearLayout.HORIZONTAL);
            navigationView.setDividerEnabled(true);
            resetConstraints(navigationView).ifPresent(
                    new AnchorTopLayoutConsumer(screenField, navigationView));
            resetConstraints(screenField).ifPresent(
                    new NavBottomLayoutConsumer(navigationView, screenField));
            // The bubble is centred in the bottom-bar layout and its arrow moved only by
            // positionBubble; the side-bar layout pins the arrow at zero.
            bubbleField.setArrowPositionCenter(true);
            resetConstraints(bubbleField).ifPresent(
                    new BubbleLayoutConsumer(navigationView, bubbleField));
            animateBubble(false, bubbleField, navigationView);
        }
    }
}
