/*
 * Application-level startup and configuration handling. init runs from attachBaseContext: it sets
 * up the global holders, records the starting locale and snapshots the configuration, and
 * initRouter runs later from onCreate. onConfigurationChanged compares each new configuration with
 * those stored values. A locale change is pushed to the open BaseActivity pages, and a density
 * change finishes every activity.
 */
package com.huawei.android.tips.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LocaleListUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;

import java.util.Locale;
import java.util.Optional;

public class AppBootstrap {
    /**
     * Copy of the configuration last seen; only its densityDpi is compared against later
     * configurations.
     */
    private static Configuration appConfiguration;
    /**
     * Package-private so LocaleChangeConsumer can read the previous locale; it is updated only
     * after the activities were notified.
     */
    static Locale currentLocale;

    public static void init(Application application, Context context) {
        // A null context skips all setup, including the AppGlobal and AppContext init.
        if (context != null) {
            AppGlobal.init(application);
            AppContext.init(application);
            currentLocale = LocaleUtils.getLocale(context);
            Optional.ofNullable(context.getResources()).map(Resources::getConfiguration).ifPresent(AppBootstrap::saveConfiguration);
        }
    }

    public static void saveConfiguration(Configuration configuration) {
        // Copies the framework object, so later changes to that instance don't alter the stored
        // snapshot.
        appConfiguration = new Configuration(configuration);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        if (configuration != null) {
            // Falls back to English when the configuration has no locale list or the mapping
            // yields nothing.
            Locale locale = Optional.ofNullable(configuration).map(Configuration::getLocales).map(LocaleListUtils.INSTANCE).orElse(Locale.ENGLISH);
            LocaleUtils.setLocale(locale);
            AppInfoUtils.getInstance().setLanguage(LocaleUtils.getCurrentLanguage());
            if (!LocaleUtils.isSameLocale(locale, currentLocale)) {
                // getBaseActivities returns a new list in creation order; reversing it notifies
                // the newest activities first. currentLocale changes only afterwards, so each
                // handler still sees the old locale.
                AppContext.getBaseActivities().map(ReverseListFunction.INSTANCE).ifPresent(new LocaleChangeConsumer(locale));
                currentLocale = locale;
            }
            Configuration savedConfiguration = appConfiguration;
            // Without a saved snapshot no density check is made. A density change, for example
            // from 480 to 560 dpi, finishes all activities and makes the new configuration the
            // snapshot; a change of locale alone leaves the snapshot as it is.
            if (savedConfiguration != null && savedConfiguration.densityDpi != configuration.densityDpi) {
                AppContext.finishAll();
                appConfiguration = new Configuration(configuration);
            }
        }
    }

    /**
     * The router is set up and given the app's executor before the five provider-init routes are
     * navigated; the AppContext.init call at the end does nothing when init already stored the
     * same application.
     */
    public static void initRouter(Application application) {
        ARouter.init(application);
        ARouter.setExecutor(ThreadUtils.getExecutor());
        ARouter.getInstance().build("/detail/provider/init").navigation();
        ARouter.getInstance().build("/me/provider/init").navigation();
        ARouter.getInstance().build("/push/provider/init").navigation();
        ARouter.getInstance().build("/draleria/provider/init").navigation();
        ARouter.getInstance().build("/fa/provider/init").navigation();
        AppContext.init(application);
    }
}
