package com.huawei.android.tips.common.router.record;

import android.app.Activity;

import com.huawei.android.tips.common.router.caller.DeepLinkJumpHelper;
import com.huawei.android.tips.common.router.caller.DraleRiaJumpHelper;
import com.huawei.android.tips.common.router.caller.HiVoiceJumpHelper;
import com.huawei.android.tips.common.router.caller.RouteReportUtils;
import com.huawei.android.tips.common.router.caller.SmartTipHelper;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Records which outside caller entered the app, and hands intents that the route activity does
 * not match itself to the caller helpers of common.router.caller.
 */
public final class RouteHandler {
    private static volatile String lastCaller = "";
    private static volatile int lastType;

    private RouteHandler() {
    }

    /**
     * Keeps the entry and reports it as an ENTER event.
     */
    public static void recordRoute(String caller, int type) {
        lastCaller = caller == null ? "" : caller;
        lastType = type;
        RouteReportUtils.reportEnterApp(lastCaller, type);
    }

    public static void handleCaller(String caller, int type) {
        recordRoute(caller, type);
    }

    public static String getLastCaller() {
        return lastCaller;
    }

    public static int getLastType() {
        return lastType;
    }

    /**
     * Deep links, the voice assistant and the car entries; true when one of them took the intent.
     */
    public static boolean tryHandle(Activity activity, SafeIntent intent) {
        return DeepLinkJumpHelper.isMatchJump(activity, intent) || HiVoiceJumpHelper.isMatchJump(activity, intent)
                || DraleRiaJumpHelper.isMatchJump(activity, intent);
    }

    /**
     * Feature entries of the smart-tip caller; true when it took the intent.
     */
    public static boolean tryHandleFeature(Activity activity, SafeIntent intent) {
        return SmartTipHelper.isMatchJump(activity, intent);
    }
}
