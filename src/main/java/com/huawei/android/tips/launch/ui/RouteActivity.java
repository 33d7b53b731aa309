/*
 * Routes an incoming intent to one destination screen, based on the calling package and the intent
 * action. onCreate first returns early when RestrictUtils reports a restriction; otherwise it runs
 * app initialization and then walks a fixed chain of caller-and-action rules. A single handled
 * flag makes the first matching rule win and skips every later one. Every rule written here
 * records the route with RouteHandler, reports a JUMP_FROM_OUTER event and passes a built
 * RouteBuilder to Navigator. RouteHandler.tryHandle and tryHandleFeature are consulted at fixed
 * points in the chain and can claim the intent themselves, and the activity finishes itself
 * whenever it is paused.
 */
package com.huawei.android.tips.launch.ui;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.BdEventCreator;
import app.util.CommonUtils;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.init.AppInitializer;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.IntentParser;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.record.RouteHandler;
import com.huawei.android.tips.common.ui.BaseSecureIntentActivity;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

/**
 * Subclasses can override shouldSkipRouting to bypass all routing while still getting
 * initialization and the privacy-based reset at the end of onCreate.
 */
public class RouteActivity extends BaseSecureIntentActivity {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A restricted state returns right after super.onCreate, so none of the initialization,
        // routing or privacy-reset steps below run.
        boolean isRestricted = RestrictUtils.isRestricted();
        if (isRestricted) {
            return;
        } else {
            // The device-card consumer runs only when the provider is present. The start time
            // comes from uptimeMillis, a monotonic clock that wall-clock changes do not affect.
            CommonUtils.getDeviceCardProvider().ifPresent(ClearDeviceCardConsumer.INSTANCE);
            AppInfoUtils.setStartTime(SystemClock.uptimeMillis());
            AppInitializer.initialize();
        }
        SafeIntent intent = getIntent();
        // The intent is passed to shouldSkipRouting before any null check, and the base version
        // returns false.
        boolean skipRouting = shouldSkipRouting(intent);

        // When routing is skipped, every route below is bypassed but the privacy check at the end still runs
        boolean handled = skipRouting;

