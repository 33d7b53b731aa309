/*
 * Stateless singleton ConnSuccessFunction that, once the remote service connects, casts the
 * received proxy to IFaRemoteInterface and calls onPrivacyCancel on it.
 */
package com.huawei.android.tips.fa.service;

import android.os.RemoteException;

import com.huawei.android.tips.fa.IFaRemoteInterface;

/**
 * PrivacyCancel操作
 */
public final class PrivacyCancelFunction implements FaServiceManager.ConnSuccessFunction {
    /**
     * 实例
     */
    public static final PrivacyCancelFunction INSTANCE = new PrivacyCancelFunction();

    private PrivacyCancelFunction() {
    }

    /**
     * Any argument that is not an IFaRemoteInterface throws ClassCastException.
     */
    @Override
    public final void apply(Object aidlService) throws RemoteException {
        ((IFaRemoteInterface)aidlService).onPrivacyCancel();
    }
}
