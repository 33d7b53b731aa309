package com.huawei.android.tips.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetUtils;
import com.huawei.android.tips.utils.UiUtils;

/**
 * The button of a domain page's no-network view: with a working network the page loads again;
 * without one the system's network settings open.
 */
final class NoNetRetryListener implements View.OnClickListener {
    private final RecommendListFragment fragment;

    NoNetRetryListener(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getContext();
        if (context == null || UiUtils.isFastClick()) {
            return;
        }
        if (NetUtils.isNetworkValidated(context)) {
            fragment.loadData();
            return;
        }
        try {
            fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            LogUtils.error("no network settings page");
        }
    }
}
