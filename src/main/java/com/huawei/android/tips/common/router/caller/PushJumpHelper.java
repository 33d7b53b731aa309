/*
 * Routes an intent that comes from a push notification. isMatchJump accepts it only when the
 * resolved caller equals PUSH_CALLER and the action is the feature-ID action, and then hands off
 * to handleJump. handleJump reports an enter event and an outer-jump event, then opens either the
 * index in a new task or the feature named by funNum. No state is kept between calls; each value
 * is read from the intent afresh.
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
import com.huawei.android.tips.common.utils.SimpleAnonymize;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

// 推送消息点击跳转
public class PushJumpHelper {
    // 来源为推送
    private static final String PUSH_CALLER = "TipsPush";
    /**
     * Length cap passed to SimpleAnonymize.maxContentLength for the openType and pushType extras
     * before they go into the jump bundle.
     */
    private static final int MAX_LENGTH_TYPE = 2;

    private PushJumpHelper() {
    }

    /**
     * Other activities are finished before reporting and routing. An empty funNum decides both the
     * reported aim and the destination, so the report always matches the route taken.
     */
    private static void handleJump(Activity activity, String caller, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        String funNum = RouteUtils.getFunNum(intent);
        int type = RouteUtils.getType(intent);
        // recommend is shortened before use, so the parseBoolean check below and the forwarded
        // "recommend" extra both see the same shortened value.
        String recommend = SimpleAnonymize.maxContentLengthShort(intent.getStringExtra("recommend"));
        RouteReportUtils.reportEnterApp(caller, type);
        // The override to "3" below changes only the report, not the route. For example, an empty
        // funNum with recommend "true" gives aim "3" but still jumps to the index.
        String aim = StringUtils.isEmpty(funNum) ? "0" : "1";
        // 无funNum且recommend为true时,aim上报为3
        if (StringUtils.isEmpty(funNum) && Boolean.parseBoolean(recommend)) {
            aim = "3";
        }
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("9")
            .putAim(aim)
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();

        String openType = SimpleAnonymize.maxContentLength(intent.getStringExtra("openType"), MAX_LENGTH_TYPE);
        String pushType = SimpleAnonymize.maxContentLength(intent.getStringExtra("pushType"), MAX_LENGTH_TYPE);
        // Push jumps always set isBackHome to true, unlike the settings and swing-gesture helpers.
        JumpBundle.Builder bundle = JumpBundle.newBuilder()
            .caller(caller)
            .isOutJump(true)
            .isBackHome(true)
            .funNum(funNum)
            .type(type)
            .put("openType", openType)
            .put("pushType", pushType)
            .put("recommend", recommend);
        if (StringUtils.isEmpty(funNum)) {
            TipsRouter.getInstance().jumpToIndexNewTask(activity, bundle.build());
        } else {
            TipsRouter.getInstance().jumpByFunNum(activity, bundle.build());
        }
    }

    /**
     * Returns false with no side effects when either argument is null, the caller differs, or the
     * action differs. True means reports were sent and a jump was started.
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // 不是推送消息点击过来
        if (!Objects.equals(caller, PUSH_CALLER)) {
            return false;
        }

        if (!Objects.equals("com.huawei.android.tips.ACTION_FEATURE_ID", safeIntent.getAction())) {
            return false;
        }
        handleJump(activity, caller, safeIntent);
        return true;
    }
}
