/*
 * Blocks the two DraleRia entry actions while HiCarRouterService reports that the user agreement
 * or the privacy statement has changed, and opens a notice route in their place. Routes without
 * those actions continue unchanged. The notice route itself continues, and so does any route when
 * the service cannot be found. When a change is pending, the two flags sent to the notice say
 * which document changed, and the original navigation is interrupted with a HandlerException.
 */
package com.huawei.android.tips.common.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.service.HiCarRouterService;

@Interceptor(name = "DraleRiaPrivacyChangeInterceptor", priority = 2)
public class DraleRiaPrivacyChangeInterceptor implements IInterceptor {
    /**
     * Builds the exception passed to onInterrupt when a DraleRia jump is refused.
     */
    private HandlerException getDraleRiaJumpException() {
        return new HandlerException("getDraleRiaJumpException processing fail, may be that the privacy statement "
                + "disagree");
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // With no postcard or callback there is nothing to continue or interrupt, so the call
        // returns without touching either.
        if (postcard == null || callback == null) {
            return;
        }
        // The notice route opened below also passes through this interceptor; checking its path
        // first lets it through whatever action it carries, so the interceptor never blocks its
        // own notice.
        if ("/draleria/activity/toast".equals(postcard.getPath())) {
            callback.onContinue(postcard);
            return;
        }
        // Only the two DraleRia entry actions are checked; every other route passes.
        if (!StringUtils.isEqual(postcard.getAction(), "huawei.intent.action.DRALERIA") && !StringUtils.isEqual(
                postcard.getAction(), "com.huawei.android.tips.action.DRALERIA_ONGOING")) {
            callback.onContinue(postcard);
            return;
        }
        // A missing service means no change can be read, so the route is allowed rather than
        // blocked.
        HiCarRouterService draleRiaRouterService = ARouter.getInstance().navigation(HiCarRouterService.class);
        if (draleRiaRouterService == null) {
            callback.onContinue(postcard);
            return;
        }
        if (!draleRiaRouterService.isUserAgreementChange() && !draleRiaRouterService.isPrivacyStatementChange()) {
            callback.onContinue(postcard);
            return;
        }
        boolean isPrivacyChange;
        boolean isUserAgreementChange;
        // Maps the service answers to the notice flags: agreement changed only gives
        // isPrivacyChange=false and isUserAgreementChange=true, privacy statement changed only
        // gives true and false, and both changed gives true and true.
        if (!draleRiaRouterService.isPrivacyStatementChange() || !draleRiaRouterService.isUserAgreementChange()) {
            if (draleRiaRouterService.isUserAgreementChange()) {
                isPrivacyChange = false;
                isUserAgreementChange = true;
            } else if (!draleRiaRouterService.isPrivacyStatementChange()) {
                Logger.info("there is no legal change");
                callback.onContinue(postcard);
                return;
            } else {
                isPrivacyChange = true;
                isUserAgreementChange = false;
            }
        } else {
            isPrivacyChange = true;
            isUserAgreementChange = true;
        }
        // The notice is shown first, then the original route is interrupted so the DraleRia target
        // does not open.
        ARouter.getInstance().build("/draleria/activity/toast")
                .withBoolean("isPrivacyChange", isPrivacyChange)
                .withBoolean("isUserAgreementChange", isUserAgreementChange)
                .navigation();
        // onInterrupt ends this route's interceptor chain, so later interceptors and the DraleRia
        // target are not reached.
        callback.onInterrupt(getDraleRiaJumpException());
    }
}
