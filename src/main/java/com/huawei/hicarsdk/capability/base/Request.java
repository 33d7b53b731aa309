/*
 * Base for capability payloads. Subclasses supply createBundle (null becomes an empty Bundle), and
 * buildRequest adds the package name, a fixed version, the time and a fresh random tracking id,
 * replacing any same-named keys.
 */
package com.huawei.hicarsdk.capability.base;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public abstract class Request {
    public Bundle buildRequest(Context context) {
        Bundle bundle = this.createBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("requestPkgName", context.getPackageName());
        bundle.putString("version", "V1.0.0");
        bundle.putLong("timeStamp", System.currentTimeMillis());
        String id = UUID.randomUUID().toString();
        bundle.putString("trackingId", id);
        return bundle;
    }

    public abstract Bundle createBundle();
}
