/*
 * Registers the list fragment given at construction as an open-search listener on the
 * ExpandableSearchToolbar passed to accept; other argument types make the cast throw.
 */
package com.huawei.android.tips.subject.ui;

import com.huawei.android.tips.common.widget.toolbar.ExpandableSearchToolbar;

import java.util.function.Consumer;

/**
 * Search toolbar binder.
 */
public final class SearchToolbarBinder implements Consumer<Object> {
    public final SubjectListFragment listFragment;

    public SearchToolbarBinder(SubjectListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void accept(Object toolbar) {
        ((ExpandableSearchToolbar) toolbar).addOpenSearchListener(this.listFragment);
    }
}
