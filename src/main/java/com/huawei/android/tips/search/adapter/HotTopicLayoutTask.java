/*
 * Posted runnable that vertically centres a hot-topic serial number against one line of the topic
 * text. It sets the serial view's top padding to half the difference between the text's line
 * height and the serial view's measured height. Example: line height 48 and measured height 30
 * give padding 9.
 */
package com.huawei.android.tips.search.adapter;

import android.widget.TextView;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Objects;

public final class HotTopicLayoutTask implements Runnable {
    public final SearchHotTopicsAdapter adapter;
    public final TextView view;
    public final TextView textView;

    @Override
    public final void run() {
        Objects.requireNonNull(adapter);

        StringUtils.setTopPadding(view, (textView.getLineHeight() - view.getMeasuredHeight()) / 2);
    }

    public HotTopicLayoutTask(SearchHotTopicsAdapter adapter, TextView view, TextView textView) {
        this.adapter = adapter;
        this.view = view;
        this.textView = textView;
    }
}
