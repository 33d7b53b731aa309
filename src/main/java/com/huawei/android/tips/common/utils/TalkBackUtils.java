/*
 * Announces a view to accessibility services by sending a view-focused AccessibilityEvent whose
 * source is that view. Nothing is sent when the view, its context or the AccessibilityManager is
 * missing, or when accessibility is turned off.
 */
package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * talkback相关工具类
 */
public final class TalkBackUtils {
    private TalkBackUtils() {
        // 工具类不实例化
    }

    /**
     * 发送获取焦点无障碍事件
     *
     * @param clickView 点击的View
     */
    public static void sendViewFocused(View clickView) {
        if (clickView == null) {
            return;
        }
        Context context = clickView.getContext();
        if (context == null) {
            return;
        }
        AccessibilityManager accessibilityManager = context.getSystemService(AccessibilityManager.class);
        if (accessibilityManager == null) {
            return;
        }
        // AccessibilityManager.sendAccessibilityEvent throws IllegalStateException when
        // accessibility is disabled, so this check must come before sending.
        if (!accessibilityManager.isEnabled()) {
            return;
        }

        // The event takes the view's class name and package, and uses the view itself as the
        // source.
        AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
        accessibilityEvent.setEventType(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        accessibilityEvent.setClassName(clickView.getClass().getName());
        accessibilityEvent.setPackageName(context.getPackageName());
        accessibilityEvent.setSource(clickView);
        accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
    }
}
