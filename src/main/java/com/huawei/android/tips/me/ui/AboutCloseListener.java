/*
 * Click listener that finishes the AboutActivity it was given, so tapping the bound view closes
 * that screen.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;

public final class AboutCloseListener implements View.OnClickListener {
    public final AboutActivity aboutActivity;
    public AboutCloseListener(AboutActivity aboutActivityRef) {
        aboutActivity = aboutActivityRef;
    }
    @Override
    public final void onClick(View view) {
        aboutActivity.finish();
    }
}
