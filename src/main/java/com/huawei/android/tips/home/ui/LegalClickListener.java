/*
 * Opens the legal statement screen on click, using the activity of the fragment captured at
 * construction. The clicked view itself is not used.
 */
package com.huawei.android.tips.home.ui;

import android.view.View;

import com.huawei.android.tips.common.component.legal.LegalActivity;

public final class LegalClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public LegalClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegalActivity.startStatement(fragment.getActivity());
    }
}
