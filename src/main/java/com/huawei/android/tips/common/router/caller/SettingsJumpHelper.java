/*
 * Handles intents whose resolved caller is the system settings package. After finishing other
 * activities and reporting an enter event, it opens a feature detail page when the action is the
 * feature-ID action and funNum is non-empty. Otherwise it opens the index in a new task. Each
 * route is preceded by its own outer-jump report with from "15" and a fixed type code.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

// 系统设置点击跳转
public class SettingsJumpHelper {
    // 来源为设置
    private static final String TYPE_HOME = "1001";

    // 来源为设置且跳转到详情页面
    private static final String TYPE_DETAIL = "41";

    private SettingsJumpHelper() {
    }

    /**
     * Reports with the fixed TYPE_DETAIL instead of the intent's type, so the reported type can
     * differ from the type placed in the jump bundle.
     */
    private static void reportJumpDetail(String caller, String funNum) {
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("15")
            .putAim("1")
            .putType(TYPE_DETAIL)
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
    }

    /**
     * No id or source type is reported here, since no feature is targeted.
     */
    private static void reportJumpHome(String caller) {
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("15")
            .putAim("0")
            .putType(TYPE_HOME)
            .report();
    }

    /**
     * Once the caller matches, every path returns true; false comes only from null arguments or
     * another caller.
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // 不是系统设置跳转过来
        if (!Objects.equals(caller, "com.android.settings")) {
            return false;
        }
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(safeIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        // A feature-ID action with an empty funNum falls through to the home path. For example,
        // that action with funNum "" runs reportJumpHome and then jumps to the index.
        if (Objects.equals(safeIntent.getAction(), "com.huawei.android.tips.ACTION_FEATURE_ID")) {
            // 跳转详情
            String funNum = RouteUtils.getFunNum(safeIntent);
            if (!StringUtils.isEmpty(funNum)) {
                reportJumpDetail(caller, funNum);
                TipsRouter.getInstance().jumpByFunNum(activity,
                    JumpBundle.newBuilder().type(type).isOutJump(true).funNum(funNum).caller(caller).build());
                return true;
            }
        }
        // Reached for any other action, and for the feature-ID action with no funNum.
        reportJumpHome(caller);
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
            JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true).build());
        return true;
    }
}
