/*
 * Shared ResultHandler that startDraleriaIndexActivity passes to startActivityOnCar; onResult only
 * casts the result to CapabilityResult and drops it.
 */
package com.huawei.android.tips.draleria.service.callback;

public final class SilentStatusCallback implements com.huawei.hicarsdk.capability.result.ResultHandler {
    public static final SilentStatusCallback instance = new SilentStatusCallback();

    private SilentStatusCallback() {
    }

    @Override
    public final void onResult(Object obj) {
        // The cast throws ClassCastException for a result of any other type.
        com.huawei.hicarsdk.capability.result.CapabilityResult capabilityResult = (com.huawei.hicarsdk.capability.result.CapabilityResult) obj;
    }
}
