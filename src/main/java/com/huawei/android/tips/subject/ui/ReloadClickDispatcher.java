/*
 * Passes the view captured at construction to an OnReloadClickListener's onClick, so the reload
 * click can be delivered later to whichever listener is present.
 */
package com.huawei.android.tips.subject.ui;

import android.view.View;

import java.util.function.Consumer;

/**
 * Reload click dispatcher.
 */
public final class ReloadClickDispatcher implements Consumer<Object> {
    public final View view;

    public ReloadClickDispatcher(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object listener) {
        ((SubjectAdapter.OnReloadClickListener) listener).onClick(this.view);
    }
}
