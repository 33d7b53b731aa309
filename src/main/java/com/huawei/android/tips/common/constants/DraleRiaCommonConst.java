package com.huawei.android.tips.common.constants;

/**
 * Constants of the car (DraleRia) screens.
 */
public final class DraleRiaCommonConst {
    private DraleRiaCommonConst() {
    }

    /**
     * Car type stored as "draleria_type"; 0 is the type used when the car does not tell it.
     */
    public enum DeviceType {
        UNKNOWN(0);

        private final int value;

        DeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
