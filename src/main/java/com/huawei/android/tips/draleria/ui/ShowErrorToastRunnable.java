/*
 * Shows a long error toast from a fixed string resource, using the fragment's context as it is at
 * run time; a fragment with no context then shows nothing.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.Optional;

public final class ShowErrorToastRunnable implements Runnable {
    public final VoiceDetailFragment fragment;

    public ShowErrorToastRunnable(VoiceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Optional.ofNullable(this.fragment.getContext())
                .ifPresent(context -> DraleRiaThemeUtils.showLongToast(2131820632, context));
    }
}
