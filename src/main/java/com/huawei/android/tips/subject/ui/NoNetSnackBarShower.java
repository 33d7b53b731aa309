/*
 * Tells a parent SubjectFragment to show or hide its no-network snack bar, using the flag fixed at
 * construction.
 */
package com.huawei.android.tips.subject.ui;

import java.util.function.Consumer;

/**
 * No net snack bar shower.
 */
public final class NoNetSnackBarShower implements Consumer<Object> {
    public final boolean show;

    public NoNetSnackBarShower(boolean show) {
        this.show = show;
    }

    @Override
    public void accept(Object parentFragment) {
        ((SubjectFragment) parentFragment).showNoNetSnackBar(this.show);
    }
}
