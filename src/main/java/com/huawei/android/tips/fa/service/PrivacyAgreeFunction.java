/*
 * Stateless singleton ConnSuccessFunction that, once the remote service connects, casts the
 * received proxy to IFaRemoteInterface and calls onPrivacyAgree on it.
 */
package com.huawei.android.tips.fa.service;

import android.os.RemoteException;

import com.huawei.android.tips.fa.IFaRemoteInterface;

/**
 * PrivacyAgree操作
 */
public final class PrivacyAgreeFunction implements FaServiceManager.ConnSuccessFunction {
    /**
     * 实例
     */
    public static final PrivacyAgreeFunction INSTANCE = new PrivacyAgreeFunction();

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private PrivacyAgreeFunction() {
    }

    @Override
    public final void apply(Object aidlService) throws RemoteException {
        ((IFaRemoteInterface)aidlService).onPrivacyAgree();
    }
}
