package com.huawei.android.tips.common.router;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.android.tips.common.ui.BaseSecureIntentActivity;

import java.util.Map;

/**
 * Opens the page a RouteBuilder asks for: a feature's detail page when it names a function number,
 * an outside link when it names only a URL, else the home page. TipsRouter does the navigation.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void navigate(Context context, RouteBuilder route) {
        if (context == null || route == null) {
            return;
        }
        JumpBundle bundle = toJumpBundle(route);
        if (!bundle.getFunNum().isEmpty()) {
            TipsRouter.getInstance().jumpByFunNum(context, bundle);
        } else if (bundle.getUrl() != null && !bundle.getUrl().isEmpty()) {
            TipsRouter.getInstance().jumpOuterBrowser(context, bundle.getUrl(), "", bundle.getFrom());
        } else if (route.getBoolean("newTask")) {
            TipsRouter.getInstance().jumpToIndexNewTask(context, bundle);
        } else {
            TipsRouter.getInstance().jumpToIndex(context, bundle);
        }
        // A silent route opens its page without the window animation.
        if (route.getBoolean("silent") && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void navigate(View view, RouteBuilder route) {
        if (view != null) {
            navigate(view.getContext(), route);
        }
    }

    public static void navigateFromView(View view, RouteBuilder route) {
        navigate(view, route);
    }

    public static void navigateTo(Context context, RouteBuilder route) {
        navigate(context, route);
    }

    public static void jump(Context context, RouteBuilder route) {
        navigate(context, route);
    }

    /**
     * Navigates and ends the calling activity.
     */
    public static void navigateAndFinish(Activity activity, RouteBuilder route) {
        navigate(activity, route);
        if (activity != null) {
            activity.finish();
        }
    }

    public static void openUrl(Context context, String url, String funNum, String from) {
        TipsRouter.getInstance().jumpOuterBrowser(context, url, funNum, from);
    }

    public static void navigateToUrl(Context context, String url, String funNum, String from) {
        openUrl(context, url, funNum, from);
    }

    public static void navigateUrl(Context context, String url, String funNum, String from) {
        openUrl(context, url, funNum, from);
    }

    /**
     * A page opened from outside whose content is refused goes back home; true when it does.
     */
    public static boolean checkAccess(BaseSecureIntentActivity activity, BaseRouter params) {
        return params != null && TipsRouter.getInstance().backHomeWhenRequestFailByOutJump(activity, params.toJumpBundle());
    }

    public static boolean handleForbidden(BaseSecureIntentActivity activity, BaseRouter params) {
        return checkAccess(activity, params);
    }

    /**
     * The route as the JumpBundle that the detail and home pages read; a route that opens a new
     * task came from outside and goes back home on back.
     */
    public static JumpBundle toJumpBundle(RouteBuilder route) {
        boolean isNewTask = route.getBoolean("newTask");
        JumpBundle.Builder builder = JumpBundle.newBuilder()
                .caller(route.getString("caller"))
                .type(route.getType())
                .from(route.getString("from"))
                .funNum(route.getString("funNum"))
                .url(route.getString("url"))
                .isOutJump(isNewTask || route.getBoolean("isOutJump"))
                .isBackHome(isNewTask);
        for (Map.Entry<String, Object> entry : route.getParams().entrySet()) {
            builder.put(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
