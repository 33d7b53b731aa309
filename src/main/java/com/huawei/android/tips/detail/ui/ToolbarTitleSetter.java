/*
 * Sets a MenuToolbar's title to the tips box string and changes nothing else, unlike
 * ToolbarResetSetter, which also hides the right icon.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Consumer;

/**
 * 设置标题
 */
public final class ToolbarTitleSetter implements Consumer {
    public static final ToolbarTitleSetter INSTANCE = new ToolbarTitleSetter();

    private ToolbarTitleSetter() {
    }

    @Override
    public void accept(Object obj) {
        MenuToolbar toolbar = (MenuToolbar) obj;
        toolbar.setTitle(R.string.common_tips_box);
    }
}
