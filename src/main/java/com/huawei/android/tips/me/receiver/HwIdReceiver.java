/*
 * Listens for two account broadcasts, keeps a process-wide anonymous-login flag in step with them
 * and reports the resulting login state as a statistics event. The anonymous-login action sets the
 * flag and reports 1; the account-removal action clears it, posts bus message 11 and reports 0;
 * any other action is only logged. Other classes read the flag through getAnonymousLogin.
 */
package com.huawei.android.tips.me.receiver;

import app.util.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.secure.android.common.intent.SafeIntent;

public class HwIdReceiver extends BroadcastReceiver {
    /**
     * Static, so the value is shared by every receiver instance; it starts false until the
     * anonymous-login action arrives.
     */
    private static boolean anonymousLogin = false;
    public static final int DEFAULT_CODE = 0;

    public static boolean getAnonymousLogin() {
        return anonymousLogin;
    }

    public static void setAnonymousLogin(boolean value) {
        anonymousLogin = value;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = new SafeIntent(intent).getAction();
        // A null context or an empty or null action returns before any state change.
        if (context == null || TextUtils.isEmpty(action)) {
            Logger.warn("Parameter exception");
            return;
        }
        Logger.info("action = {}", action);
        if (StringUtils.isEqual("com.huawei.hwid.loginSuccess.anonymous", action)) {
            anonymousLogin = true;
            reportLoginState(true);
        } else if (!StringUtils.isEqual("com.huawei.hwid.ACTION_REMOVE_ACCOUNT", action)) {
            Logger.error("action not supported");
        } else {
            anonymousLogin = false;
            // Posted before the report, so bus subscribers get the message even when
            // reportLoginState returns early.
            TipsBus.getInstance().post(new BusMsg(11, true));
            reportLoginState(false);
        }
    }

    private void reportLoginState(boolean isLogin) {
        // The event is sent only while AppContext tracks at least one activity; with none, nothing
        // is reported, although the flag has already been updated.
        if (CommonUtils.isCollectionEmpty(AppContext.getActivities())) {
            return;
        }
        BdEventBuilder builder = BdEventFactory.create(BdEventType.USER_LOGIN_STATE);
        // Status is "1" for a login and "0" for an account removal.
        builder.setStatus(String.valueOf(isLogin ? 1 : 0));
        builder.report();
    }
}
