/*
 * Merge function that chooses between two DeviceProfileBean entries for the same product by their
 * from type, for grouping profiles by prodId.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceProfileBean;
import com.huawei.android.tips.me.db.DeviceFromType;

import java.util.function.BinaryOperator;

public final class DeviceProfileReducer implements BinaryOperator {
    public static final DeviceProfileReducer INSTANCE = new DeviceProfileReducer();

    private DeviceProfileReducer() {
    }

    // 优先级 NEARBY > NEARBY_PROFILE > PROFILE，相同时保留前者
    @Override
    public final Object apply(Object first, Object second) {
        DeviceProfileBean firstProfile = (DeviceProfileBean) first;
        DeviceProfileBean secondProfile = (DeviceProfileBean) second;
        // Example: a first PROFILE and a second NEARBY_PROFILE return the second; a first NEARBY
        // is returned whatever follows; a second of any other type keeps the first.
        return (firstProfile.getFromType() != DeviceFromType.NEARBY
                && (secondProfile.getFromType() == DeviceFromType.NEARBY
                || (firstProfile.getFromType() != DeviceFromType.NEARBY_PROFILE
                && (secondProfile.getFromType() == DeviceFromType.NEARBY_PROFILE
                || (firstProfile.getFromType() != DeviceFromType.PROFILE
                && secondProfile.getFromType() == DeviceFromType.PROFILE)))))
                ? secondProfile : firstProfile;
    }
}
