package com.huawei.android.tips.subject.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Retry of the no-network snack bar: hides it and loads the domains and every subject page again.
 */
public final class NetSnackBarClickListener implements View.OnClickListener {
    public final SubjectFragment fragment;

    public NetSnackBarClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showNoNetSnackBar(false);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadData();
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof SubjectListFragment) {
                ((SubjectListFragment) child).reload();
            }
        }
    }
}
