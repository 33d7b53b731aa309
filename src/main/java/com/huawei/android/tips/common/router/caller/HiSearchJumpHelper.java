/*
 * Handles the two global-search actions: a clicked result opens the feature detail, and "more"
 * opens the in-app search page with the query. Each handler reports the entry with
 * HI_SEARCH_TYPE_VALUE as the fallback type. Each also caps the search word at 50 characters and
 * filters it through SimpleAnonymize before using it. The detail path also stores the word in
 * SearchCache and sends an HA click event via reportHaHiSearchClick before it navigates.
 */
package com.huawei.android.tips.common.router.caller;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.cache.SearchCache;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.RouteUtils;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.SimpleAnonymize;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

public class HiSearchJumpHelper {
    // HiSearch 对应的type值
    private static final int HI_SEARCH_TYPE_VALUE = 31;
    /**
     * From value for the separate SEARCH_CLICK event sent when the user asks for more results.
     */
    private static final String REPORT_SEARCH_MORE = "9";

    private HiSearchJumpHelper() {
    }

    /**
     * 跳转到详情
     *
     * @param activity activity
     * @param caller caller
     * @param intent  跳转的intent
     */
    private static void handleJumpToDetail(final Activity activity, final String caller, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(intent, HI_SEARCH_TYPE_VALUE);
        RouteReportUtils.reportEnterApp(caller, type);
        String funNum = RouteUtils.getFunNum(intent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("13")
            .putAim("1")
            .putType(String.valueOf(type))
            .putId(funNum)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
        // funNum is added to this builder only at the final jump, after the anchor and search-word
        // steps.
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true);
        String anchor = intent.getStringExtra("anchor");
        // The anchor is forwarded only when ResourceManager classifies it as "ugsection"; any
        // other or missing anchor is dropped.
        if (StringUtils.isEqual(ResourceManager.getInstance().getResourceType(anchor), "ugsection")) {
            // 只处理ug功能的小节锚点
            builder.put("anchor", anchor);
        }
        String searchKeyWord = intent.getStringExtra("searchWord");
        // The length cap runs before filtering, so the filter only sees the truncated text. The
        // result is what goes into history and the HA event.
        searchKeyWord =
            SimpleAnonymize.filterSensitiveContent(SimpleAnonymize.maxContentLength(searchKeyWord, 50));
        // History is written for every clicked result and before navigation, so it is recorded
        // even when the jump itself goes elsewhere.
        SearchCache.addSearchHistory(searchKeyWord);
        reportHaHiSearchClick(searchKeyWord, funNum);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.funNum(funNum).build());
    }

    /**
     * 跳转到搜索结果
     *
     * @param activity activity
     * @param caller caller
     * @param intent  跳转的intent
     */
    private static void handleJumpToSearchMore(final Activity activity, final String caller, SafeIntent intent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(intent, HI_SEARCH_TYPE_VALUE);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER)
            .putCaller(caller)
            .putFrom("13")
            .putAim("2")
            .putType(String.valueOf(type))
            .report();
        // Two BD events are sent here: the jump with aim "2" and a SEARCH_CLICK marked with
        // REPORT_SEARCH_MORE.
        Reporter.bd(BdEventType.SEARCH_CLICK).putFrom(REPORT_SEARCH_MORE).report();
        String searchKeyWord = intent.getStringExtra("searchWord");
        searchKeyWord =
            SimpleAnonymize.filterSensitiveContent(SimpleAnonymize.maxContentLength(searchKeyWord, 50));
        // The filtered word travels in the bundle under "searchWord". Unlike the detail path, this
        // path adds nothing to SearchCache and sends no HA event.
        ARouter.getInstance().build("/search/activity/search")
                .withObject("jumpBundle", JumpBundle.newBuilder()
                        .caller(caller)
                        .isOutJump(true)
                        .put("searchWord", searchKeyWord)
                        .type(type)
                        .build())
                .navigation(activity);
    }

    /**
     * hiSearch跳转，有两种情况处理
     * 1、点击搜索结果，跳转到详情页，ug功能的小节锚点一并带入
     * 2、查看更多，跳转到搜索结果页
     *
     * @param activity activity
     * @param intent intent
     * @return 是否命中
     */
    public static boolean isMatchJump(Activity activity, SafeIntent intent) {
        if (activity == null || intent == null) {
            return false;
        }
        // The caller is resolved before the action is checked and then passed to both handlers, so
        // they report the same value.
        String caller = RouteUtils.getCaller(activity, intent);
        String action = intent.getAction();
        if (Objects.equals("com.huawei.android.tips.GLOBAL_SEARCH_CLICKED", action)) {
            handleJumpToDetail(activity, caller, intent);
            return true;
        } else if (Objects.equals("com.huawei.android.tips.GLOBAL_SEARCH_MORE", action)) {
            handleJumpToSearchMore(activity, caller, intent);
            return true;
        }
        return false;
    }

    /**
     * Uses a fixed search-package caller rather than the intent's caller. It reads product region,
     * doc version, language and the emui value from ConfigUtils, and the app version code from
     * AppInfoUtils, at the time of each call.
     */
    private static void reportHaHiSearchClick(String word, String clickId) {
        Reporter.ha(HaEventType.SEARCH_RESULT_CLICK)
            .putCaller("com.huawei.search")
            .putWord(word)
            .putClickId(clickId)
            .putProduct(ConfigUtils.getConfig().getProductRegion())
            .putDocVersion(ConfigUtils.getConfig().getDocVersion())
            .putLanguage(ConfigUtils.getConfig().getLanguage())
            .putEmui(ConfigUtils.getConfig().getEmui())
            .putAppVersion(String.valueOf(AppInfoUtils.getAppVersionCode()))
            .report();
    }
}
