/*
 * Stateless shared consumer that makes an EmptyPageView visible and switches it to the NO_DATA
 * page; it mirrors ShowFailurePage except for the page type.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import com.huawei.android.tips.common.widget.EmptyPageView;

import java.util.function.Consumer;

public final class ShowEmptyNoData implements Consumer {
    public static final ShowEmptyNoData INSTANCE = new ShowEmptyNoData();

    private ShowEmptyNoData() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        EmptyPageView emptyPageView = (EmptyPageView) obj;
        // The page must be shown as well as switched to NO_DATA.
        emptyPageView.setVisibility(View.VISIBLE);
        // Visibility is set before the type, in the same order as ShowFailurePage.
        emptyPageView.setPageType(EmptyPageView.EmptyPageType.NO_DATA, false);
    }
}
