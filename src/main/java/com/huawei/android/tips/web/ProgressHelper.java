package com.huawei.android.tips.web;

import android.view.View;
import android.widget.ProgressBar;

/**
 * The loading bar of the web pages: shown while a page loads, hidden once it is complete.
 */
public final class ProgressHelper {
    private static final int COMPLETE = 100;

    private ProgressHelper() {
    }

    /**
     * Shows the progress of a load; at 100 the bar is hidden.
     *
     * @param bar      bar, null is ignored
     * @param progress 0..100
     */
    public static void setProgress(ProgressBar bar, int progress) {
        if (bar == null) {
            return;
        }
        bar.setProgress(Math.max(0, Math.min(COMPLETE, progress)));
        bar.setVisibility(progress >= COMPLETE ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the bar back to 0 and hides it, before a new load or when the page closes.
     *
     * @param bar bar, null is ignored
     */
    public static void reset(ProgressBar bar) {
        if (bar == null) {
            return;
        }
        bar.clearAnimation();
        bar.setProgress(0);
        bar.setVisibility(View.GONE);
    }
}
