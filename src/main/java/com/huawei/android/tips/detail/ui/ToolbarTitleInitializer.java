/*
 * Prepares a menu toolbar for the detail page by hiding its right icon and setting the title to
 * the details string resource. The shared INSTANCE is stateless, so it can be applied repeatedly.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.detail.R;

import java.util.function.Consumer;

/**
 * 隐藏顶栏右侧图标并设置标题
 *
 */
public final class ToolbarTitleInitializer implements Consumer<MenuToolbar> {
    public static final ToolbarTitleInitializer INSTANCE = new ToolbarTitleInitializer();

    private ToolbarTitleInitializer() {}

    @Override
    public void accept(MenuToolbar toolbar) {
        toolbar.setRightIconVisible(false);
        toolbar.setTitle(R.string.common_details);
    }
}
