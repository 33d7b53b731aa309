package com.huawei.android.tips.common.config;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.serive.GuideMgr;

/**
 * Server addresses and switches of the older version's pages, taken from the app's own settings:
 * the GRS addresses (falling back to tips.properties), the manual root of the ROM and the share
 * switch of the last update check.
 */
public final class CommonConfig {
    /**
     * Value of a switch that is on.
     */
    public static final String SWITCH_ON = "1";

    /**
     * Value of a switch that is off.
     */
    public static final String SWITCH_OFF = "0";

    private static final CommonConfig INSTANCE = new CommonConfig();

    private CommonConfig() {
    }

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The content service address that page paths are appended to, e.g. "/card/f001.html".
     */
    public static String getBaseUrl() {
        String url = TipsGrsManager.syncNetApiAddress();
        return StringUtils.isEmpty(url) ? TipsGrsManager.DEFAULT_API_BASE_URL : url;
    }

    /**
     * The address resource paths (images of banners and subjects) are appended to; the content
     * service address when GRS has no resource address.
     */
    public static String getResourceBaseUrl() {
        String url = TipsGrsManager.syncResourceAddress();
        return StringUtils.isEmpty(url) ? getBaseUrl() : url;
    }

    /**
     * Root address of the user manual; empty when the device has no manual.
     */
    public static String getManualUrl() {
        return GuideMgr.INST.getRootUrl();
    }

    /**
     * Address of the service page (setting SERVICE_URL of tips.properties); empty when none is set,
     * in which case callers open the app's own service screen.
     */
    public static String getServiceUrl() {
        return ConfigUtils.getConfig("SERVICE_URL");
    }

    /**
     * The share switch: on unless the last update check turned sharing off.
     */
    public String getShareSwitch() {
        return ConfigUtils.isShowShareBtn() ? SWITCH_ON : SWITCH_OFF;
    }
}
