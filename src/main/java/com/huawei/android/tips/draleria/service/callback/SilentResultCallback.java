package com.huawei.android.tips.draleria.service.callback;

public final class SilentResultCallback implements com.huawei.hicarsdk.capability.d.b_2 {
    public static final SilentResultCallback instance = new SilentResultCallback();

    private SilentResultCallback() {
    }

    /**
     * The result is ignored. Only the cast runs, so a wrong type throws ClassCastException.
     */
    @Override
    public final void onResult(Object obj) {
        com.huawei.hicarsdk.capability.d.c_2 capabilityResult = (com.huawei.hicarsdk.capability.d.c_2) obj;
    }
}
