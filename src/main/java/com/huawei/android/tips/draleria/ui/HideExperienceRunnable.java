/*
 * Hides the VideoDetailFragment's llExperience view through StringUtils.setViewVisible, reading
 * that field when the runnable runs, not when it is built.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.base.utils.StringUtils;

public final class HideExperienceRunnable implements Runnable {
    public final VideoDetailFragment fragment;

    public HideExperienceRunnable(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        StringUtils.setViewVisible(this.fragment.llExperience, false);
    }
}
