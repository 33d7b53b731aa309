/*
 * Matches swing-gesture intents by action alone; the caller is resolved but never checked.
 * handleUgDetailJump reports an enter event and an outer jump with from "12". It then opens the
 * index in a new task when funNum is empty, or the feature named by funNum otherwise.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

// 摇一摇跳转
public class SwingGestureJumpHelper {
    private SwingGestureJumpHelper() {
    }

    /**
     * Does not finish other activities or set isBackHome. isHome drives both the reported aim and
     * the destination: funNum "" gives aim "0" and the index, while a non-empty funNum gives aim
     * "1" and jumpByFunNum.
     */
    private static void handleUgDetailJump(Activity activity, String caller, SafeIntent intent) {
        String funNum = RouteUtils.getFunNum(intent);
        int type = RouteUtils.getType(intent);
        RouteReportUtils.reportEnterApp(caller, type);
        boolean isHome = StringUtils.isEmpty(funNum);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("12")
            .putAim(isHome ? "0" : "1")
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        JumpBundle.Builder bundle = JumpBundle.newBuilder()
            .type(type)
            .caller(caller)
            .isOutJump(true)
            .funNum(funNum);
        if (isHome) {
            TipsRouter.getInstance().jumpToIndexNewTask(activity, bundle.build());
        } else {
            TipsRouter.getInstance().jumpByFunNum(activity, bundle.build());
        }
    }

    /**
     * The caller is resolved only after the action matches, and any non-null caller value is
     * accepted.
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        if (!Objects.equals("com.huawei.android.tips.ACTION_VIEW_FEATURE", safeIntent.getAction())) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        handleUgDetailJump(activity, caller, safeIntent);
        return true;
    }

}
