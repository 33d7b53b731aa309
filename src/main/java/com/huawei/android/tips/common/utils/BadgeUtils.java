/*
 * Keeps the launcher icon badge in step with two stored red-dot counts, one for subjects and one
 * for groups, held in RedDotSpUtils. setGroupBadgeNum and setSubjectBadgeState first save the
 * current count as the last value, store the new one, then call setBadgeNumber with the sum of
 * both counts. setBadgeNumber reports each changed count against the saved last values and sends
 * the number to the launcher's badge content provider on a background thread. isBadgeState asks
 * the same provider for its per-app unread map to learn whether this app's badge is shown;
 * provider failures are logged and read as no badge.
 */
package com.huawei.android.tips.common.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

/**
 * badge设置响应操作
 */
public class BadgeUtils {
    private static final String STR_CLASS = "class";

    private static final String STR_BADGE_NUMBER = "badgenumber";

    private static final String STR_PACKAGE = "package";

    private static final String STR_VALUE = "value";

    private static final String STR_PACKAGE_NAME = "packageName";

    private static final String BADGE_STR_CHANGE_BADGE = "change_badge";

    private static final String BADGE_STR_CALL_GET_ALL_UNREAD_STATES = "callGetAllUnreadStates";

    /**
     * Both the read call (callGetAllUnreadStates) and the write call (change_badge) go through
     * ContentResolver.call on this URI.
     */
    private static final String SET_BADGE_URL = "content://com.huawei.android.launcher.settings/badge/";

    /**
     * Source-type codes put on BADGE_UPDATE reports so subject and group changes can be told
     * apart.
     */
    private static final String SUBJECT_RESOURCE_CODE = "06";

    private static final String GROUP_RESOURCE_CODE = "01";

    private BadgeUtils() {
    }

    /**
     * Gives the provider's reply bundle, or empty when there is no resolver, the provider returns
     * null, or the call throws.
     */
    private static Optional<Bundle> getBadgeAllUnReadState() {
        try {
            ContentResolver localContentResolver = AppGlobal.getContext().getContentResolver();
            if (localContentResolver != null) {
                return Optional.ofNullable(localContentResolver.call(Uri.parse(SET_BADGE_URL),
                        BADGE_STR_CALL_GET_ALL_UNREAD_STATES, null, null));
            }
        } catch (IllegalArgumentException e) {
            Logger.errorFormat("Get badge error.{}", e.getClass().getSimpleName());
        } catch (Exception e) {
            Logger.errorFormat("Get badge error.{}", e.getClass().getSimpleName());
        }
        return Optional.empty();
    }

    /**
     * 获取badge总数（专题红点与群组红点数量之和）
     *
     * @return badge总数
     */
    public static int getBadgeNumber() {
        // Sum of the stored counts; e.g. a subject count of 1 and a group count of 3 give 4.
        int subjectNum = getSubjectRedDotNum();
        int groupNum = getGroupBadgeNum();
        Logger.infoFormat("subject badge num is {} and group badge num is {}", subjectNum, groupNum);
        return subjectNum + groupNum;
    }

    /**
     * 获得群组红点数量
     *
     * @return 群组红点数量
     */
    public static int getGroupBadgeNum() {
        return RedDotSpUtils.getGroupRedDotNum();
    }

    /**
     * 获得专题红点数量
     *
     * @return 专题红点数量
     */
    public static int getSubjectRedDotNum() {
        return RedDotSpUtils.getSubjectRedDotNum();
    }

    /**
     * 当前app是否显示桌面角标
     *
     * @return true:显示，false:不显示
     */
    public static boolean isBadgeState() {
        Optional<Bundle> bundleOpt = getBadgeAllUnReadState();
        if (!bundleOpt.isPresent()) {
            return false;
        }

        SafeBundle bundle = new SafeBundle(bundleOpt.get());
        Map<Object, Object> iconBadgeMap = null;
        Serializable value = bundle.getSerializable(STR_VALUE);
        // The value entry must be a Map; anything else, including no entry at all, leads to false.
        iconBadgeMap = (value instanceof Map) ? (Map) value : null;
        if (iconBadgeMap == null) {
            Logger.info("iconBadgeMap is null");
            return false;
        }

        boolean isBadgeOn = false;
        String currentPackageName = AppInfoUtils.getAppId();
        // Keys may be a Bundle carrying a packageName or a plain package-name String; the first
        // matching key whose value is a Boolean decides the result, while a matching key with a
        // non-Boolean value is skipped and the loop continues.
        for (Map.Entry<Object, Object> item : iconBadgeMap.entrySet()) {
            if ((item.getKey() instanceof Bundle) && isSameApp((Bundle) item.getKey(), currentPackageName)) {
                if ((item.getValue() instanceof Boolean)) {
                    isBadgeOn = (boolean) item.getValue();
                    break;
                }
            } else if ((item.getKey() instanceof String)
                    && StringUtils.equals((String) item.getKey(), currentPackageName)) {
                if ((item.getValue() instanceof Boolean)) {
                    isBadgeOn = (boolean) item.getValue();
                    break;
                }
            }
        }

        Logger.infoFormat("current app shows icon badge.{}", isBadgeOn);
        return isBadgeOn;
    }

