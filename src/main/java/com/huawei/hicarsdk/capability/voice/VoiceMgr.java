/*
 * Voice capability service holding a static instance field, initially null.
 */
package com.huawei.hicarsdk.capability.voice;

import com.huawei.hicarsdk.request.CapabilityService;

public class VoiceMgr extends CapabilityService {
    public static VoiceMgr instance = null;
}
