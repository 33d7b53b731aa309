package com.huawei.android.tips.common.model;

import com.huawei.android.tips.base.net.NetApiInfo;

/**
 * A failed load of server data: which query failed and why (no network or a server error).
 */
public class LoadDataFailureModel extends FailureModel {
    private NetApiInfo netApiInfo;
    private FailureType failureType;

    /**
     * Why a load failed.
     */
    public enum FailureType {
        NOT_NET,
        SERVER_ERROR
    }

    public LoadDataFailureModel(FailureType failureType) {
        this.failureType = failureType;
    }

    public LoadDataFailureModel(NetApiInfo netApiInfo, FailureType failureType) {
        this.netApiInfo = netApiInfo;
        this.failureType = failureType;
    }

    public NetApiInfo getNetApiInfo() {
        return netApiInfo;
    }

    public void setNetApiInfo(NetApiInfo netApiInfo) {
        this.netApiInfo = netApiInfo;
    }

    public FailureType getFailureType() {
        return failureType;
    }

    public void setFailureType(FailureType failureType) {
        this.failureType = failureType;
    }
}
