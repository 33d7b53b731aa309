/*
 * Handles intents whose resolved caller is the startup guide package. It finishes other
 * activities, reports an enter event and an outer jump with from "17" and aim "0", and then opens
 * the index in a new task. It returns false only for null arguments or a different caller.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;

import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

// 开机引导跳转
public class StartupGuideJumpHelper {
    private StartupGuideJumpHelper() {
    }

    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // 不是开机引导跳转过来
        if (!Objects.equals(caller, "com.huawei.hwstartupguide")) {
            return false;
        }
        // Other activities are finished before reporting and jumping, matching the settings and
        // push helpers.
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(safeIntent);
        RouteReportUtils.reportEnterApp(caller, type);

        // 跳转首页的统计
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("17")
            .putAim("0")
            .putType(String.valueOf(type))
            .report();
        // No funNum is read here, so this path always lands on the index whatever the intent
        // carries.
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
            JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true).build());
        return true;
    }
}
