package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

import com.huawei.android.tips.me.db.DeviceFromType;

@Keep
public class DeviceProfileBean {
    private DeviceFromType fromType;

    private String prodId;

    /**
     * Construct a new object from the profile.
     *
     * @param prodId The id of the new device
     */
    public DeviceProfileBean(String prodId) {
        // A bean made from a bare prodId records the profile as its source.
        this(prodId, DeviceFromType.PROFILE);
    }

    /**
     * Return a bean whose from type is {@link DeviceFromType#INVALID}.
     *
     * @param prodId The id of the profile
     * @return the bean
     */
    public static DeviceProfileBean getKeepLastBean(String prodId) {
        return new DeviceProfileBean(prodId, DeviceFromType.INVALID);
    }

    /**
     * Return a bean for a nearby-discovered device.
     *
     * @param prodId The id of the nearby-discovered device.
     * @return the bean
     */
    public static DeviceProfileBean getNearbyBean(String prodId) {
        return new DeviceProfileBean(prodId, DeviceFromType.NEARBY);
    }

    /**
     * Return a bean for a jump from out.
     *
     * @param prodId The id of the jump profile
     * @return the bean
     */
    public static DeviceProfileBean getOutJumpBean(String prodId) {
        // An outside jump is recorded as FEATURE_RECOMMEND.
        return new DeviceProfileBean(prodId, DeviceFromType.FEATURE_RECOMMEND);
    }

    public DeviceFromType getFromType() {
        return fromType;
    }

    public String getProdId() {
        return prodId;
    }

    /**
     * fromType is stored as given; each factory fixes one from type.
     */
    public DeviceProfileBean(String prodId, DeviceFromType fromType) {
        this.prodId = prodId;
        this.fromType = fromType;
    }
}
