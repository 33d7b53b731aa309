/*
 * Holds back navigation until the privacy statement is confirmed. Once AuthorizationUtils reports
 * confirmation, every route passes. Before that, a cold-start splash route passes and DraleRia
 * routes are refused and sent to the service's privacy page. Any other route is parked in
 * postcardLast and callbackLast while the splash screen is relaunched in a fresh task.
 * processSuccess later sends a local broadcast, and the receiver registered in init turns it into
 * onContinue for the parked route, or onInterrupt when agree is false or missing. Only one route
 * is parked at a time; a newer one interrupts the older.
 */
package com.huawei.android.tips.common.router.interceptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * 隐私声明拦截器
 */
@Interceptor(name = "PrivacyStatementInterceptor", priority = 1)
public class PrivacyStatementInterceptor implements IInterceptor {
    /**
     * Shared by processSuccess and the filter in init; both must use this action for the broadcast
     * to reach the receiver.
     */
    private static final String ACTION_NAME = "tips.privacy.statement.interceptor.action";

    private static final String KEY_ISAGREE = "agree";

    /**
     * Together with callbackLast this is the single pending route, set at the end of process and
     * cleared once a broadcast answers it or a newer route replaces it.
     */
    private Postcard postcardLast;

    private InterceptorCallback callbackLast;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives with nothing pending is ignored.
            if (context == null || intent == null || Stream.of(context,
                            intent,
                            postcardLast,
                            callbackLast)
                    .anyMatch(Objects::isNull)) {
                return;
            }
            // A missing extra reads as false, so only an explicit true resumes the route.
            boolean isAgree = new SafeIntent(intent).getBooleanExtra(KEY_ISAGREE, false);
            if (isAgree) {
                callbackLast.onContinue(postcardLast);
            } else {
                callbackLast.onInterrupt(getNewJumpException());
            }
            // Clearing afterwards means each pending route is answered once; a second broadcast
            // finds nothing pending.
            resetPostcardAndCallback();
        }
    };

    /**
     * 处理成功，需要调用此方法，点同意隐私声明才能继续执行
     *
     * @param context 上下文
     */
    public static void processSuccess(Context context) {
        if (context == null) {
            return;
        }
        // Sends agree=true on the app-local LocalBroadcastManager bus, so only receivers
        // registered there, such as the one from init, see it.
        Intent intent = new Intent(ACTION_NAME);
        intent.putExtra(KEY_ISAGREE, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private HandlerException getNewJumpException() {
        return new HandlerException("The interceptor processing fail, may be that the privacy statement disagree");
    }

    /**
     * False when the DraleRia service is not available.
     */
    private boolean isRunOnDraleRia() {
        // Both a null service and a null answer fall through the Optional chain to Boolean.FALSE.
        return Optional.ofNullable(ARouter.getInstance()
                        .navigation(HiCarRouterService.class))
                .map(HiCarRouterService::isDraleRiaActivityAlive)
                .orElse(Boolean.FALSE);
    }

    private void resetPostcardAndCallback() {
        this.postcardLast = null;
        this.callbackLast = null;
    }

    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // This registration is what lets processSuccess reach the receiver; if init gets a null
        // context, a parked route is never released by the broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_NAME));
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard == null || callback == null) {
            return;
        }
        // Once confirmed, no route is parked or redirected.
        if (AuthorizationUtils.isConfirmStatement()) {
            callback.onContinue(postcard);
            return;
        }

        // The splash route started at the end of this method also arrives here and passes this
        // check, unless the DraleRia activity is alive.
        if ("/launch/activity/splash".equals(postcard.getPath()) && !isRunOnDraleRia()) {
            //  直接冷启动进来的不被拦截
            callback.onContinue(postcard);
            return;
        }

        // 取消上次跳转
        if (callbackLast != null) {
            // The older route is refused so that its caller is not left waiting once its slot is
            // reused.
            callbackLast.onInterrupt(getNewJumpException());
            resetPostcardAndCallback();
        }

        // DraleRia routes are refused outright and handed to the DraleRia privacy page with their
        // action; they are never held.
        if (StringUtils.isEqual(postcard.getAction(), "huawei.intent.action.DRALERIA")
                || StringUtils.isEqual(postcard.getAction(), "com.huawei.android.tips.action.DRALERIA_ONGOING")
                || isRunOnDraleRia()) {
            callback.onInterrupt(getNewJumpException());
            // The route's action is handed to the privacy page; with no service nothing is opened,
            // but the route stays refused.
            Optional.ofNullable(ARouter.getInstance()
                            .navigation(HiCarRouterService.class))
                    .ifPresent(draleRiaRouterService -> draleRiaRouterService.startPrivacyActivity(postcard.getAction()));
            return;
        }

        // The interceptorPrivacy flag in the jump bundle marks this splash launch as one started
        // by the interceptor.
        JumpBundle bundle = JumpBundle.newBuilder()
                .put("interceptorPrivacy", true)
                .build();
        // NEW_TASK together with CLEAR_TASK starts the splash screen in a cleared task.
        ARouter.getInstance().build("/launch/activity/splash")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withObject("jumpBundle", bundle)
                .navigation();
        // The route is parked only after the splash launch and waits here until a broadcast
        // answers it.
        postcardLast = postcard;
        callbackLast = callback;
    }
}
