/*
 * Shared ResultHandler for the permission request in startPrivacyActivity: a failed
 * CapabilityResult opens DraleRiaToastActivity.
 */
package com.huawei.android.tips.draleria.service.callback;

import android.content.Intent;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.draleria.ui.DraleRiaToastActivity;

public final class ToastOnFailureCallback implements com.huawei.hicarsdk.capability.result.ResultHandler {
    public static final ToastOnFailureCallback instance = new ToastOnFailureCallback();

    private ToastOnFailureCallback() {
    }

    /**
     * Any nonzero errorCode in the result starts DraleRiaToastActivity from the application
     * context. A zero value does nothing.
     */
    @Override
    public final void onResult(Object result) {
        // A null result throws NullPointerException when errorCode is read.
        if (((com.huawei.hicarsdk.capability.result.CapabilityResult) result).errorCode != 0) {
            Intent intent = new Intent(AppContext.getApplication(), DraleRiaToastActivity.class);
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also
            // removes activities already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppContext.getApplication().startActivity(intent);
        }
    }
}