    private static boolean isSameApp(Bundle bundle, String currentPackageName) {
        SafeBundle bundleAdapter = new SafeBundle(bundle);
        return StringUtils.equals(bundleAdapter.getString(STR_PACKAGE_NAME), currentPackageName);
    }

    /**
     * Compares the stored counts with the last counts saved by the setters and sends one
     * BADGE_UPDATE event per changed count; e.g. groups going from 2 to 5 send the group code with
     * last 2 and current 5.
     */
    private static void reportBadgeNumChange(int groupNum, int subjectNum) {
        int lastSubjectRedDotNum = RedDotSpUtils.getLastSubjectRedDotNum();
        int lastGroupRedDotNum = RedDotSpUtils.getLastGroupRedDotNum();
        if (groupNum != lastGroupRedDotNum) {
            Logger.infoFormat("Group num changed before is {}，now is {}", lastGroupRedDotNum, groupNum);
            reportMessageForBadge(GROUP_RESOURCE_CODE, lastGroupRedDotNum, groupNum);
        }
        if (subjectNum != lastSubjectRedDotNum) {
            Logger.infoFormat("subject num changed before is {}，now is {}", lastSubjectRedDotNum, subjectNum);
            reportMessageForBadge(SUBJECT_RESOURCE_CODE, lastSubjectRedDotNum, subjectNum);
        }
    }

    private static void reportMessageForBadge(String srcType, int lastCount, int currentCount) {
        Reporter.bd(BdEventType.BADGE_UPDATE).putSrcType(srcType).putLastCount(lastCount)
            .putCurrentCount(currentCount).report();
    }

    /**
     * 设置app badge数量
     *
     * @param badgeNum badge数量
     */
    public static void setBadgeNumber(int badgeNum) {
        // Only a domestic ROM running a domestic build updates the badge; otherwise the method
        // returns without reporting or sending anything.
        if (!DeviceUtils.isDomesticRom() || AppInfoUtils.isOverseaApp()) {
            return;
        }
        Application application = AppGlobal.getContext();
        String packageName = application.getPackageName();
        Bundle localBundle = new Bundle();
        localBundle.putString(STR_PACKAGE, packageName);
        // The provider needs the class of the app's launch activity; if the package manager, the
        // launch intent or its component is missing, nothing is reported or sent.
        Optional.ofNullable(application.getPackageManager())
            .map(pm -> pm.getLaunchIntentForPackage(packageName))
            .map(Intent::getComponent)
            .ifPresent(components -> {
                // The change report reads the stored counts rather than badgeNum, so it reflects
                // what the calling setter has just stored.
                int subjectNum = getSubjectRedDotNum();
                int groupNum = getGroupBadgeNum();
                reportBadgeNumChange(groupNum, subjectNum);
                // Negative numbers are clamped, e.g. -2 is sent as 0.
                int num = badgeNum;
                if (badgeNum < 0) {
                    num = 0;
                }
                localBundle.putString(STR_CLASS, components.getClassName());
                localBundle.putInt(STR_BADGE_NUMBER, num);
                try {
                    ContentResolver localContentResolver = application.getContentResolver();
                    if (localContentResolver != null) {
                        // The provider call runs on a ThreadUtils worker, so exceptions thrown
                        // there are outside this try block, and the log line below is written
                        // before the call finishes.
                        Runnable run = () -> localContentResolver.call(Uri.parse(SET_BADGE_URL),
                            BADGE_STR_CHANGE_BADGE, null, localBundle);
                        ThreadUtils.execute(run);
                    }
                    Logger.infoFormat("badge num is {}", num);
                } catch (IllegalArgumentException e) {
                    Logger.errorFormat("set badge error.{}", e.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.errorFormat("set badge error.{}", e.getClass().getSimpleName());
                }
            });
    }

    /**
     * 设置群组红点数量
     *
     * @param num 群组红点数量
     */
    public static void setGroupBadgeNum(int num) {
        // Clamped before storing, so this path never stores a negative group count.
        if (num < 0) {
            num = 0;
        }
        int subRedDotNum = getSubjectRedDotNum();
        // The old group count is saved as the last value before it is overwritten, so
        // reportBadgeNumChange can compare against it.
        RedDotSpUtils.setLastGroupRedDotNum(RedDotSpUtils.getGroupRedDotNum());
        RedDotSpUtils.setGroupRedDotNum(num);
        setBadgeNumber(subRedDotNum + num);
    }

    /**
     * 设置专题红点数量
     *
     * @param isContainsUnReadSubject 专题信息中是否含有未读项
     */
    public static void setSubjectBadgeState(boolean isContainsUnReadSubject) {
        // The stored subject count is 0 or 1: 1 only when there is unread subject content and a
        // subject tab exists.
        int subjectBadgeState = isContainsUnReadSubject && RedDotSpUtils.hasSubjectTab() ? 1 : 0;
        RedDotSpUtils.setLastSubjectRedDotNum(RedDotSpUtils.getSubjectRedDotNum());
        RedDotSpUtils.setSubjectRedDotNum(subjectBadgeState);
        setBadgeNumber(subjectBadgeState + getGroupBadgeNum());
    }
}
