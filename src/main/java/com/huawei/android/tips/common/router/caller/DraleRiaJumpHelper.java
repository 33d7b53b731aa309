/*
 * Handles two actions that open the draleria routes: the ongoing action opens a fixed detail page,
 * and the other action opens that feature's index. Both handlers report the entry first, then
 * navigate through ARouter with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the target
 * starts in a fresh task. Both also report DRALERIA_FUNNUM_RESOURCE_CODE as the source type
 * instead of asking ResourceManager. isMatchJump selects the handler by action and returns whether
 * it consumed the intent.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

/**
 * hicar跳转
 */
public class DraleRiaJumpHelper {
    // hicar跳转通行证的资源码
    private static final String DRALERIA_FUNNUM_RESOURCE_CODE = "80";
    /**
     * Passed as the default argument of RouteUtils.getType only for the JUMP_FROM_OUTER event
     * type; the reportEnterApp calls use the one-argument form.
     */
    private static final int TYPE_ON_GOING = 30;
    private static final int TYPE_HOME = 31;

    private DraleRiaJumpHelper() {
    }

    /**
     * The funNum is a fixed literal, not read from the intent, and the same literal is both
     * reported and put into the bundle, so both places must change together.
     */
    private static void handleOnGoingJump(final Activity activity, SafeIntent intent) {
        String caller = RouteUtils.getCaller(activity, intent);
        RouteReportUtils.reportEnterApp(caller, RouteUtils.getType(intent));
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("3")
            .putAim("1")
            .putType(String.valueOf(RouteUtils.getType(intent, TYPE_ON_GOING)))
            .putId("SF-10169677_f2001")
            .putSrcType(DRALERIA_FUNNUM_RESOURCE_CODE)
            .report();
        // The incoming action is set again on the route, so the detail activity is started with
        // the same ongoing action that matched here.
        ARouter.getInstance().build("/draleria/activity/detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withAction("com.huawei.android.tips.action.DRALERIA_ONGOING")
                .withObject("jumpBundle", JumpBundle.newBuilder()
                        .isOutJump(true)
                        .caller(caller)
                        .from("18")
                        .funNum("SF-10169677_f2001")
                        .build())
                .navigation(activity);
    }

    private static void handleDraleRiaIndexJump(final Activity activity, SafeIntent intent) {
        String caller = RouteUtils.getCaller(activity, intent);
        RouteReportUtils.reportEnterApp(caller, RouteUtils.getType(intent));
        String funNum = RouteUtils.getFunNum(intent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("3")
            .putAim("0")
            .putType(String.valueOf(RouteUtils.getType(intent, TYPE_HOME)))
            .putId(funNum)
            .putSrcType(DRALERIA_FUNNUM_RESOURCE_CODE)
            .report();
        // isOpenVoiceHelp defaults to false when the extra is missing and is forwarded unchanged.
        // This bundle is marked isOutJump false, unlike the ongoing path, and carries no funNum.
        boolean isOpenVoiceHelp = intent.getBooleanExtra("isOpenVoiceHelp", false);
        ARouter.getInstance().build("/draleria/activity/index")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withAction("huawei.intent.action.DRALERIA")
                .withBoolean("isOpenVoiceHelp", isOpenVoiceHelp)
                .withObject("jumpBundle", JumpBundle.newBuilder()
                        .isOutJump(false)
                        .caller(caller)
                        .build())
                .navigation(activity);
    }

    /**
     * hicar跳转，ongoing的action进入ongoing详情，hicar的action进入hicar首页
     *
     * @param activity activity
     * @param intent intent
     * @return 是否命中
     */
    public static boolean isMatchJump(Activity activity, SafeIntent intent) {
        // Null input means no match, and the action comparison tolerates a null action.
        if (activity == null || intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (Objects.equals("com.huawei.android.tips.action.DRALERIA_ONGOING", action)) {
            handleOnGoingJump(activity, intent);
            return true;
        } else if (Objects.equals("huawei.intent.action.DRALERIA", action)) {
            handleDraleRiaIndexJump(activity, intent);
            return true;
        }
        return false;
    }
}
