/*
 * Each time it is applied to the parent SubjectFragment, it forwards that parent's sidebar mode
 * and bottom tab size to the list fragment given at construction.
 */
package com.huawei.android.tips.subject.ui;

import android.util.Size;

import java.util.function.Consumer;

/**
 * Bottom tab size dispatcher.
 */
public final class BottomTabSizeDispatcher implements Consumer<Object> {
    public final SubjectListFragment listFragment;

    public BottomTabSizeDispatcher(SubjectListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void accept(Object subjectFragment) {
        // The argument must be a SubjectFragment or the cast throws.
        SubjectFragment subjectParent = (SubjectFragment) subjectFragment;
        Size bottomTabSize = subjectParent.getBottomTabSize();
        this.listFragment.onBottomTabSizeChange(subjectParent.isSidebarMode(), bottomTabSize.getWidth(),
            bottomTabSize.getHeight());
    }
}