        // These first rules match on action, and two of them also on the resolved caller. They
        // take priority over RouteHandler.tryHandle, which is only consulted if none of them
        // match.
        if (!handled && intent != null) {
            String packageName = IntentParser.getCaller(this, intent);
            String action = intent.getAction();
            // Matches the banner action from any caller. The caller is resolved again into
            // packname from the same intent and used instead of packageName.
            if (Objects.equals(action, "com.huawei.android.tips.ACTION_JUMP_TO_NEW_BANNER")) {
                AppContext.notifyActivityChanged(this);
                int source = IntentParser.getSource(intent);
                String packname = IntentParser.getCaller(this, intent);
                RouteHandler.recordRoute(packname, source);
                BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER, packname, "2", "1");
                bdEventBuilder.setType(String.valueOf(source));
                // One fixed ID serves as the event ID, the key for the resource-code lookup and
                // the route's feature ID, so all three agree.
                String id = "SF-10044789_f301";
                bdEventBuilder.setId(id);
                bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(id));
                bdEventBuilder.report();
                // Silent navigation is requested only when the parsed source equals 2. For
                // example, source 2 gives silent true and source 1 gives false.
                boolean silent = source == 2;
                RouteBuilder.Builder builder = RouteBuilder.builder();
                builder.setNewTask(true);
                builder.setSilent(silent);
                builder.setFeatureId(id);
                builder.setPackageName(packname);
                builder.setSource(source);
                RouteBuilder param = builder.build();
                Navigator.navigateTo(this, param);
                handled = true;
            } else if (Objects.equals("com.huawei.tips", packageName) &&
                    Objects.equals(action, "com.huawei.android.tips.ACTION_FEATURE_ID")) {
                // Reached only when the caller is the tips package itself and the action is
                // ACTION_FEATURE_ID. Feature-id intents from other callers fall through to later
                // rules.
                AppContext.notifyActivityChanged(this);
                int source = IntentParser.getSource(intent);
                final String caller = IntentParser.getCaller(this, intent);
                RouteHandler.recordRoute(caller, source);

                String featureId = IntentParser.getFeatureId(intent);
                BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER, caller, "2", "1");
                bdEventBuilder.setType(String.valueOf(source));
                bdEventBuilder.setId(featureId);
                bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(featureId));
                bdEventBuilder.report();
                boolean silent = source == 2;
                // prodId is normalized before being forwarded. Only this branch and the generic
                // feature-id branch further down forward it.
                String prodId = DeviceUtils3.normalizeValue(intent.getStringExtra("prodId"));
                RouteBuilder.Builder builder = RouteBuilder.builder();
                builder.setNewTask(true);
                builder.setSilent(silent);
                builder.setFeatureId(featureId);
                builder.setPackageName(caller);
                builder.setSource(source);
                builder.putParam("prodId", prodId);
                RouteBuilder param = builder.build();
                Navigator.navigateTo(this, param);
                handled = true;
            } else if (Objects.equals("com.huawei.tips", packageName) &&
                    Objects.equals(action, "com.huawei.emuimanual.ACTION_VIEW_TIPS")) {
                // Unlike the two branches above, this one does not call notifyActivityChanged and
                // sets no feature ID on the route, although it still reports the parsed one. It
                // also uses navigateAndFinish.
                int source = IntentParser.getSource(intent);
                final String packname = IntentParser.getCaller(this, intent);
                RouteHandler.recordRoute(packname, source);

                String featureId = IntentParser.getFeatureId(intent);
                // The aim argument here is "0", where the two branches above pass "1".
                BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER, packname, "2", "0");
                bdEventBuilder.setType(String.valueOf(source));
                bdEventBuilder.setId(featureId);
                bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(featureId));
                bdEventBuilder.report();

                RouteBuilder.Builder builder = RouteBuilder.builder();
                builder.setNewTask(true);
                builder.setSource(source);
                builder.setPackageName(packname);
                RouteBuilder param = builder.build();
                Navigator.navigateAndFinish(this, param);
                handled = true;
            }
        }
        // Because of short-circuiting, tryHandle runs only when nothing above matched. If it
        // returns true, this whole block is skipped and control goes straight to the privacy
        // check.
        if (!handled && !RouteHandler.tryHandle(this, intent)) {
            if (intent != null) {
                String packName = IntentParser.getCaller(this, intent);
                String intentAction = intent.getAction();
                // Matches either gallery package name, but only with ACTION_FEATURE_ID. Other
                // actions from these callers continue down the chain.
                if ((Objects.equals(packName, "com.huawei.photos") ||
                        Objects.equals(packName, "com.android.gallery3d")) &&
                        Objects.equals("com.huawei.android.tips.ACTION_FEATURE_ID", intentAction)) {
                    AppContext.notifyActivityChanged(this);
                    int source = IntentParser.getSource(intent);
                    RouteHandler.recordRoute(packName, source);

                    String featureId = IntentParser.getFeatureId(intent);
                    BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER,
                            packName, "8", "1");
                    bdEventBuilder.setType(String.valueOf(source));
                    bdEventBuilder.setId(featureId);
                    bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(featureId));
                    bdEventBuilder.report();

                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setPackageName(packName);
                    builder.setSource(source);
                    builder.setNewTask(true);
                    builder.setFeatureId(featureId);
                    RouteBuilder param = builder.build();
                    Navigator.navigateTo(this, param);
                    handled = true;
                }
            }

            if (!handled) {
                if (intent != null) {
                    String caller = IntentParser.getCaller(this, intent);

                    // The caller is compared to the literal TipsPush tag rather than to a package
                    // name, and the action must also be ACTION_FEATURE_ID.
                    if (Objects.equals(caller, "TipsPush") &&
                            Objects.equals("com.huawei.android.tips.ACTION_FEATURE_ID", intent.getAction())) {
                        AppContext.notifyActivityChanged(this);
                        String featureId = IntentParser.getFeatureId(intent);
                        int source = IntentParser.getSource(intent);
                        String recommend = DeviceUtils3.sanitizeRecommend(intent.getStringExtra("recommend"));
                        RouteHandler.recordRoute(caller, source);

                        // A non-empty featureId gives aim 1. An empty one gives 0, or 3 when the
                        // sanitized recommend parses as true. For example, an empty ID with
                        // recommend "TRUE" gives 3, since Boolean.parseBoolean ignores case. An
                        // empty ID with recommend null gives 0, since parseBoolean returns false
                        // for null.
                        String aim = (StringUtils.isEmpty(featureId)) ? "0" : "1";
                        if ((StringUtils.isEmpty(featureId))
                                && Boolean.parseBoolean(recommend)) {
                            aim = "3";
                        }
                        BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER,
                                caller, "9", aim);
                        bdEventBuilder.setType(String.valueOf(source));
                        bdEventBuilder.setId(featureId);
                        bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(featureId));
                        bdEventBuilder.report();
                        // openType and pushType each pass through truncateParam with a limit of 2
                        // before being forwarded. recommend is forwarded in the sanitized form
                        // read above.
                        String openType = intent.getStringExtra("openType");
                        openType = DeviceUtils3.truncateParam(openType, 2);
                        String pushType = intent.getStringExtra("pushType");
                        pushType = DeviceUtils3.truncateParam(pushType, 2);
                        RouteBuilder.Builder builder = RouteBuilder.builder();
                        builder.setPackageName(caller);
                        builder.setNewTask(true);
                        // This branch sets silent to true whatever the source is, unlike the
                        // source-based choice in the first group.
                        builder.setSilent(true);
                        builder.setFeatureId(featureId);
                        builder.setSource(source);
                        builder.putParam("openType", openType);
                        builder.putParam("pushType", pushType);
                        builder.putParam("recommend", recommend);
                        RouteBuilder param = builder.build();
                        // With no feature ID, navigateAndFinish is used; with one, navigateTo is
                        // used. The view-feature branch below follows the same rule.
                        if (StringUtils.isEmpty(featureId)) {
                            Navigator.navigateAndFinish(this, param);
                        } else {
                            Navigator.navigateTo(this, param);
                        }
                        handled = true;
                    }
                }
            }
            // tryHandleFeature is evaluated only while handled is still false. A true result lands
            // in the else branch and marks the intent handled, which skips the settings, guide and
            // default rules.
            if (!handled && !RouteHandler.tryHandleFeature(this, intent)) {
                if (intent != null &&
                        Objects.equals("com.huawei.android.tips.ACTION_VIEW_FEATURE", intent.getAction())) {
                    final String caller = IntentParser.getCaller(this, intent);
                    String id = IntentParser.getFeatureId(intent);
                    int source = IntentParser.getSource(intent);
                    RouteHandler.recordRoute(caller, source);

                    final boolean hasNoFeatureId = StringUtils.isEmpty(id);
                    // The event is built through BdEventFactory with explicit setters instead of
                    // BdEventCreator. from is 12, and aim is 0 or 1 depending on whether the ID is
                    // empty.
                    BdEventBuilder bdEventBuilder = BdEventFactory.create(BdEventType.JUMP_FROM_OUTER);
                    bdEventBuilder.setCaller(caller);
                    bdEventBuilder.setFrom("12");
                    bdEventBuilder.setAim(hasNoFeatureId ? "0" : "1");
                    bdEventBuilder.setType(String.valueOf(source));
                    bdEventBuilder.setId(id);
                    bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(id));
                    bdEventBuilder.report();
                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setSource(source);
                    builder.setPackageName(caller);
                    builder.setNewTask(true);
                    builder.setFeatureId(id);
                    RouteBuilder param = builder.build();
                    if (hasNoFeatureId) {
                        Navigator.navigateAndFinish(this, param);
                    } else {
                        Navigator.navigateTo(this, param);
                    }
                    handled = true;
                }
            } else {
                // Already handled, either above or by the route handler
                handled = true;
            }

            // 系统设置
            String settingsCaller;
            // The settings caller is matched on caller alone, whatever the action. The assignment
            // inside the condition runs only after the earlier conjuncts pass, so settingsCaller
            // is read only inside this block.
            if (!handled && intent != null && Objects.equals(settingsCaller = IntentParser.getCaller(this, intent),
                    "com.android.settings")) {
                AppContext.notifyActivityChanged(this);
                int source = IntentParser.getSource(intent);
                RouteHandler.recordRoute(settingsCaller, source);

                String featureId;
                // featureId is assigned only when the action matches, and this path also needs it
                // to be non-empty. An ACTION_FEATURE_ID intent with an empty ID therefore takes
                // the else path. The event type is fixed at 41 rather than taken from source,
                // while the route still uses the parsed source.
                if (Objects.equals(intent.getAction(), "com.huawei.android.tips.ACTION_FEATURE_ID")
                        && !StringUtils.isEmpty(featureId = IntentParser.getFeatureId(intent))) {
                    BdEventBuilder bdEventBuilder = BdEventFactory.create(BdEventType.JUMP_FROM_OUTER);
                    bdEventBuilder.setCaller(settingsCaller);
                    bdEventBuilder.setFrom("15");
                    bdEventBuilder.setAim("1");
                    bdEventBuilder.setType("41");
                    bdEventBuilder.setId(featureId);
                    bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(featureId));
                    bdEventBuilder.report();
                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setSource(source);
                    builder.setNewTask(true);
                    builder.setFeatureId(featureId);
                    builder.setPackageName(settingsCaller);
                    RouteBuilder param = builder.build();
                    Navigator.navigateTo(this, param);
                } else {
                    // The settings fallback reports no ID or resource code, fixes the type at 1001
                    // and leaves via navigateAndFinish.
                    BdEventBuilder bdEventBuilder = BdEventFactory.create(BdEventType.JUMP_FROM_OUTER);
                    bdEventBuilder.setCaller(settingsCaller);
                    bdEventBuilder.setFrom("15");
                    bdEventBuilder.setAim("0");
                    bdEventBuilder.setType("1001");
                    bdEventBuilder.report();
                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setPackageName(settingsCaller);
                    builder.setSource(source);
                    builder.setNewTask(true);
                    RouteBuilder param = builder.build();
                    Navigator.navigateAndFinish(this, param);
                }
                handled = true;
            }

            // 新手引导
            String guideCaller;
            if (!handled && intent != null && Objects.equals(guideCaller = IntentParser.getCaller(this, intent),
                    "com.huawei.hwstartupguide")) {
                // Any action from the startup-guide caller lands here. No feature ID is reported
                // or routed.
                AppContext.notifyActivityChanged(this);
                int source = IntentParser.getSource(intent);
                RouteHandler.recordRoute(guideCaller, source);

                BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER,
                        guideCaller, "17", "0");
                bdEventBuilder.setType(String.valueOf(source));
                bdEventBuilder.report();
                RouteBuilder.Builder builder = RouteBuilder.builder();
                builder.setPackageName(guideCaller);
                builder.setSource(source);
                builder.setNewTask(true);
                RouteBuilder param = builder.build();
                Navigator.navigateAndFinish(this, param);
                handled = true;
            }

            // 默认跳转
            if (!handled) {
                // tipsAction records whether one of the two generic action branches matched. When
                // it stays false, including for a null intent, the default-caller route below
                // runs.
                boolean tipsAction = false;
                if (intent == null) {
                    tipsAction = false;
                } else {
                    final String action = intent.getAction();
                    // Catches ACTION_FEATURE_ID from any caller not claimed by an earlier rule,
                    // and sets silent to false explicitly.
                    if (Objects.equals(action, "com.huawei.android.tips.ACTION_FEATURE_ID")) {
                        AppContext.notifyActivityChanged(this);
                        int source = IntentParser.getSource(intent);
                        final String caller = IntentParser.getCaller(this, intent);
                        String id = IntentParser.getFeatureId(intent);
                        RouteHandler.recordRoute(caller, source);

                        BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER,
                                caller, "0", "1");
                        bdEventBuilder.setType(String.valueOf(source));
                        bdEventBuilder.setId(id);
                        bdEventBuilder.setSrcType(ResourceManager.getInstance().getResourceCode(id));
                        bdEventBuilder.report();
                        String prodId = DeviceUtils3.normalizeValue(intent.getStringExtra("prodId"));
                        RouteBuilder.Builder builder = RouteBuilder.builder();
                        builder.setNewTask(true);
                        builder.setSilent(false);
                        builder.setFeatureId(id);
                        builder.setPackageName(caller);
                        builder.setSource(source);
                        builder.putParam("prodId", prodId);
                        RouteBuilder param = builder.build();
                        Navigator.navigateTo(this, param);
                        tipsAction = true;
                    } else if (Objects.equals(action, "com.huawei.emuimanual.ACTION_VIEW_TIPS")) {
                        // Only callers other than the tips package reach this with
                        // ACTION_VIEW_TIPS, because that package was matched in the first group.
                        // No feature ID is reported or routed.
                        int source = IntentParser.getSource(intent);
                        final String caller = IntentParser.getCaller(this, intent);
                        RouteHandler.recordRoute(caller, source);

                        BdEventBuilder bdEventBuilder = BdEventCreator.create(BdEventType.JUMP_FROM_OUTER,
                                caller, "0", "0");
                        bdEventBuilder.setType(String.valueOf(source));
                        bdEventBuilder.report();
                        RouteBuilder.Builder builder = RouteBuilder.builder();
                        builder.setNewTask(true);
                        builder.setSource(source);
                        builder.setPackageName(caller);
                        RouteBuilder param = builder.build();
                        Navigator.navigateAndFinish(this, param);
                        tipsAction = true;
                    }
                }
                if (!tipsAction) {
                    // Last resort. The caller comes from getDefaultCaller instead of the intent,
                    // and the route carries only the new-task flag, with no source, package name
                    // or feature ID.
                    int source = IntentParser.getSource(intent);
                    String caller = IntentParser.getDefaultCaller(this);
                    RouteHandler.recordRoute(caller, source);

                    BdEventBuilder bdEventBuilder = BdEventFactory.create(BdEventType.JUMP_FROM_OUTER);
                    bdEventBuilder.setCaller(caller);
                    bdEventBuilder.setType(String.valueOf(source));
                    bdEventBuilder.report();
                    RouteBuilder.Builder builder = RouteBuilder.builder();
                    builder.setNewTask(true);
                    RouteBuilder param = builder.build();
                    Navigator.navigateAndFinish(this, param);
                }
            }
        }

        // Runs after every routing path, including when shouldSkipRouting returns true. Only the
        // restricted early return skips it.
        boolean isAgreed = PrivacyUtils.isAgreed();
        if (isAgreed) {
            CommonUtils.getLegalProvider().ifPresent(ResetUserStatusConsumer.INSTANCE);
        }
    }

    /**
     * Hook for subclasses: returning true skips every route but keeps initialization and the
     * privacy reset.
     */
    protected boolean shouldSkipRouting(@NonNull SafeIntent intent) {
        return false;
    }

    @Override
    protected void onPause() {
        // Finishing here removes the activity once it is paused, for example when the routed
        // screen comes to the front.
        super.onPause();
        finish();
    }
}
