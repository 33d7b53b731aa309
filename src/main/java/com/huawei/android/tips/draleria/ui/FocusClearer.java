/*
 * Checks a FragmentActivity's current focus and either reapplies the fragment's remembered focus
 * view through DeviceUtils3.updateFocus or forgets it. FocusRecorder is the counterpart that
 * stores that view.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.common.utils.DeviceUtils3;

import java.util.function.Consumer;

public final class FocusClearer implements Consumer<FragmentActivity> {
    public final BaseDraleRiaFragment fragment;

    public FocusClearer(BaseDraleRiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(FragmentActivity activity) {
        View currentFocus = activity.getCurrentFocus();
        // A focused view other than the excluded one keeps the remembered focus view
        if (currentFocus != null && currentFocus.getId() != 2131296666) {
            DeviceUtils3.updateFocus(this.fragment.currentFocusView);
        } else {
            // When nothing holds focus, or only the excluded view does, the remembered view is
            // dropped, so the next call has nothing stale to restore.
            this.fragment.currentFocusView = null;
        }
    }
}
