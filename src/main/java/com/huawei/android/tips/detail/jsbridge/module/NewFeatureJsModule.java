/*
 * JS module behind the new-feature seven-day recommendation subscription. The page asks for
 * GET_SUBSCRIBE_STATE and gets a two-key map built from device checks and a per-user secure
 * setting. User actions come through the callback registered in onCreate and are matched by id to
 * big-data events; subscribe and unsubscribe also write the secure setting. setFunNum must run
 * before actions arrive for events to carry the document's funNum; until then they carry null.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import app.util.CommonUtils;

import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.jsbridge.bean.UserAction;
import com.huawei.android.tips.common.jsbridge.module.JsModule;
import com.huawei.android.util.NoExtAPIException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Js 新特性7天推荐模块
 */
public class NewFeatureJsModule extends JsModule {
    /**
     * Secure setting key: subscribe writes 1 and unsubscribe writes -1, and getStartDialogState
     * reads it back as the show state.
     */
    private static final String NEW_FEATURE_7DAY_REC = "new_feature_7day_rec";

    // 关闭订阅7日推荐
    private static final String NEW_FEATURE_7DAY_REC_UNSUBSCRIBE = "new_feature_7day_rec_unsubscribe";

    // 克隆来源手机的品牌在setting中的key
    private static final String CLONE_SRC_BRAND = "clone_src_brand";

    /**
     * Brands for which the start dialog is allowed without reading any setting.
     */
    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_HONOR = "HONOR";

    /**
     * User action ids matched in dispatchAction.
     */
    private static final String ID_CLICK_ENTRY = "clickEntry";
    private static final String ID_SHOW_SUBSCRIBE = "showSubscribe";
    private static final String ID_SUBSCRIBE = "subscribe";
    private static final String ID_CANCEL_UNSUBSCRIBE = "cancelUnsubscribe";
    private static final String ID_CLICK_UNSUBSCRIBE = "clickUnsubscribe";
    private static final String ID_UNSUBSCRIBE = "unsubscribe";
    /**
     * Status "1" marks an actual subscribe, unsubscribe or dialog show; the cancel path reports
     * "0" instead.
     */
    private static final String STAT_CHECKED = "1";
    /**
     * Written on unsubscribe; read back through String.valueOf it becomes "-1", the same string
     * getStartDialogState uses for forbid.
     */
    private static final int HIDE_SUBSCRIBE_DIALOG = -1;
    /**
     * Document funNum attached to every reported event; null until setFunNum is called.
     */
    private String funNum;

    /**
     * JS 指令 Action
     */
    private enum Action {
        /**
         * The only action; its name is both the string JS must send and the sole entry returned by
         * getSupportActionList.
         */
        GET_SUBSCRIBE_STATE
    }

    /**
     * The setting write and the report share one try, so if the write throws, the subscribe event
     * is not reported.
     */
    private static void subscribeNewFeature7DayRecommend(String funNum) {
        try {
            CommonUtils.putSecureSettingForUser(
                AppContext.getApplication(), NEW_FEATURE_7DAY_REC, 1);
            BdEventBuilder bdBuilder = BdEventFactory.create(BdEventType.SUBSCRIBE_NEW_FEATURE_RECOMMEND);
            bdBuilder.setId(funNum);
            bdBuilder.setStatus(STAT_CHECKED);
            bdBuilder.report();
            Logger.info("write to setting db success");
        } catch (NoExtAPIException | SecurityException exception) {
            Logger.logThrowable("subscribeNewFeature7DayRecommend", exception);
        }
    }

    /**
     * Same order as subscribing: a failed write skips the unsubscribe report.
     */
    private static void unsubscribeNewFeature7DayRecommend(String funNum) {
        try {
            CommonUtils.putSecureSettingForUser(
                AppContext.getApplication(), NEW_FEATURE_7DAY_REC, HIDE_SUBSCRIBE_DIALOG);
            BdEventBuilder bdBuilder = BdEventFactory.create(BdEventType.UNSUBSCRIBE_NEW_FEATURE_RECOMMEND);
            bdBuilder.setId(funNum);
            bdBuilder.setStatus(STAT_CHECKED);
            bdBuilder.report();
            Logger.info("write to setting db success");
        } catch (NoExtAPIException | SecurityException exception) {
            Logger.logThrowable("unsubscribeNewFeature7DayRecommend", exception);
        }
    }

