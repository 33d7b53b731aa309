/*
 * Maps each device source to a fixed integer id and back. fromId scans the constants in
 * declaration order and falls back to INVALID, so an unknown id never yields null.
 */
package com.huawei.android.tips.me.db;

/**
 * 设备来源
 */
public enum DeviceFromType {
    /**
     * 数据非法
     */
    INVALID(-1),
    /**
     * 设备中心
     */
    PROFILE(0),
    /**
     * 盲推
     */
    FEATURE_RECOMMEND(1),
    /**
     * 星云
     */
    NEARBY(2),
    /**
     * 星云和设备中心
     */
    NEARBY_PROFILE(3);

    DeviceFromType(int value) {
        id = value;
    }

    /**
     * getId()
     *
     * @return id
     */
    public int getId() {
        return this.id;
    }

    /**
     * 根据id获取设备来源，找不到时返回INVALID
     *
     * @param id 来源id
     * @return 设备来源
     */
    public static DeviceFromType fromId(int id) {
        for (DeviceFromType type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        // Any id that matches no constant ends here, e.g. fromId(7) returns INVALID.
        return DeviceFromType.INVALID;
    }

    private final int id;
}
