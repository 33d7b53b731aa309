/*
 * Puts a MenuToolbar back to its base look, with the right icon hidden and the title set to the
 * tips box string; ToolbarTitleSetter sets the same title without touching the icon.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Consumer;

/**
 * 设置Toolbar初始化状态
 */
public final class ToolbarResetSetter implements Consumer {
    public static final ToolbarResetSetter INSTANCE = new ToolbarResetSetter();

    private ToolbarResetSetter() {
    }

    @Override
    public void accept(Object obj) {
        MenuToolbar toolbar = (MenuToolbar) obj;
        toolbar.setRightIconVisible(false);
        toolbar.setTitle(R.string.common_tips_box);
    }
}
