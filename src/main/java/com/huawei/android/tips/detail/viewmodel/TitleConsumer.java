/*
 * Sets a fixed title on the target when it is an Activity; any other target, null included, is
 * left unchanged.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Activity;

import java.util.function.Consumer;

/**
 * 把给定标题设置到页面上
 */
public final class TitleConsumer implements Consumer<Object> {
    private final String title;

    public TitleConsumer(String title) {
        this.title = title;
    }

    @Override
    public void accept(Object target) {
        if (target instanceof Activity) {
            ((Activity) target).setTitle(title);
        }
    }
}
