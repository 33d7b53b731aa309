package com.huawei.android.tips.launch;

import com.huawei.android.tips.testing.Await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.utils.RestrictUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test help for the start: a set-up phone, waiting for the app's threads, and the routes the app
 * asked ARouter for (started when the route's page is in the build, else logged as missing).
 */
final class LaunchTestSupport {
    static final List<String> ROUTE_LOG = new CopyOnWriteArrayList<>();

    private LaunchTestSupport() {
    }

    /**
     * A phone past its first-boot setup; route requests are recorded from here on.
     */
    static void phoneReady() {
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(AppContext.getApplication());
        ROUTE_LOG.clear();
        ARouter.setLogger(new RouteLogger());
    }


    static boolean await(BooleanSupplier condition) {
        return await(condition, 300);
    }

    /**
     * Runs the main looper until the condition holds or steps times 50 ms passed.
     */
    static boolean await(BooleanSupplier condition, int steps) {
        return Await.until(condition, steps);
    }

    /**
     * True once the app asked for the route: its page was started, or ARouter found no page for it.
     */
    static boolean routed(String path) {
        return await(() -> {
            Intent started;
            while ((started = shadowOf(AppContext.getApplication()).getNextStartedActivity()) != null) {
                ROUTE_LOG.add("started " + started.getComponent().getClassName());
            }
            return ROUTE_LOG.stream().anyMatch(line -> line.contains("[" + path) || line.contains(pageOf(path)));
        });
    }

    private static String pageOf(String path) {
        switch (path) {
            case "/app/activity/index":
                return "index.ui.IndexActivity";
            case "/launch/activity/splash":
                return "launch.ui.SplashActivity";
            case "/search/activity/search":
                return "search.ui.SearchActivity";
            default:
                return path.startsWith("/detail/activity/") ? "detail.ui." : path;
        }
    }

    private static final class RouteLogger implements ILogger {
        @Override
        public void showLog(boolean isShowLog) {
        }

        @Override
        public void showStackTrace(boolean isShowStackTrace) {
        }

        @Override
        public void debug(String tag, String message) {
        }

        @Override
        public void info(String tag, String message) {
            ROUTE_LOG.add(message);
        }

        @Override
        public void warning(String tag, String message) {
            ROUTE_LOG.add(message);
        }

        @Override
        public void error(String tag, String message) {
            ROUTE_LOG.add(message);
        }

        @Override
        public void error(String tag, String message, Throwable throwable) {
            ROUTE_LOG.add(message);
        }

        @Override
        public void monitor(String message) {
        }

        @Override
        public boolean isMonitorMode() {
            return false;
        }

        @Override
        public String getDefaultTag() {
            return "ARouter";
        }
    }
}
