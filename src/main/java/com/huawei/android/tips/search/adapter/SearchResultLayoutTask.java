/*
 * Posted runnable that sets a view's top padding to half the difference between a text view's line
 * height and the view's measured height, centring the view on one text line. Example: line height
 * 40 and measured height 20 give padding 10. It must run after layout so the measured height is
 * set.
 */
package com.huawei.android.tips.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Objects;

public final class SearchResultLayoutTask implements Runnable {
    public final SearchResultAdapter adapter;
    public final View view;
    public final TextView textView;

    @Override
    public final void run() {
        Objects.requireNonNull(adapter);

        StringUtils.setTopPadding(view, (textView.getLineHeight() - view.getMeasuredHeight()) / 2);
    }

    public SearchResultLayoutTask(SearchResultAdapter adapter, View view, TextView textView) {
        this.adapter = adapter;
        this.view = view;
        this.textView = textView;
    }
}
