/*
 * Holds the reason a data load failed, picked from two failure kinds and set only through the
 * constructor.
 */
package com.huawei.android.tips.model;

import android.support.annotation.NonNull;

public final class LoadDataFailureModel {
    private FailureType failureType;

    public LoadDataFailureModel(FailureType failureType) {
        this.failureType = failureType;
    }

    @NonNull
    public final FailureType getFailureType() {
        // A null type given to the constructor reads back as NOT_NET, which keeps the @NonNull
        // promise.
        return failureType == null ? FailureType.NOT_NET : failureType;
    }

    public enum FailureType {
        NOT_NET,
        SERVER_ERROR
    }
}
