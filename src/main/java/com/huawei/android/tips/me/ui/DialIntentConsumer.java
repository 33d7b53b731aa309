/*
 * Opens the dialer for the given Uri with an ACTION_DIAL intent, which shows the number without
 * placing a call, launched through DeviceUtils3.safeStartActivity from the fragment's host
 * activity.
 */
package com.huawei.android.tips.me.ui;

import android.content.Intent;
import android.net.Uri;

import com.huawei.android.tips.common.utils.DeviceUtils3;

import java.util.function.Consumer;

public final class DialIntentConsumer implements Consumer {
    public final MeFragment fragment;

    public DialIntentConsumer(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public final void accept(Object object) {
        Uri uri = (Uri) object;
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        DeviceUtils3.safeStartActivity(fragment.getActivity(), intent);
    }
}
