// Stand-in for AppGallery Connect's AGConnectInstance: holds the app's configuration once initialised
// (before that, every value is absent).
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance = new AGConnectInstance(new AGConnectOptions(null));

    private final AGConnectOptions options;

    private AGConnectInstance(AGConnectOptions options) {
        this.options = options;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        if (builder != null) {
            instance = new AGConnectInstance(new AGConnectOptions(builder.getJson()));
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public AGConnectOptions getOptions() {
        return options;
    }
}
