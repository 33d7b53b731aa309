/*
 * Payload for a permission-activity display call. createBundle sets displayMethod to
 * startPermissionActivity and adds a non-null Intent under activityIntent, the same key layout
 * DisplayMgr.startActivityOnCar uses.
 */
package com.huawei.hicarsdk.capability.display;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.base.Request;

public class PermissionRequest2 extends Request {
    public final DisplayMgr displayMgr;
    public final Intent intent;

    public PermissionRequest2(DisplayMgr displayMgr, Intent intent) {
        this.displayMgr = displayMgr;
        this.intent = intent;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("displayMethod", "startPermissionActivity");
        if (this.intent != null) {
            bundle.putParcelable("activityIntent", this.intent);
        }
        return bundle;
    }
}
