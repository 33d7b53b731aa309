/*
 * Handles intents from three voice-assistant packages: the feature-ID action opens a feature
 * detail, and the view-tips action opens the index. A feature-ID intent whose funNum is empty or
 * equals HOME_PAGE is passed to the index handler, so both actions can end at the index. Every
 * path sends a HIVOICE_INVOKE event whose type tells detail from home, plus the usual entry
 * reports. Every path uses the fixed TYPE instead of a type read from the intent.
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

/**
 * hi voice跳转
 */
public class HiVoiceJumpHelper {
    /**
     * HIVOICE_INVOKE type values: HI_VOICE_JUMP_DETAIL is sent on the detail path and
     * HI_VOICE_JUMP_HOME on the index path.
     */
    private static final String HI_VOICE_JUMP_DETAIL = "702";
    private static final String HI_VOICE_JUMP_HOME = "701";
    private static final int HI_VOICE_TYPE_VALUE = 21;
    /**
     * Used for the entry report, the event type and the bundle on both paths, whatever type the
     * intent carries.
     */
    private static final int TYPE = 21;
    private static final String HOME_PAGE = "HOME_PAGE";

    private HiVoiceJumpHelper() {
    }

    private static void handleHiVoiceJumpDetail(final Activity activity, final String caller, SafeIntent intent) {
        // hiVoice的funNum为空或为主页标记，则进主页
        String funNum = RouteUtils.getFunNum(intent);
        // For example, a funNum of "HOME_PAGE" goes to the index and sends HI_VOICE_JUMP_HOME, so
        // the detail invoke event is never sent for it.
        if (StringUtils.isEmpty(funNum) || StringUtils.isEqual(funNum, HOME_PAGE)) {
            handleHiVoiceJumpIndex(activity, caller, intent);
            return;
        }
        Reporter.bd(BdEventType.HIVOICE_INVOKE).putType(HI_VOICE_JUMP_DETAIL).report();
        // The invoke event is sent before other activities are finished. The index path never
        // calls finishOtherActivity.
        AppGlobal.finishOtherActivity(activity);
        RouteReportUtils.reportEnterApp(caller, TYPE);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("6")
            .putAim("1")
            .putType(String.valueOf(TYPE))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        JumpBundle.Builder builder =
            JumpBundle.newBuilder().caller(caller).isOutJump(true).funNum(funNum).type(TYPE);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * Shared by the view-tips action and the home fallback of the detail handler. It reads nothing
     * from the intent, so both entries produce the same reports and bundle.
     */
    private static void handleHiVoiceJumpIndex(final Activity activity, final String caller, SafeIntent intent) {
        RouteReportUtils.reportEnterApp(caller, TYPE);
        Reporter.bd(BdEventType.HIVOICE_INVOKE).putType(HI_VOICE_JUMP_HOME).report();
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("6")
            .putAim("0")
            .putType(String.valueOf(TYPE))
            .report();
        TipsRouter.getInstance()
                .jumpToIndexNewTask(activity, JumpBundle.newBuilder()
                        .isOutJump(true)
                        .caller(caller)
                        .type(TYPE)
                        .build());
    }

    /**
     * hi voice跳转，只处理有funNum的情况，其他的跳转到主页
     *
     * @param activity activity
     * @param intent intent
     * @return 是否命中
     */
    public static boolean isMatchJump(Activity activity, SafeIntent intent) {
        if (activity == null || intent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, intent);
        // The caller must equal one of the three packages, and the action is read only after that.
        // A null caller fails all three comparisons.
        if (Objects.equals(caller, "com.huawei.hiassistant.HiAssistantApp")
                || Objects.equals(caller, "com.huawei.hiassistantoversea")
                || Objects.equals(caller, "com.huawei.vassistant")) {
            String action = intent.getAction();
            if (Objects.equals("com.huawei.android.tips.ACTION_FEATURE_ID", action)) {
                handleHiVoiceJumpDetail(activity, caller, intent);
                return true;
            } else if (Objects.equals(action, "com.huawei.emuimanual.ACTION_VIEW_TIPS")) {
                handleHiVoiceJumpIndex(activity, caller, intent);
                return true;
            }
        }
        return false;
    }
}
