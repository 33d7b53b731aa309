/*
 * Applies the visibility value fixed at construction, such as View.VISIBLE or View.GONE, to each
 * ViewGroup passed in.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.ViewGroup;

import java.util.function.Consumer;

/**
 * 设置ViewGroup的可见性的Consumer
 */
public final class GroupVisibilitySetter implements Consumer<ViewGroup> {
    public final int visibility;

    public GroupVisibilitySetter(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public void accept(ViewGroup group) {
        group.setVisibility(this.visibility);
    }
}
