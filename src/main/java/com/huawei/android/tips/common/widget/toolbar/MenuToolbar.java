/*
 * Toolbar that inflates its own content, with a back icon, a title and an action group of right
 * icon, menu icon and message badge. Titles set on it are copied into its own title view. On large
 * screens the default content is replaced with a start-aligned layout before any view is looked
 * up. Each setter that changes the visibility of the menu icon, right icon or badge container also
 * recomputes the action group's visibility from those three; the badge count changes only the
 * badge text.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;

import huawei.android.widget.loader.ResLoaderUtil;

/**
 * 自定义的ToolBar
 */
public class MenuToolbar extends Toolbar {
    /**
     * Clickable badge area that holds badgeText; its visibility is one of the three inputs to the
     * action container's visibility.
     */
    private FrameLayout badgeContainer;
    private ImageView backIcon;
    /**
     * Action group, shown only while the badge container, right icon or menu icon is visible (see
     * updateContainerVisibility).
     */
    private View actionContainer;
    /**
     * Own title text; both setTitle overrides write to it as well as to the base Toolbar title.
     */
    private TextView titleView;
    private ImageView rightIcon;
    private ImageView menuIcon;
    /**
     * Count label inside badgeContainer; setBadgeCount hides it for counts of zero or less.
     */
    private TextView badgeText;

    public MenuToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets child views draw beyond this toolbar's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated without attaching, and added as a child only at the end of the constructor,
        // after all lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.base_layout_toolbar_menu, this, false);
        FrameLayout wrapper = view.findViewById(R.id.content_wrapper);
        // 满足条件时，替换为居左的内容布局
        if (DeviceUtils3.isLargeScreen()) {
            // The default content is discarded; the start-aligned layout is added at wrap-content
            // size, centered vertically at the start edge.
            wrapper.removeAllViews();
            View titleLayout = LayoutInflater.from(context).inflate(R.layout.base_layout_toolbar_content_left,
                    wrapper, false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            wrapper.addView(titleLayout, layoutParams);
        }
        // Looked up after the optional swap, so on large screens these resolve against the
        // replacement layout. An id missing from it leaves its field null, which the null checks
        // in the setters below cover.
        actionContainer = view.findViewById(R.id.action_container);
        backIcon = view.findViewById(R.id.back_icon);
        titleView = view.findViewById(R.id.toolbar_title);
        rightIcon = view.findViewById(R.id.right_icon);
        menuIcon = view.findViewById(R.id.menu_icon);
        badgeContainer = view.findViewById(R.id.badge_container);
        // Searched only within the badge container's own subtree.
        badgeText = badgeContainer.findViewById(R.id.text_view);
        // Pixels, matching the pixel size returned by the resource loader.
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResLoaderUtil.getDimensionPixelSize(context,
                "hwtoolbar_menuitem_textsize"));
        addView(view);
    }

    private void updateContainerVisibility() {
        // Example: hiding the menu icon while the right icon stays visible keeps the container
        // shown; once all three are hidden, the container is hidden.
        StringUtils.setViewVisible(actionContainer,
                StringUtils.isViewVisible(badgeContainer) || StringUtils.isViewVisible(rightIcon)
                        || StringUtils.isViewVisible(menuIcon));
    }

    /**
     * 获取消息栏数量控件
     *
     * @return 消息栏数量控件
     */
    /**
     * The menu icon, for anchoring a popup to it.
     *
     * @return the menu icon's view
     */
    public View getMenuView() {
        return menuIcon;
    }

    /**
     * Returns the whole badge area, not its text child.
     */
    public View getBadgeContainer() {
        return badgeContainer;
    }

    /**
     * 设置点击菜单图标的监听
     *
     * @param listener 监听
     */
    public void setMenuIconClickListener(View.OnClickListener listener) {
        // No-op when the icon was not found in the inflated layout.
        if (menuIcon == null) {
            return;
        }
        menuIcon.setOnClickListener(listener);
    }

    /**
     * 设置点击右侧图标的监听
     *
     * @param listener 监听
     */
    public void setRightIconClickListener(View.OnClickListener listener) {
        if (rightIcon == null) {
            return;
        }
        rightIcon.setOnClickListener(listener);
    }

    /**
     * 设置点击消息栏角标的监听
     *
     * @param listener 监听
     */
    public void setBadgeClickListener(View.OnClickListener listener) {
        if (badgeContainer == null) {
            return;
        }
        badgeContainer.setOnClickListener(listener);
    }

    /**
     * 消息栏数量显示
     *
     * @param count 数量
     */
    public void setBadgeCount(int count) {
        // 数量小于等于0，直接隐藏
        if (count <= 0) {
            // Zero or negative hides only the text; the badge container and action container keep
            // their visibility.
            StringUtils.setViewVisible(badgeText, false);
            return;
        }

        if (badgeText == null) {
            return;
        }
        // 如果数量不为0，则调整消息中显示的数量为一位或者两位数时，背景的样式
        badgeText.setBackgroundResource(count > 9 ? R.drawable
                .messagebadge_number_message_badge_background_rtl : R
                .drawable.messagebadge_num_messagebadge_background);
        // Formatted with the app locale, so the digits follow that locale's numerals.
        String text = String.format(LocaleUtils.getLocale(), "%d", count);
        // Counts above 99 are capped: 150 shows as 99+, while 99 shows as 99.
        if (count > 99) {
            text = String.format(LocaleUtils.getLocale(), "%d+", 99);
        }
        badgeText.setText(text);
        // Showing the text does not recompute the action container, whose visibility depends on
        // the badge container, not on this text.
        StringUtils.setViewVisible(badgeText, true);
    }

    /**
     * 设置菜单图标显隐
     *
     * @param visible 是否显示
     */
    public void setMenuIconVisible(boolean visible) {
        StringUtils.setViewVisible(menuIcon, visible);
        // Must run after the visibility change, so the container reflects the new state.
        updateContainerVisibility();
    }

    /**
     * 设置右侧图标显隐
     *
     * @param visible 是否显示
     */
    public void setRightIconVisible(boolean visible) {
        StringUtils.setViewVisible(rightIcon, visible);
        updateContainerVisibility();
    }

    /**
     * 设置消息栏显隐
     *
     * @param visible 是否显示
     */
    public void setBadgeContainerVisible(boolean visible) {
        StringUtils.setViewVisible(badgeContainer, visible);
        updateContainerVisibility();
    }

    /**
     * 设置消息栏数量显隐
     *
     * @param visible 是否显示
     */
    public void setBadgeTextVisible(boolean visible) {
        // Unlike the other visibility setters, this one leaves the action container untouched.
        StringUtils.setViewVisible(badgeText, visible);
    }

    /**
     * 设置返回图标
     *
     * @param resId 资源id
     */
    public void setBackIcon(@DrawableRes int resId) {
        // A resource id of 0 is ignored, keeping the current icon.
        if (backIcon != null && resId != 0) {
            backIcon.setImageResource(resId);
        }
    }

    /**
     * 设置点击返回图标的监听
     *
     * @param listener 监听
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        // Without a back icon the listener is dropped and nothing is registered.
        if (backIcon == null) {
            return;
        }
        backIcon.setOnClickListener(listener);
    }

    /**
     * 设置标题
     *
     * @param resId 资源id
     */
    @Override
    public void setTitle(int resId) {
        // The base title is set first; the custom title view, when present, then shows the same
        // text.
        super.setTitle(resId);
        if (titleView == null) {
            return;
        }
        titleView.setText(resId);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // Same order as the resource-id overload, with a null title view skipped.
        super.setTitle(title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }
}
