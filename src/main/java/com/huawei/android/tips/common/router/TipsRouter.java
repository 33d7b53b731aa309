/*
 * Central navigation helper reached through one shared instance. It opens the index and detail
 * screens through ARouter routes, and it also opens the system browser and the wireless settings
 * screen. JumpBundle objects are attached under the JUMP_BUNDLE key. Failures to start an activity
 * are logged and swallowed. For outward jumps it can also schedule a return to the index after a
 * failed request.
 */
package com.huawei.android.tips.common.router;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.resource.ResourceActivityTarget;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.ui.BaseSecureIntentActivity;

/**
 * 公共路由工具类
 */
public class TipsRouter {
    /**
     * Delay passed to ThreadUtils.runDelayed before returning to the index after a failed outward
     * jump.
     */
    private static final int BACK_HOME_DELAYED = 300;

    private static final TipsRouter INNER_INSTANCE = new TipsRouter();

    public static TipsRouter getInstance() {
        return INNER_INSTANCE;
    }

    public static boolean needBackHomeOnBack(Context context, JumpBundle bundle) {
        // True only when the bundle has both the outward-jump and the back-home flags set; the
        // context is checked only for null.
        return context != null && bundle != null && bundle.isOutJump() && bundle.isBackHome();
    }

    private void reportJumpOuterBrowser(String url, String dataSource, String from) {
        // The data source gives both the resource code sent as the source type and the reported
        // id, and the title is derived from the url.
        Reporter.bd(BdEventType.OUTER_HTML_JUMP).putSrcType(ResourceManager.getInstance().getResourceCode(dataSource))
                .putTitle(StringUtils.getTitle(url))
                .putId(dataSource)
                .putFrom(from)
                .report();
    }

    private void startActivity(Context context, Intent intent){
        if(context != null && intent != null){
            try {
                // A missing target activity, file uri exposure and any other exception are logged
                // rather than thrown, so callers get no signal of failure.
                context.startActivity(intent);
            }catch (ActivityNotFoundException | FileUriExposedException foundException){
                Logger.error("ActivityNotFoundException | FileUriExposedException");
            } catch (Exception e){
                Logger.error("Exception");
            }
        }
    }

    /**
     * 详情等请求失败时，判断是否需要回到首页并销毁当前页面
     *
     * @param activity activity
     * @param jumpBundle 跳转参数
     * @return true 后退回应用
     */
    public boolean backHomeWhenRequestFailByOutJump(BaseSecureIntentActivity activity, JumpBundle jumpBundle) {
        if (activity == null || jumpBundle == null) {
            return false;
        }
        // Without successful user authorization no return is scheduled.
        if (!UserAuthManager.isAuthSuccess()) {
            return false;
        }
        // The return to the index happens only for outward jumps with a network connection;
        // otherwise the current page stays and false is returned.
        if (jumpBundle.isOutJump() && NetUtils.isNetworkConnected(activity)) {
            // The index starts as a cleared new task, then the failed page finishes. Both steps
            // run after the delay, while true is returned at once.
            ThreadUtils.runDelayed(() -> {
                TipsRouter.getInstance().jumpToIndexNewTask(activity);
                activity.finish();
            }, BACK_HOME_DELAYED);
            return true;
        }
        return false;
    }

    public void jumpByFunNum(Context context, JumpBundle jumpBundle) {
        if (context == null || jumpBundle == null) {
            return;
        }

        // The feature number picks the target: CARD resources open the card detail route, and
        // every other target opens the generic detail route, both carrying the bundle.
        ResourceActivityTarget targetActivity = ResourceManager.getInstance()
                .getResourceActivity(jumpBundle.getFunNum());
        switch (targetActivity) {
            case CARD:
                ARouter.getInstance()
                        .build("/detail/activity/cardDetail")
                        .withObject(RouteConst.JUMP_BUNDLE, jumpBundle)
                        .navigation(context);
                break;
            default:
                ARouter.getInstance()
                        .build("/detail/activity/detail")
                        .withObject(RouteConst.JUMP_BUNDLE, jumpBundle)
                        .navigation(context);
                break;
        }
    }

    public void jumpOuterBrowser(Context context, String url, String dataSource, String from) {
        if (context == null) {
            return;
        }
        if(StringUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // The intent is sent only if some activity resolves it, and the jump is reported only in
        // that case, so an unresolvable url does nothing.
        ComponentName componentName = intent.resolveActivity(AppGlobal.getContext().getPackageManager());
        if (componentName != null) {
            startActivity(context, intent);
            reportJumpOuterBrowser(url, dataSource, from);
        }
    }

    public void jumpToIndex(@Nullable Context context) {
        jumpToIndex(context, null);
    }

    public void jumpToIndexNewTask(@Nullable Context context) {
        jumpToIndexNewTask(context, null);
    }

    public void jumpWifiSetting(Context context){
        Intent intent = new Intent();
        intent.setPackage(IntentConst.Package.SETTINGS);
        // Targets the wireless settings screen of the settings package with an extra flag set to
        // true. A null context is ignored by startActivity.
        intent.setAction("android.settings.WIRELESS_SETTINGS");
        intent.putExtra("use_emui_ui", true);
        startActivity(context,intent);
    }

    public void jumpToIndex(@Nullable Context context, JumpBundle jumpBundle) {
        Postcard postcard = ARouter.getInstance().build("/app/activity/index");
        // The bundle is optional; without it the index opens with no jump parameters.
        if (jumpBundle != null) {
            postcard.withObject(RouteConst.JUMP_BUNDLE, jumpBundle);
        }
        postcard.navigation(context);
    }

    public void jumpToIndexNewTask(@Nullable Context context, JumpBundle jumpBundle) {
        Postcard postcard = ARouter.getInstance().build("/app/activity/index");
        if (jumpBundle != null) {
            postcard.withObject(RouteConst.JUMP_BUNDLE, jumpBundle);
        }
        // NEW_TASK with CLEAR_TASK starts the index as the root of a fresh task. This lets it
        // launch from a non-activity context and drops the pages that were below it.
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }
}
