/*
 * Forwards SearchView text events to MeFragment.applySearchQuery, passing true on submit and false
 * on each text change; both methods return false, so SearchView still runs its default handling.
 */
package com.huawei.android.tips.me.ui;

import androidx.appcompat.widget.SearchView;

class MeSearchQueryListener implements SearchView.OnQueryTextListener {
    final MeFragment fragment;

    MeSearchQueryListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MeFragment.applySearchQuery(fragment, query, true);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MeFragment.applySearchQuery(fragment, newText, false);
        return false;
    }
}
