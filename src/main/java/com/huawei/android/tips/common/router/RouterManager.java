package com.huawei.android.tips.common.router;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Attaches a page's BaseRouter to the activity, and sends a page opened without consent to the
 * privacy statement of the splash page.
 */
public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity, BaseRouter router) {
        if (router != null) {
            router.readFrom(activity);
        }
    }

    public void inject(Activity activity, BaseRouter router) {
        attach(activity, router);
    }

    public void bind(Activity activity, BaseRouter router) {
        attach(activity, router);
    }

    /**
     * Opens the splash page, which shows the privacy statement; a link the page was opened with is
     * handed over so that the splash opens it again once the user agrees. The page itself ends.
     */
    public void openPrivacyStatement(Activity activity) {
        if (activity == null) {
            return;
        }
        JumpBundle.Builder bundle = JumpBundle.newBuilder();
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri != null) {
            bundle.put("interceptorPrivacyUri", uri.toString());
        }
        ARouter.getInstance().build(LinkPage.SPLASH.getPath())
                .withObject(RouteConst.JUMP_BUNDLE, bundle.build())
                .navigation(activity);
        activity.finish();
    }

    public void showPrivacyStatement(Activity activity) {
        openPrivacyStatement(activity);
    }
}
