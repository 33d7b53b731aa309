/*
 * Application entry point that forwards its lifecycle hooks to AppBootstrap: attaching the base
 * context sets up global state, configuration changes go to the locale and density handling, and
 * onCreate initializes the router.
 */
package com.huawei.android.tips.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

public class BaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        AppBootstrap.init(this, context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppBootstrap.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppBootstrap.initRouter(this);
    }
}
