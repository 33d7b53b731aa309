/*
 * Result object for the car attributes query, built from a mutable AttributesInfo that the parser
 * fills. CockpitPosition maps the integer codes 0 and 1 to its two constants. AttributesInfo
 * carries the error data and the attribute fields from parse to construction.
 */
package com.huawei.hicarsdk.capability.attributes;

import com.huawei.hicarsdk.capability.result.CapabilityResult;

public class CarAttributes extends CapabilityResult {
    public int carType;
    public String nickName;
    public String vendor;
    public String modelName;
    public String carModuleId;
    public String carSubModuleId;
    public String carId;
    public CockpitPosition cockpitPosition;

    /**
     * Attributes are copied only when errorCode is 0. On failure carType keeps the int default 0.
     */
    public CarAttributes(AttributesInfo info) {
        super(info.errorCode, info.errorDes);
        // This is set before the errorCode check, so a failed result reports LEFT_RUDDER rather
        // than null; its string fields stay null.
        this.cockpitPosition = CockpitPosition.LEFT_RUDDER;
        if (info.errorCode == 0) {
            this.carType = info.carType;
            this.nickName = info.nickName;
            this.vendor = info.vendor;
            this.modelName = info.modelName;
            this.carModuleId = info.carModuleId;
            this.carSubModuleId = info.carSubModuleId;
            this.carId = info.carId;
            this.cockpitPosition = info.cockpitPosition;
        }
    }

    public static enum CockpitPosition {
        LEFT_RUDDER(0),
        RIGHT_RUDDER(1);

        public int mValue;

        private CockpitPosition(int value) {
            this.mValue = value;
        }

        /**
         * Linear scan over values(). For example, 1 returns RIGHT_RUDDER, while 7 or -1 find no
         * match and return LEFT_RUDDER, so the result is never null.
         */
        public static CockpitPosition getEnum(int value) {
            CockpitPosition[] positions = values();
            int count = positions.length;

            for(int index = 0; index < count; ++index) {
                CockpitPosition position = positions[index];
                if (position.getValue() == value) {
                    return position;
                }
            }

            return LEFT_RUDDER;
        }

        public int getValue() {
            return this.mValue;
        }
    }

    /**
     * errorCode and errorDes are final and set by the constructor, and cockpitPosition starts as
     * LEFT_RUDDER. The other fields are filled by the parser after construction.
     */
    protected static class AttributesInfo {
        public final int errorCode;
        public final String errorDes;
        public String nickName;
        public String vendor;
        public String modelName;
        public String carModuleId;
        public String carSubModuleId;
        public String carId;
        public int carType;
        public CarAttributes.CockpitPosition cockpitPosition;

        public AttributesInfo(int errorCode, String errorDes) {
            this.cockpitPosition = CarAttributes.CockpitPosition.LEFT_RUDDER;
            this.errorCode = errorCode;
            this.errorDes = errorDes;
        }
    }
}
