/*
 * Predicate that matches device entities whose valid flag is false. DeviceListSorter uses it to
 * pick candidates for removal.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Predicate;

/**
 * If device is invalid
 */
public final class InvalidDevicePredicate implements java.util.function.Predicate {
    public static final InvalidDevicePredicate INSTANCE = new InvalidDevicePredicate();

    private InvalidDevicePredicate() {
    }

    @Override
    public boolean test(Object data) {
        // Input must be a DeviceEntity; any other type throws ClassCastException.
        return !((DeviceEntity) data).getIsValid();
    }
}
