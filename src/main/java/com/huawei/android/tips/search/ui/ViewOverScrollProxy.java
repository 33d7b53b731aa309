/*
 * Reports a view's vertical translation as an overscroll offset, negated and truncated to an int.
 * A translationY of 12.7 gives -12, and any translation under one pixel either way counts as no
 * overscroll.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import com.huawei.android.tips.common.widget.scrollbar.TipsOverScrollProxy;

class ViewOverScrollProxy implements TipsOverScrollProxy {
    final View view;

    ViewOverScrollProxy(SearchResultListFragment owner, View view) {
        this.view = view;
    }

    @Override
    public int getOverScrollOffset() {
        return -(int) view.getTranslationY();
    }

    @Override
    public boolean isOverScroll() {
        return (int) view.getTranslationY() != 0;
    }

}
