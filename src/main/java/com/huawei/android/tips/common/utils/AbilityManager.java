package com.huawei.android.tips.common.utils;

/**
 * Which of the app's optional abilities this device and user allow.
 */
public final class AbilityManager {
    private static final String MEETIME_PACKAGE = "com.huawei.meetime";
    private static final AbilityManager INSTANCE = new AbilityManager();

    private AbilityManager() {
    }

    public static AbilityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sharing through MeeTime needs the MeeTime app.
     */
    public boolean isSupported() {
        return DeviceUtils2.findPackage(MEETIME_PACKAGE).isPresent();
    }

    public boolean isMeeTimeSupported() {
        return isSupported();
    }

    /**
     * The full app, with its reports and searches, runs only after the user agreed to the privacy
     * statement.
     */
    public boolean isEnabled() {
        return PrivacyUtils.isPrivacyAgreed();
    }

    /**
     * The legal links stay hidden while the device is still being set up.
     */
    public boolean isLegalHidden() {
        return RestrictUtils.isRestricted();
    }

    public boolean isTabletFeature() {
        return DeviceUtils2.isPadDevice();
    }
}
