/*
 * Predicate that is true for device entities whose isMoreType flag is false, so filtering with it
 * drops the more-type entries.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Predicate;

/**
 * If device is not moreType
 */
public final class NotMoreTypePredicate implements java.util.function.Predicate {
    public static final NotMoreTypePredicate INSTANCE = new NotMoreTypePredicate();

    private NotMoreTypePredicate() {
    }

    @Override
    public boolean test(Object data) {
        // Input must be a DeviceEntity; other types throw ClassCastException.
        return !((DeviceEntity) data).isMoreType();
    }
}
