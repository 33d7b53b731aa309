package com.huawei.android.tips.me.ui;

import android.view.View;

import app.util.CommonUtils;

import java.util.List;
import java.util.function.Consumer;

public final class VisibilityConsumer implements Consumer {
    public final List items;

    public VisibilityConsumer(List list) {
        items = list;
    }

    @Override
    public final void accept(Object object) {
        View view = (View) object;
        // The view is hidden (GONE, 8) when items is empty and shown (VISIBLE, 0) otherwise.
        view.setVisibility(CommonUtils.isEmpty(items) ? 8 : 0);
    }
}
