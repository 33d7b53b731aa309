/*
 * Immutable value that pairs whether the navigation bar is shown with its height in pixels; equals
 * and hashCode cover both fields, so two states are equal only when both fields match.
 */
package com.huawei.android.tips.common.ui;

import java.util.Objects;

/**
 * 导航栏状态
 */
public class NavigationBarState {
    private final boolean isShow;

    private final int navigationBarHeight;

    /**
     * Package-private, so instances are created only within this package.
     */
    NavigationBarState(boolean isShow, int navigationBarHeight) {
        this.isShow = isShow;
        this.navigationBarHeight = navigationBarHeight;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NavigationBarState) {
            NavigationBarState that = (NavigationBarState) obj;
            // For example, (true, 120) equals (true, 120) but not (false, 120) or (true, 96).
            return this.isShow == that.isShow
                    && this.navigationBarHeight == that.navigationBarHeight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isShow, navigationBarHeight);
    }

    /**
     * 获取导航栏高度
     *
     * @return 高度值 px
     */
    public int getHeight() {
        return navigationBarHeight;
    }

    /**
     * 导航栏是否显示
     *
     * @return true 显示;false 不显示
     */
    public boolean isVisible() {
        return isShow;
    }

    @Override
    public String toString() {
        return "navigationBarState{" + "isShow=" + isShow + ", navigationBarHeight=" + navigationBarHeight + '}';
    }
}
