/*
 * Copies the activity's currently focused view into the fragment's shared currentFocusView field,
 * which FocusClearer later reapplies or clears.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Consumer;

public final class FocusRecorder implements Consumer<FragmentActivity> {
    public final BaseDraleRiaFragment fragment;

    public FocusRecorder(BaseDraleRiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(FragmentActivity activity) {
        // getCurrentFocus returns null when nothing is focused; in that case, as with the excluded
        // view, any earlier recorded view stays unchanged.
        View currentFocus = activity.getCurrentFocus();
        // Remember the focused view unless it is the excluded one
        if (currentFocus != null && currentFocus.getId() != 2131296666) {
            this.fragment.currentFocusView = currentFocus;
        }
    }
}
