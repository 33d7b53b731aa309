package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceProfileBean;
import com.huawei.android.tips.me.db.DeviceFromType;

import java.util.function.BinaryOperator;

/**
 * Used as a toMap merge function, so it decides which profile survives per prodId.
 */
public final class DeviceProfileReducer implements BinaryOperator {
    public static final DeviceProfileReducer INSTANCE = new DeviceProfileReducer();

    private DeviceProfileReducer() {
    }

    // 优先级 NEARBY > NEARBY_PROFILE > PROFILE，相同时保留前者
    @Override
    public final Object apply(Object obj, Object obj2) {
        DeviceProfileBean deviceProfileBean = (DeviceProfileBean) obj;
        DeviceProfileBean deviceProfileBean2 = (DeviceProfileBean) obj2;
        // Any other or null fromType ranks below PROFILE. For example, first PROFILE and second
        // NEARBY_PROFILE returns the second, while first NEARBY always returns the first.
        return (deviceProfileBean.getFromType() != DeviceFromType.NEARBY
                && (deviceProfileBean2.getFromType() == DeviceFromType.NEARBY
                || (deviceProfileBean.getFromType() != DeviceFromType.NEARBY_PROFILE
                && (deviceProfileBean2.getFromType() == DeviceFromType.NEARBY_PROFILE
                || (deviceProfileBean.getFromType() != DeviceFromType.PROFILE
                && deviceProfileBean2.getFromType() == DeviceFromType.PROFILE)))))
                ? deviceProfileBean2 : deviceProfileBean;
    }
}
