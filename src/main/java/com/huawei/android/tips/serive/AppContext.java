/*
 * Keeps one eagerly created, process-wide Application reference so helpers without their own
 * Context can reach one, and uses it to check for an available active network. setApplication must
 * run before isNetOpen or any caller of getApplication.
 */
package com.huawei.android.tips.serive;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AppContext {
    private static AppContext context = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return context;
    }

    private Application application = null;

    /**
     * A null argument is ignored, so an earlier Application stays in place.
     */
    public void setApplication(Application app) {
        if (app != null) {
            this.application = app;
        }
    }

    public Application getApplication() {
        return application;
    }

    public boolean isNetOpen() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = null;
        if (cm != null) {
            networkinfo = cm.getActiveNetworkInfo();
        }
        // Returns true only when an active NetworkInfo exists and reports itself available; a
        // missing ConnectivityManager counts as offline.
        return !(networkinfo == null || !networkinfo.isAvailable());
    }

}
