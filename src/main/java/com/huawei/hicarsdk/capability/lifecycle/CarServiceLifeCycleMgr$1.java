package com.huawei.hicarsdk.capability.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.draleria.ipc.install.DraleRiaInstallChecker;

import com.huawei.android.tips.me.AbilityConnector;
import app.event.BdEventCreator;

public class CarServiceLifeCycleMgr$1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is only logged; nothing else runs.
        if (intent == null) {
            AbilityConnector.error("CarServiceLifeCycleMgr ", "draleria life cycle broadcast intent is null");
        } else {
            // The action is logged only when DraleRia support is detected. Otherwise control falls
            // through to the error log below.
            if (DraleRiaInstallChecker.isDraleRiaSupported(context)) {
                AbilityConnector.info("CarServiceLifeCycleMgr ", BdEventCreator.createBuilder("intent action:").append(intent.getAction()).toString());
                int code = CarServiceLifeCycleMgr.DEFAULT_CODE;
                // nothing here handles the action further
                return;
            }

            AbilityConnector.error("CarServiceLifeCycleMgr ", "draleria life cycle broadcast draleria is not exist");
        }

    }
}
