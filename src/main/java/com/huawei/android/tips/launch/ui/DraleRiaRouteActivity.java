/*
 * Entry activity for two external actions, an ongoing-card action and an entertainment-tab action.
 * shouldSkipRouting recognizes the action, records the caller through RouteHandler, reports a
 * JUMP_FROM_OUTER event and navigates with ARouter to a detail or index page in a fresh task. It
 * returns true only in those two cases. onCreate closes the activity right after the base
 * creation, so it shows nothing of its own.
 */
package com.huawei.android.tips.launch.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.router.IntentParser;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.record.RouteHandler;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

/**
 * Tips HiCar跳转Activity
 *
 */
public class DraleRiaRouteActivity extends RouteActivity {

    @Override
    protected boolean shouldSkipRouting(@NonNull SafeIntent safeIntent) {
        // A null intent is treated as not handled, the same result as an unknown action.
        if (safeIntent == null) {
            return false;
        }
        String action = safeIntent.getAction();
        boolean handled = false;
        // DraleRia ongoing 处理
        if (Objects.equals("com.huawei.android.tips.action.DRALERIA_ONGOING", action)) {
            String caller = IntentParser.getCaller(this, safeIntent);
            RouteHandler.handleCaller(caller, IntentParser.getLaunchExtra(safeIntent));
            String funNum = safeIntent.getStringExtra("str_funNum");
            // A missing or empty str_funNum extra falls back to a fixed id, so the report and the
            // route always carry one.
            funNum = StringUtils.isEmpty(funNum) ? "SF-10169677_f2001" : funNum;
            // BD上报
            BdEventBuilder eventBuilder = BdEventFactory.create(BdEventType.JUMP_FROM_OUTER);
            eventBuilder.setCaller(caller);
            eventBuilder.setFrom("3");
            eventBuilder.setAim("1");
            eventBuilder.setType(String.valueOf(IntentParser.getJumpType(safeIntent, 30)));
            eventBuilder.setId(funNum);
            eventBuilder.setSrcType("80");
            eventBuilder.report();
            // 打开卡片详情页
            Postcard postcard = ARouter.getInstance().build("/draleria/activity/detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withAction("com.huawei.android.tips.action.DRALERIA_ONGOING");
            RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setDetailPage(true);
            builder.setCaller(caller);
            builder.setSource("18");
            builder.setFunNum(funNum);
            // The route data built here travels as the jumpBundle object; NEW_TASK together with
            // CLEAR_TASK starts the detail page in a task cleared of earlier activities.
            postcard.withObject("jumpBundle", builder.build()).navigation(this);
            handled = true;
        } else if (Objects.equals("huawei.intent.action.draleria.ENTERTAINMENT", action)) {
            String caller = IntentParser.getCaller(this, safeIntent);
            RouteHandler.handleCaller(caller, IntentParser.getLaunchExtra(safeIntent));
            // Unlike the ongoing branch, the fun number comes from IntentParser with no local
            // fallback, and the report uses aim "0" and jump-type argument 31.
            String funNum = IntentParser.getFunNum(safeIntent);
            // BD上报
            BdEventBuilder eventBuilder = BdEventFactory.create(BdEventType.JUMP_FROM_OUTER);
            eventBuilder.setCaller(caller);
            eventBuilder.setFrom("3");
            eventBuilder.setAim("0");
            eventBuilder.setType(String.valueOf(IntentParser.getJumpType(safeIntent, 31)));
            eventBuilder.setId(funNum);
            eventBuilder.setSrcType("80");
            eventBuilder.report();
            // The voice-help flag defaults to false and is forwarded unchanged to the index page.
            boolean isOpenVoiceHelp = safeIntent.getBooleanExtra("isOpenVoiceHelp", false);
            // 打开"娱乐"tab
            Postcard postcard = ARouter.getInstance().build("/draleria/activity/index")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withAction("huawei.intent.action.draleria.ENTERTAINMENT")
                .withBoolean("isOpenVoiceHelp", isOpenVoiceHelp);
            // This route is marked as not a detail page and carries only the caller, without a
            // source or fun number.
            RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setDetailPage(false);
            builder.setCaller(caller);
            postcard.withObject("jumpBundle", builder.build()).navigation(this);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing right after super.onCreate means this activity never stays visible; any page
        // it starts runs in its own new task.
        finish();
    }
}