    public void setFunNum(DocumentInfo documentInfo) {
        funNum = documentInfo.getFunNum();
    }

    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        // valueOf needs the exact enum name; any other string throws IllegalArgumentException.
        if (Action.valueOf(action) == Action.GET_SUBSCRIBE_STATE) {
            getSubscribeState(callbackIndex);
        }
    }

    @Override
    protected void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // The user action callback is registered only if a bridge is present at creation time.
        getBridgeOpt().ifPresent(tipsJsBridge -> tipsJsBridge.addUserActionCallback(this::dispatchAction));
    }

    @Override
    public List<String> getSupportActionList() {
        List<String> actionList = CommonUtils.newArrayList();
        Action[] values = Action.values();
        for (int i = 0; i < values.length; i++) {
            actionList.add(values[i].name());
        }
        return actionList;
    }

    private void dispatchAction(UserAction action) {
        if (action == null) {
            Logger.warn("action null");
            return;
        }
        String actionId = action.getId();
        // Only showSubscribe is handled whatever the element type; every other known id acts only
        // when the element type is BUTTON.
        switch (actionId) {
            case ID_SHOW_SUBSCRIBE:
                Logger.info(ID_SHOW_SUBSCRIBE);
                BdEventBuilder bdEventShowSubscribeBuilder = BdEventFactory.create(BdEventType.SHOW_SUBSCRIBE_NEW_FEATURE_RECOMMEND);
                bdEventShowSubscribeBuilder.setId(funNum);
                bdEventShowSubscribeBuilder.setStatus(STAT_CHECKED);
                bdEventShowSubscribeBuilder.report();
                break;
            case ID_SUBSCRIBE:
                if (StringUtils.isEqual(action.getType(), UserAction.ElementType.BUTTON.name())) {
                    subscribeNewFeature7DayRecommend(funNum);
                }
                break;
            case ID_UNSUBSCRIBE:
                if (StringUtils.isEqual(action.getType(), UserAction.ElementType.BUTTON.name())) {
                    unsubscribeNewFeature7DayRecommend(funNum);
                }
                break;
            case ID_CANCEL_UNSUBSCRIBE:
                if (StringUtils.isEqual(action.getType(), UserAction.ElementType.BUTTON.name())) {
                    Logger.info(ID_CANCEL_UNSUBSCRIBE);
                    BdEventBuilder bdEventCancelBuilder = BdEventFactory.create(BdEventType.UNSUBSCRIBE_NEW_FEATURE_RECOMMEND);
                    bdEventCancelBuilder.setId(funNum);
                    // Cancelling reuses the unsubscribe event type with status "0", which
                    // separates it from a real unsubscribe reported with "1".
                    bdEventCancelBuilder.setStatus("0");
                    bdEventCancelBuilder.report();
                }
                break;
            case ID_CLICK_ENTRY:
                if (StringUtils.isEqual(action.getType(), UserAction.ElementType.BUTTON.name())) {
                    Logger.info(ID_CLICK_ENTRY);
                    // Entry and unsubscribe-link clicks are reported with an id only, no status.
                    BdEventBuilder bdEventClickEntryBuilder = BdEventFactory.create(BdEventType.CLICK_ENTRY_BUTTON);
                    bdEventClickEntryBuilder.setId(funNum);
                    bdEventClickEntryBuilder.report();
                }
                break;
            case ID_CLICK_UNSUBSCRIBE:
                if (StringUtils.isEqual(action.getType(), UserAction.ElementType.BUTTON.name())) {
                    Logger.info(ID_CLICK_UNSUBSCRIBE);
                    BdEventBuilder bdEventClickUnsubscribeBuilder = BdEventFactory.create(BdEventType.CLICK_UNSUBSCRIBE_LINK);
                    bdEventClickUnsubscribeBuilder.setId(funNum);
                    bdEventClickUnsubscribeBuilder.report();
                }
                break;
            default:
                Logger.info("no match id");
                break;
        }
    }

    private void getSubscribeState(String callbackIndex) {
        // The reply is the map from getStartDialogState, sent to the page's callback index.
        getBridgeOpt().ifPresent(bridge -> bridge.callJsWithCallbackIndex(callbackIndex, getStartDialogState(), 0));
    }

    /**
     * Checks run in a fixed order: safe mode gives "1"; lite version gives "-1" with reason
     * "lite"; a brand other than HUAWEI or HONOR reads the clone source brand; any other case
     * gives "1". For example, an uncloned device of another brand that has subscribed reads 1 and
     * gets "1", and after unsubscribing gets "-1".
     */
    private static Map<String, String> getStartDialogState() {
        Map<String, String> startDialogStateMap = new HashMap<>();
        String allow = "1";
        String forbid = "-1";
        String showStartDialogString = forbid;
        String forbidDialogReason = "";
        if (CommonUtils.isSafeMode()) {
            Logger.info("is in safe mode");
            showStartDialogString = allow;
        } else if (CommonUtils.isLiteVersion()) {
            Logger.info("is in lite mode");
            forbidDialogReason = "lite";
        } else if (!StringUtils.isEqual(BRAND_HUAWEI, Build.BRAND) && !StringUtils.isEqual(BRAND_HONOR, Build.BRAND)) {
            Logger.info("brand not matched");
            // On a cloned device the source brand itself becomes the forbid reason and
            // showStartDialog stays "-1".
            forbidDialogReason = Settings.Secure.getString(AppContext.getApplication().getContentResolver(), CLONE_SRC_BRAND);
            if (StringUtils.isBlank(forbidDialogReason)) {
                Logger.info("non clone, get show state from new_feature_7day_rec");
                try {
                    // If the setting read throws, showStartDialog keeps the default "-1".
                    showStartDialogString = String.valueOf(CommonUtils.getSecureSettingForUser(AppContext.getApplication(), NEW_FEATURE_7DAY_REC));
                } catch (NoExtAPIException | SecurityException exception) {
                    Logger.logThrowable("getStartDialogState", exception);
                }
            } else {
                Logger.info("clone, no show");
            }
        } else {
            Logger.info("Build.BRAND:" + Build.BRAND);
            showStartDialogString = allow;
        }
        startDialogStateMap.put("showStartDialog", showStartDialogString);
        startDialogStateMap.put("forbidDialogReason", forbidDialogReason);
        return startDialogStateMap;
    }

}
