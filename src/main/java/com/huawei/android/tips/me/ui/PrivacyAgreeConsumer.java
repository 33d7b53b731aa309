/*
 * Completes agreement on PrivacyUpgradeActivity: it finishes that activity, runs the UserAgreed
 * callback, then updates global state by setting test mode, clearing the upgrade need, posting bus
 * message 9, calling cleanSp and notifying the app state change.
 */
package com.huawei.android.tips.me.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.state.AppStateNotifier;
import com.huawei.android.tips.common.utils.PrivacyUtils;

import java.util.Optional;
import java.util.function.Consumer;

public final class PrivacyAgreeConsumer implements Consumer {
    public final PrivacyUpgradeActivity activity;

    public PrivacyAgreeConsumer(PrivacyUpgradeActivity privacyUpgradeActivity) {
        activity = privacyUpgradeActivity;
    }

    @Override
    public final void accept(Object object) {
        PrivacyUpgradeActivity.UserAgreed agreed = (PrivacyUpgradeActivity.UserAgreed) object;
        // finish() only requests the close, so the callback below still runs with this activity
        // object alive.
        activity.finish();
        agreed.onUserAgree();
        TestModeFlag.setTestMode(true);
        PrivacyUtils.setNeedUpgrade(false);
        TipsBus.getInstance().post(new BusMsg(9, null));
        // The Optional skips cleanSp when ARouter returns no HiCarRouterService.
        Optional.ofNullable(ARouter.getInstance().navigation(HiCarRouterService.class))
                .ifPresent(HiCarRouterService::cleanSp);
        AppStateNotifier.notifyStateChanged(AppContext.getContext());
    }
}
