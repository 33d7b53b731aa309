/*
 * Stateless shared consumer that reveals an EmptyPageView and puts it on the FAILURE page, the
 * page type FailureRetryListener reacts to on click.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import com.huawei.android.tips.common.widget.EmptyPageView;

import java.util.function.Consumer;

public final class ShowFailurePage implements Consumer {
    public static final ShowFailurePage INSTANCE = new ShowFailurePage();

    private ShowFailurePage() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        EmptyPageView emptyPageView = (EmptyPageView) obj;
        // Without this, a hidden page would switch type but stay invisible.
        emptyPageView.setVisibility(View.VISIBLE);
        // Passes false for the second argument, the same as ShowEmptyNoData.
        emptyPageView.setPageType(EmptyPageView.EmptyPageType.FAILURE, false);
    }
}
