package com.huawei.hicarsdk.constant;

/**
 * Constants of the car card protocol.
 */
public final class ConstantEx {
    private ConstantEx() {
    }

    /**
     * Look of a card button.
     */
    public enum ButtonStyle {
        WIDGET(0),
        TEXT(1);

        private final int value;

        ButtonStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
