/*
 * Base result carrying an error code; the parsers here use 0 for success.
 */
package com.huawei.hicarsdk.capability.result;

public class CapabilityResult {
    public int errorCode;

    public CapabilityResult(int errorCode, String errorDes) {
        this.errorCode = errorCode;
    }
}
