/*
 * Routes two kinds of external intents into the app: the feature-ID action opens a feature detail
 * through TipsRouter.jumpByFunNum, and the view-tips action opens the home index in a new task.
 * isMatchJump is the only public entry. It picks the handler by action and returns whether it
 * consumed the intent, so a caller can try other helpers when it gets false. Each handler reports
 * the entry through RouteReportUtils and a JUMP_FROM_OUTER event before it navigates.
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

public class CommonJumpHelper {
    private CommonJumpHelper() {
    }

    /**
     * Runs AppGlobal.finishOtherActivity before any reporting or navigation. The type, caller and
     * funNum are read once and reused, so the reports and the JumpBundle always carry the same
     * values. The bundle sets isBackHome false.
     */
    private static void handleDetailJump(Activity activity, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(intent);
        String caller = RouteUtils.getCaller(activity, intent);
        String funNum = RouteUtils.getFunNum(intent);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("0")
            .putAim("1")
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        String prodId = RouteUtils.getProdId(intent);
        JumpBundle.Builder builder = JumpBundle.newBuilder()
                .isOutJump(true)
                .isBackHome(false)
                .funNum(funNum)
                .caller(caller)
                .type(type);
        // prodId is a loose extra rather than a builder field, so the detail side must read it by
        // the key "prodId".
        builder.put("prodId", prodId);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * Unlike handleDetailJump, this path does not call AppGlobal.finishOtherActivity. It reads no
     * funNum, so the event carries no id or source type. The aim value here is "0", where the
     * detail path uses "1".
     */
    private static void handleIndexJump(Activity activity, SafeIntent intent) {
        int type = RouteUtils.getType(intent);
        String caller = RouteUtils.getCaller(activity, intent);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("0")
            .putAim("0")
            .putType(String.valueOf(type))
            .report();
        TipsRouter.getInstance()
                .jumpToIndexNewTask(activity, JumpBundle.newBuilder()
                        .isOutJump(true)
                        .type(type)
                        .caller(caller)
                        .build());
    }

    /**
     * 通用的跳转，以外部intent为key进行匹配
     *
     * @param activity activity
     * @param intent intent
     * @return 是否命中
     */
    public static boolean isMatchJump(Activity activity, SafeIntent intent) {
        // A null activity or intent is treated as no match rather than as an error.
        if (activity == null || intent == null) {
            return false;
        }
        String action = intent.getAction();
        // Objects.equals keeps a null action from throwing, and such an intent falls through to
        // false.
        if (Objects.equals(action, "com.huawei.android.tips.ACTION_FEATURE_ID")) {
            handleDetailJump(activity, intent);
            return true;
        } else if (Objects.equals(action, "com.huawei.emuimanual.ACTION_VIEW_TIPS")) {
            handleIndexJump(activity, intent);
            return true;
        }
        return false;
    }
}
