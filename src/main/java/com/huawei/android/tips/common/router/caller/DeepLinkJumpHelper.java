/*
 * Handles ACTION_VIEW deep links whose URI matches DEEP_LINK_SCHEME and DEEP_LINK_HOST, taking
 * funNum, docid, channel and tool from the query. isMatchJump checks the intent and hands it to
 * handleJump. handleJump anonymizes the parameters, normalizes the caller and reports the entry.
 * It then picks one of three targets: the manual screen for the ug-home tag, the index for an
 * empty or invalid funNum, or the detail via TipsRouter.jumpByFunNum. getAim encodes the same
 * funNum classification for the reported aim, so the two must change together.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.UriUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.android.tips.common.utils.SimpleAnonymize;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Objects;

public class DeepLinkJumpHelper {
    private static final String DEEP_LINK_SCHEME = "emuitips";
    private static final String DEEP_LINK_HOST = "dl";
    private static final String TAG_SUBJECT_HOME = "subject-home";
    private static final String TAG_UG_HOME = "ug-home";
    private static final String PACKAGE_INTELLIGENT = "com.huawei.intelligent";
    private static final String DEEP_LINK_DEFAULT_CALLER = "deeplink";
    /**
     * Every deep link is reported and routed with this fixed type; no type is read from the
     * intent.
     */
    private static final int DEEP_LINK_DEFAULT_TYPE = 1002;
    private static final int DEP_ID_MAX_LENGTH = 50;
    private static final int RANDOM_LEN = 6;
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Query parameter names read from the deep-link URI.
     */
    private static final class DeepLinkParams {
        static final String FUN_NUM = "funNum";
        static final String DOC_ID = "docid";
        static final String DP_ID = "dpId";
        static final String CHANNEL = "channel";
        static final String TOOL = "tool";
    }

    private DeepLinkJumpHelper() {
    }

    /**
     * The null-URI return repeats the check in isMatchJump. It comes after finishOtherActivity, so
     * other activities are already finished by then.
     */
    private static void handleJump(final Activity activity, final SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // channel, docId and tool go through filterSensitiveContentForLong before any report.
        // funNum uses anonymizeFunNum instead, and that filtered value is also what the routing
        // below compares and jumps with.
        String channel = SimpleAnonymize.filterSensitiveContentForLong(UriUtils.getQueryParameter(uri, DeepLinkParams.CHANNEL));
        String docId = SimpleAnonymize.filterSensitiveContentForLong(UriUtils.getQueryParameter(uri, DeepLinkParams.DOC_ID));
        String tool = SimpleAnonymize.filterSensitiveContentForLong(UriUtils.getQueryParameter(uri, DeepLinkParams.TOOL));
        // Only a caller equal to PACKAGE_INTELLIGENT is kept. Any other value becomes
        // DEEP_LINK_DEFAULT_CALLER, so reports never show other package names for deep links.
        String caller = RouteUtils.getCaller(activity);
        if (!StringUtils.isEqual(caller, PACKAGE_INTELLIGENT)) {
            caller = DEEP_LINK_DEFAULT_CALLER;
        }
        RouteReportUtils.reportDeepLinkEnterApp(caller, DEEP_LINK_DEFAULT_TYPE, channel, docId, tool);
        String funNum = UriUtils.getQueryParameter(uri, DeepLinkParams.FUN_NUM);
        funNum = SimpleAnonymize.anonymizeFunNum(funNum);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("10")
            .putAim(getAim(funNum))
            .putType(String.valueOf(DEEP_LINK_DEFAULT_TYPE))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .putLinkChannel(channel)
            .putLinkDocId(docId)
            .putLinkTool(tool)
            .report();

        // The ug-home tag is tested before the resource check, so it routes to the manual screen
        // whatever ResourceManager says about it. Anything that then fails
        // isFunNumResourceTypeValid, including an empty funNum, goes to the index. For example,
        // "subject-home" reaches the index with DirectRecommend true if it fails that check.
        if (isJumpToUgHome(funNum)) {
            handlerJumpToUgHome(activity, funNum, caller);
            return;
        }
        if (!isFunNumResourceTypeValid(funNum)) {
            handleJumpToIndex(activity, funNum, caller);
            return;
        }
        JumpBundle.Builder builder = JumpBundle.newBuilder()
                .caller(caller)
                .type(DEEP_LINK_DEFAULT_TYPE)
                .isOutJump(true)
                .funNum(funNum);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * DirectRecommend is true only when funNum equals TAG_SUBJECT_HOME. For example, an empty
     * funNum lands here with DirectRecommend false.
     */
    private static void handleJumpToIndex(final Activity activity, final String funNum, final String caller) {
        JumpBundle jumpBundle = JumpBundle.newBuilder()
                .caller(caller)
                .type(DEEP_LINK_DEFAULT_TYPE)
                .isOutJump(true)
                .put("DirectRecommend", isJumpToSubjectHome(funNum))
                .build();
        TipsRouter.getInstance().jumpToIndexNewTask(activity, jumpBundle);
    }

    /**
     * Navigates through ARouter rather than TipsRouter, passing the bundle under "jumpBundle". It
     * is reached only from handleJump, and only when funNum equals TAG_UG_HOME.
     */
    private static void handlerJumpToUgHome(final Activity activity, final String funNum, final String caller) {
        ARouter.getInstance().build("/detail/activity/manual")
            .withObject("jumpBundle", JumpBundle.newBuilder()
                    .type(DEEP_LINK_DEFAULT_TYPE)
                    .caller(caller)
                    .isOutJump(true)
                    .funNum(funNum)
                    .build())
            .navigation(activity);
    }

    /**
     * An empty funNum is invalid without asking ResourceManager. Otherwise every resource type
     * except the literal "invalid" counts as valid.
     */
    private static boolean isFunNumResourceTypeValid(String funNum) {
        if (StringUtils.isEmpty(funNum)) {
            return false;
        }
        String resourceType = ResourceManager.getInstance().getResourceType(funNum);
        return !StringUtils.isEqual(resourceType, "invalid");
    }

    private static boolean isJumpToSubjectHome(String tag) {
        return StringUtils.isEqual(tag, TAG_SUBJECT_HOME);
    }

    private static boolean isJumpToUgHome(String tag) {
        return StringUtils.isEqual(tag, TAG_UG_HOME);
    }

    /**
     * Valid is checked first, then the subject-home tag, then the ug-home tag. An empty funNum
     * fails all three checks and gives "0", and "subject-home" gives "3" only if its resource type
     * is not valid.
     */
    private static String getAim(String funNum) {
        if (isFunNumResourceTypeValid(funNum)) {
            return "1";
        } else if (isJumpToSubjectHome(funNum)) {
            return "3";
        } else if (isJumpToUgHome(funNum)) {
            return "4";
        }
        return "0";
    }

    /**
     * 通用的跳转，以外部intent为key进行匹配
     *
     * @param activity activity
     * @param intent intent
     * @return 是否命中
     */
    public static boolean isMatchJump(Activity activity, SafeIntent intent) {
        // Returns true only for ACTION_VIEW with the exact scheme and host. Other deep links with
        // a different scheme or host are left for other helpers.
        if (activity == null || intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // The constants sit on the left of equals, so a URI without a scheme or host yields false
        // instead of throwing.
        if (Objects.equals(Intent.ACTION_VIEW, intent.getAction())
                && DEEP_LINK_SCHEME.equals(scheme)
                && DEEP_LINK_HOST.equals(host)) {
            handleJump(activity, intent);
            return true;
        }
        return false;
    }

    /**
     * Accepts ids of the form time, underscore, then RANDOM_LEN digits, where the time must parse
     * with FORMAT_TIME. Parts after a second underscore are ignored. depId must not be null, since
     * split is called on it directly.
     */
    private static boolean isValidDepId(String depId) {
        String[] items = depId.split("_");
        if (items == null || items.length <= 1) {
            return false;
        }
        if (items[1].length() != RANDOM_LEN) {
            return false;
        }
        try {
            // Every parse failure is logged through logException and yields false. Only a parsed
            // time reaches the digits-only check on the suffix.
            LocalDateTime.parse(items[0], DateTimeFormatter.ofPattern(FORMAT_TIME));
        } catch (IllegalArgumentException e) {
            logException(e);
            return false;
        } catch (DateTimeParseException e) {
            logException(e);
            return false;
        } catch (Exception e) {
            logException(e);
            return false;
        }
        return TextUtils.isDigitsOnly(items[1]);
    }

    private static void logException(Exception e) {
        Logger.e("fail parse time", e);
    }
}
