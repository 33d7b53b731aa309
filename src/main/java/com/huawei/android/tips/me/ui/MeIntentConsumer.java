/*
 * Launches a prepared Intent from the MeFragment's host activity through
 * DeviceUtils3.safeStartActivity; MeReporter event "18" is reported first, so it is sent even if
 * the launch fails.
 */
package com.huawei.android.tips.me.ui;

import android.content.Intent;

import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.me.MeReporter;

import java.util.function.Consumer;

public final class MeIntentConsumer implements Consumer {
    public final MeFragment fragment;

    public MeIntentConsumer(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public final void accept(Object object) {
        Intent intent = (Intent) object;
        MeReporter.report("18");
        DeviceUtils3.safeStartActivity(fragment.getActivity(), intent);
    }
}
