/*
 * Sends enter and quit statistic events through Reporter. Enter events carry a caller and a type,
 * taken either from an Activity's launching intent or passed in directly. The deep-link variant
 * adds link channel, document id and tool. The quit event encodes consent state as a type code and
 * then calls Reporter.resetHaNo.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;

import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

/**
 * 路由的统计操作
 *
 */
public class RouteReportUtils {
    // 未勾选隐私声明
    private static final int TYPE_NOT_CONFIRM_STATEMENT = 0;

    // 勾选隐私声明
    private static final int TYPE_CONFIRM_STATEMENT = 10;

    // 勾选隐私声明及推送
    private static final int TYPE_CONFIRM_STATEMENT_AND_PUSH = 11;

    private RouteReportUtils() {
    }

    /**
     * 上报深度链接的App启动事件
     *
     * @param linkChannel 链接渠道
     * @param linkDocId 链接文档id
     */
    static void reportDeepLinkEnterApp(
        String caller, int type, String linkChannel, String linkDocId, String linkTool) {
        // Sends the same ENTER event as reportEnterApp(String, int), plus three link fields. It is
        // package-private, so only helpers in this package can call it.
        Reporter.bd(BdEventType.ENTER)
            .putCaller(caller)
            .putType(String.valueOf(type))
            .putLinkChannel(linkChannel)
            .putLinkDocId(linkDocId)
            .putLinkTool(linkTool)
            .report();
    }

    /**
     * 上报App启动事件
     *
     */
    public static void reportEnterApp(Activity activity) {
        // A null activity means nothing is reported.
        if (Objects.isNull(activity)) {
            return;
        }
        // Wraps the activity's launching intent so caller and type are read through the same
        // RouteUtils calls the jump helpers use.
        SafeIntent commonIntent = new SafeIntent(activity.getIntent());
        String caller = RouteUtils.getCaller(activity, commonIntent);
        int type = RouteUtils.getType(commonIntent);
        reportEnterApp(caller, type);
    }

    /**
     * 上报App退出事件
     *
     */
    public static void reportQuitApp() {
        // The push check runs after the statement check and overrides it. Statement true with push
        // false gives 10; both false gives 0; push true gives 11 whatever the statement flag is.
        int type = TYPE_NOT_CONFIRM_STATEMENT;
        boolean isConfirmStatement = AuthorizationUtils.isConfirmStatement();
        if (isConfirmStatement) {
            type = TYPE_CONFIRM_STATEMENT;
        }

        boolean isConfirmPush = AuthorizationUtils.isConfirmPush();
        if (isConfirmPush) {
            type = TYPE_CONFIRM_STATEMENT_AND_PUSH;
        }
        // The quit event is reported before resetHaNo is called below, so the reset never comes
        // ahead of the report.
        Reporter.bd(BdEventType.QUIT).putType(String.valueOf(type)).report();

        // 重置Ha_No
        Reporter.resetHaNo();
    }

    /**
     * 上报App启动
     * @param caller 调用方
     * @param type 类型
     */
    public static void reportEnterApp(String caller, int type) {
        // Every jump helper in this package calls this overload right after resolving caller and
        // type, before its own outer-jump report.
        Reporter.bd(BdEventType.ENTER)
            .putCaller(caller)
            .putType(String.valueOf(type))
            .report();
    }
}
