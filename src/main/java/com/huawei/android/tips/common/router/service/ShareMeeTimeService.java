/*
 * An ARouter provider contract for MeeTime sharing: an init-state check, a share call that takes
 * the current activity and a ShareModel, and release.
 */
package com.huawei.android.tips.common.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.huawei.android.tips.common.model.ShareModel;

/**
 * Sharing through MeeTime.
 */
public interface ShareMeeTimeService extends IProvider {
    boolean isInitSuccess();

    void release();

    void shareTo(Activity activity, ShareModel model);
}
