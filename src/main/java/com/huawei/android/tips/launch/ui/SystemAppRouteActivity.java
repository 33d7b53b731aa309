/*
 * Handles launches from system search before normal routing. shouldSkipRouting recognises two
 * actions. A clicked search result is reported, saved to search history and opened through
 * Navigator.jump. A request for more results opens the search screen with the query. Both branches
 * return true, while a null intent or any other action returns false.
 */
package com.huawei.android.tips.launch.ui;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventReport;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.IntentParser;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.record.RouteHandler;
import com.huawei.android.tips.common.cache.SearchCache;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.TextFormatUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.event.BdEventCreator;

import java.util.Objects;

/**
 * 系统应用跳转界面
 */
public class SystemAppRouteActivity extends RouteActivity {
    @Override
    protected boolean shouldSkipRouting(@NonNull SafeIntent intent) {
        if (intent == null) {
            return false;
        }
        String name = IntentParser.parseRouteName(this, intent);
        String action = intent.getAction();
        if (Objects.equals("com.huawei.android.tips.GLOBAL_SEARCH_CLICKED", action)) {
            AppContext.notifyActivityChanged(this);
            // Type 31 is used when the intent carries no type. The type is recorded with the route
            // name and sent in the reports.
            int type = IntentParser.parseIntOrDefault(intent, 31);
            RouteHandler.recordRoute(name, type);
            String id = IntentParser.parseId(intent);
            // Outer-jump event with source code "13" and "1" for a result click; the more-results
            // branch sends "2" instead.
            BdEventBuilder eventBuilder =
                    BdEventCreator.create(BdEventType.JUMP_FROM_OUTER, name, "13", "1");
            eventBuilder.setType(String.valueOf(type));
            eventBuilder.setId(id);
            // The resource code found for the clicked id becomes the event's source type.
            String srcType = ResourceManager.getInstance().getResourceCode(id);
            eventBuilder.setSrcType(srcType);
            eventBuilder.report();
            RouteBuilder.Builder builder = RouteBuilder.builder();
            builder.setSource(name);
            builder.setType(type);
            builder.setFromSystem(true);
            String anchor = intent.getStringExtra("anchor");
            // The anchor is passed on only when its resource category is "ugsection"; any other
            // anchor is dropped.
            if (StringUtils.isEqual(ResourceManager.getInstance().getResourceCategory(anchor),
                    "ugsection")) {
                // 处理跳转到用户指南搜索结果，透传参数
                builder.putExtra("anchor", anchor);
            }
            // The query is cut to 50 characters before it is sanitized, so a 120-character query
            // keeps only its first 50.
            String word = TextFormatUtils.truncate(intent.getStringExtra("searchWord"), 50);
            word = TextFormatUtils.sanitize(word);
            SearchCache.addSearchHistory(word);
            // The click report names the search app as caller and carries the word, the clicked id
            // and device and app details. reportNow sends it immediately.
            HaEventReport haEventReport = BdEventFactory.createHaEvent(HaEventType.SEARCH_RESULT_CLICK);
            haEventReport.setCaller("com.huawei.search");
            haEventReport.setWord(word);
            haEventReport.setClickId(id);
            haEventReport.setProduct(AppInfoUtils.getInfo().getProduct());
            haEventReport.setCb(AppInfoUtils.getInfo().getCb());
            haEventReport.setLanguage(AppInfoUtils.getInfo().getLanguage());
            haEventReport.setEmui(AppInfoUtils.getInfo().getEmui());
            haEventReport.setAppVersion(DeviceUtils2.getAppVersion());
            haEventReport.reportNow();
            // The id is set on the route last, and Navigator.jump then opens the target. Returning
            // true tells the caller this activity already handled routing.
            builder.setId(id);
            Navigator.jump(this, builder.build());
            return true;
        } else if (Objects.equals("com.huawei.android.tips.GLOBAL_SEARCH_MORE", action)) {
            AppContext.notifyActivityChanged(this);
            int type = IntentParser.parseIntOrDefault(intent, 31);
            RouteHandler.recordRoute(name, type);
            BdEventBuilder eventBuilder =
                    BdEventCreator.create(BdEventType.JUMP_FROM_OUTER, name, "13", "2");
            eventBuilder.setType(String.valueOf(type));
            eventBuilder.report();
            BdEventBuilder clickEvent =
                    BdEventFactory.createBdEvent(
                            BdEventType.SEARCH_CLICK);
            // A separate search click event is reported with from "9".
            clickEvent.setFrom("9");
            clickEvent.report();
            String word = TextFormatUtils.truncate(intent.getStringExtra("searchWord"), 50);
            word = TextFormatUtils.sanitize(word);
            // The search screen receives the query, source and type inside the route bundle under
            // the key "jumpBundle".
            Postcard postcard = ARouter.getInstance().build("/search/activity/search");
            RouteBuilder.Builder builder = RouteBuilder.builder();
            builder.setSource(name);
            builder.setFromSystem(true);
            builder.putExtra("searchWord", word);
            builder.setType(type);
            postcard.withObject("jumpBundle", builder.build())
                    .navigation(this);
            return true;
        }
        return false;
    }
}
