/*
 * Application class on HarmonyApplication that hands lifecycle events to AppBootstrap. Attaching
 * the base context runs bootstrap init, configuration changes are passed on, and onCreate sets up
 * the router.
 */
package com.huawei.android.tips.fa;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.AppBootstrap;

import ohos.abilityshell.HarmonyApplication;

/**
 * Fa提示应用程序
 *
 */
public class FaApplication extends HarmonyApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when AppBootstrap.init
        // receives it.
        AppBootstrap.init(this, base);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppBootstrap.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // attachBaseContext runs before onCreate, so AppBootstrap.init has already finished when
        // the router is set up.
        AppBootstrap.initRouter(this);
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }
}
