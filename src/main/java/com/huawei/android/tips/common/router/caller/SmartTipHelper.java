/*
 * Handles three intent kinds from the smart-tips source, chosen in isMatchJump by action and
 * caller. The new-banner action is accepted whatever the caller. The feature-ID and view-tips
 * actions also require the caller to equal SMART_TIP_CALLER. Each handler resolves type and
 * caller, reports an enter event, then reports an outer jump with from "2" before routing: to the
 * fixed banner feature, to the intent's funNum, or to the index in a new task.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;

import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

// 智能小贴士点击跳转
public class SmartTipHelper {
    private static final String SMART_TIP_CALLER = "com.huawei.tips";

    // 消息
    private static final int TYPE_SMART_TIPS_NOTIFICATION = 2;

    /**
     * Fixed funNum that handleNewFeatureJump uses for both its report and its jump, ignoring any
     * funNum in the intent.
     */
    private static final String NEW_FEATURE_BANNER_FUN_NUM = "SF-10044789_f301";

    private SmartTipHelper() {
    }

    /**
     * Finishes other activities, then reports aim "1" and jumps by funNum. isBackHome is true only
     * when type equals TYPE_SMART_TIPS_NOTIFICATION: type 2 gives true, any other value gives
     * false.
     */
    private static void handleDetailJump(Activity activity, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(intent);
        String caller = RouteUtils.getCaller(activity, intent);
        RouteReportUtils.reportEnterApp(caller, type);
        String funNum = RouteUtils.getFunNum(intent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("2")
            .putAim("1")
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        boolean isBackHome = type == TYPE_SMART_TIPS_NOTIFICATION;
        String prodId = RouteUtils.getProdId(intent);
        JumpBundle.Builder builder = JumpBundle.newBuilder()
            .isOutJump(true)
            .isBackHome(isBackHome)
            .funNum(funNum)
            .caller(caller)
            .type(type);
        // prodId from the intent is forwarded as an extra so the target page receives it alongside
        // funNum.
        builder.put("prodId", prodId);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * Unlike the other two handlers, this one does not call AppGlobal.finishOtherActivity before
     * jumping. It reports aim "0" but still includes the intent's funNum and its source type.
     */
    private static void handleIndexJump(Activity activity, SafeIntent intent) {
        int type = RouteUtils.getType(intent);
        String caller = RouteUtils.getCaller(activity, intent);
        RouteReportUtils.reportEnterApp(caller, type);
        String funNum = RouteUtils.getFunNum(intent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("2")
            .putAim("0")
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
            JumpBundle.newBuilder().isOutJump(true).type(type).caller(caller).build());
    }

    /**
     * Same flow as handleDetailJump, but with NEW_FEATURE_BANNER_FUN_NUM in place of the intent's
     * funNum and no prodId extra.
     */
    private static void handleNewFeatureJump(Activity activity, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(intent);
        String caller = RouteUtils.getCaller(activity, intent);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("2")
            .putAim("1")
            .putType(String.valueOf(type))
            .putId(NEW_FEATURE_BANNER_FUN_NUM)
            .putSrcType(ResourceManager.getInstance().getResourceCode(NEW_FEATURE_BANNER_FUN_NUM))
            .report();
        // 消息通知栏跳转
        boolean isBackHome = type == TYPE_SMART_TIPS_NOTIFICATION;
        JumpBundle.Builder builder = JumpBundle.newBuilder()
            .isOutJump(true)
            .isBackHome(isBackHome)
            .funNum(NEW_FEATURE_BANNER_FUN_NUM)
            .caller(caller)
            .type(type);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * The new-banner action is checked first, so it wins regardless of caller. The other two
     * actions match only for SMART_TIP_CALLER; anything else returns false with no side effects.
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        String action = safeIntent.getAction();
        if (Objects.equals(action, "com.huawei.android.tips.ACTION_JUMP_TO_NEW_BANNER")) {
            handleNewFeatureJump(activity, safeIntent);
            return true;
        } else if (Objects.equals(SMART_TIP_CALLER, caller) &&
            Objects.equals(action, "com.huawei.android.tips.ACTION_FEATURE_ID")) {
            handleDetailJump(activity, safeIntent);
            return true;
        } else if (Objects.equals(SMART_TIP_CALLER, caller) &&
            Objects.equals(action, "com.huawei.emuimanual.ACTION_VIEW_TIPS")) {
            handleIndexJump(activity, safeIntent);
            return true;
        }
        return false;
    }
}
