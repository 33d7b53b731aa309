/*
 * Shows the navigation view by calling StringUtils.setNavVisible with true; the single enum
 * constant is a stateless shared instance, so every use goes through INSTANCE.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [HwBottomNavigationView]
 */
public enum BottomNavVisibilityConsumer implements Consumer<HwBottomNavigationView> {
    /**
     * 单例实例
     */
    INSTANCE;

    @Override
    public void accept(HwBottomNavigationView navigationView) {
        StringUtils.setNavVisible(navigationView, true);
    }
}
