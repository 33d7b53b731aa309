package com.huawei.android.tips.draleria.service.callback;

import android.content.Intent;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.draleria.ui.DraleRiaToastActivity;

public final class ToastOnFailureCallback implements com.huawei.hicarsdk.capability.result.ResultHandler {
    public static final ToastOnFailureCallback instance = new ToastOnFailureCallback();

    private ToastOnFailureCallback() {
    }

    /**
     * Any nonzero value in the result's a field starts DraleRiaToastActivity from the application
     * context. A zero value does nothing.
     */
    @Override
    public final void onResult(Object obj) {
        if (((com.huawei.hicarsdk.capability.result.CapabilityResult) obj).errorCode != 0) {
            Intent intent = new Intent(AppContext.getApplication(), DraleRiaToastActivity.class);
            intent.setFlags(268468224);
            AppContext.getApplication().startActivity(intent);
        }
    }
}
