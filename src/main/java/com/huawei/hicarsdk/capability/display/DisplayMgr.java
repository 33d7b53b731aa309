/*
 * Asks the car side to start an Activity. startActivityOnCar builds a payload naming the display
 * method and carrying the Intent, then posts it under CAR_DISPLAY with an ErrorResultParser
 * wrapping the caller's handler. getInstance lazily creates one shared instance.
 */
package com.huawei.hicarsdk.capability.display;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.base.Request;
import com.huawei.hicarsdk.capability.result.CapabilityResult;
import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.request.CapabilityService;
import com.huawei.hicarsdk.request.ErrorResultParser;

public class DisplayMgr extends CapabilityService {
    public static DisplayMgr instance = null;

    public static synchronized DisplayMgr getInstance() {
        if (instance == null) {
            instance = new DisplayMgr();
        }

        return instance;
    }

    /**
     * intent is final so the anonymous Request can capture it. With a null context only an error
     * is logged and the handler is not called.
     */
    public void startActivityOnCar(Context context, ResultHandler<CapabilityResult> callback, final Intent intent) {
        if (context != null) {
            this.post(context, new Request() {
                @Override
                public Bundle createBundle() {
                    Bundle bundle = new Bundle();
                    bundle.putString("displayMethod", "startActivityOnCar");
                    // A null intent is left out, so the payload then holds only displayMethod.
                    if (intent != null) {
                        bundle.putParcelable("activityIntent", intent);
                    }
                    return bundle;
                }
            }, new ErrorResultParser(callback), CapabilityEnum.CAR_DISPLAY);
        } else {
            AbilityConnector.error("CarDisplayMgr ", "start permission activity failed! params is null");
        }

    }
}
