/*
 * Sets a fixed title on a toolbar. setToolbarTitle uses it so the licence title is applied only
 * when the toolbar exists.
 */
package com.huawei.android.tips.common.component.legal;

import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Consumer;

class ToolbarTitleConsumer implements Consumer<MenuToolbar> {
    private final String title;

    ToolbarTitleConsumer(String title) {
        this.title = title;
    }

    @Override
    public void accept(MenuToolbar it) {
        it.setTitle(title);
    }
}
