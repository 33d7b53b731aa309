/*
 * Holds DEFAULT_CODE, set to 0, which the lifecycle broadcast receiver reads.
 */
package com.huawei.hicarsdk.capability.lifecycle;

import com.huawei.hicarsdk.request.CapabilityService;

public class CarServiceLifeCycleMgr extends CapabilityService {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
