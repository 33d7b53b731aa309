package com.huawei.hicarsdk.capability.theme;

/**
 * Theme of the car screen as the host reports it in "themeConfig".
 */
public enum ThemeConfig {
    WHITE(0),
    DARK(1);

    private final int value;

    ThemeConfig(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values give null, which the callers treat as "no theme".
     */
    public static ThemeConfig getEnum(int value) {
        for (ThemeConfig config : values()) {
            if (config.value == value) {
                return config;
            }
        }
        return null;
    }
}
