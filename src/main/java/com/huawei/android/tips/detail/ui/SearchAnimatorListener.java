package com.huawei.android.tips.detail.ui;

import android.view.View;

/**
 * The manual page's search open animation: its web content slides out, its search page slides in.
 */
final class SearchAnimatorListener extends com.huawei.android.tips.search.SearchAnimatorListener {
    SearchAnimatorListener(ManualActivity activity, View contentContainer, View searchContainer) {
        super(contentContainer, searchContainer);
    }
}
