/*
 * Sends feature-ID intents from either of two gallery packages straight to a feature detail,
 * reporting the entry before the jump. isMatchJump checks the caller before the action, so the
 * same action from any other caller is left for other helpers.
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

public class GalleryJumpHelper {
    private GalleryJumpHelper() {
    }

    /**
     * Follows the same detail flow as the other helpers, with its own from value "8" and the type
     * read from the intent without a default. The caller comes from isMatchJump, so it is computed
     * only once.
     */
    private static void handleGalleryJump(final Activity activity, final String caller, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(intent);
        RouteReportUtils.reportEnterApp(caller, type);
        String funNum = RouteUtils.getFunNum(intent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("8")
            .putAim("1")
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true).funNum(funNum);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * 通用的跳转，以外部intent为key进行匹配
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
        // Both comparisons use Objects.equals, so a null caller simply fails the match.
        if (Objects.equals(caller, "com.huawei.photos") || Objects.equals(caller, "com.android.gallery3d")) {
            String action = intent.getAction();
            if (Objects.equals("com.huawei.android.tips.ACTION_FEATURE_ID", action)) {
                handleGalleryJump(activity, caller, intent);
                return true;
            }
        }
        return false;
    }
}
