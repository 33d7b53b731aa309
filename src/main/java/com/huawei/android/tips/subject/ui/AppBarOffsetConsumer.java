package com.huawei.android.tips.subject.ui;

import com.google.android.material.appbar.AppBarLayout;

import java.util.function.Consumer;

/**
 * Passes an offset change of the subjects app bar on to one subject list page.
 */
public final class AppBarOffsetConsumer implements Consumer<SubjectListFragment> {
    public final AppBarLayout appBarLayout;
    public final int verticalOffset;

    public AppBarOffsetConsumer(AppBarLayout appBarLayout, int verticalOffset) {
        this.appBarLayout = appBarLayout;
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void accept(SubjectListFragment listFragment) {
        listFragment.onAppBarOffsetChanged(appBarLayout, verticalOffset);
    }
}
