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
        // The view is hidden when items is empty and shown otherwise.
        view.setVisibility(CommonUtils.isEmpty(items) ? View.GONE : View.VISIBLE);
    }
}
