package com.huawei.android.tips.detail.ui;

import androidx.appcompat.widget.SearchView;

import java.util.Optional;

/**
 * Text typed in the manual page's search toolbar searches in its embedded search page; submit
 * commits the search.
 */
final class QueryTextListener implements SearchView.OnQueryTextListener {
    private final ManualActivity activity;

    QueryTextListener(ManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Optional.ofNullable(activity.searchFragment).ifPresent(fragment -> fragment.startSearch(query, true));
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Optional.ofNullable(activity.searchFragment).ifPresent(fragment -> fragment.startSearch(newText, false));
        return true;
    }
}
