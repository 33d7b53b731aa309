/*
 * A Consumer that hands a FragmentActivity and the captured ShareModel to the service's shareTo.
 * ShareFragment creates one for the type 3 target and applies it through getActivityOpt, so it
 * runs only when an activity is present.
 */
package com.huawei.android.tips.common.share;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.common.model.ShareModel;
import com.huawei.android.tips.common.router.service.ShareMeeTimeService;

import java.util.function.Consumer;

public final class MeeTimeShareConsumer implements Consumer {
    public final ShareModel shareModel;
    public final ShareMeeTimeService shareService;

    @Override
    public final void accept(Object obj) {
        this.shareService.shareTo((FragmentActivity) obj, this.shareModel);
    }

    public MeeTimeShareConsumer(ShareMeeTimeService shareMeeTimeService, ShareModel shareModel) {
        this.shareService = shareMeeTimeService;
        this.shareModel = shareModel;
    }
}
