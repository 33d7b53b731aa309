package com.huawei.android.tips.base.grs;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * Service address lookup through GRS, and the country the lookup is made for.
 */
public final class GrsService {
    private static final String SOURCE_SIM = "SIM_COUNTRY";

    private static final String SOURCE_NETWORK = "NETWORK_COUNTRY";

    private static final String SOURCE_LOCALE = "LOCALE_INFO";

    private GrsService() {
    }

    /**
     * Starts (or restarts) GRS with the given base info; lookups made before return nothing.
     */
    public static void updateGrsBaseInfo(Context context, GrsBaseInfo grsBaseInfo) {
        if (context == null || grsBaseInfo == null) {
            return;
        }
        int result = GrsApi.grsSdkInit(context, grsBaseInfo);
        Logger.info("grs init result:{}", result);
    }

    /**
     * Looks the address up on the calling thread; null when GRS has none.
     */
    public static String getServerAddress(String serverName, String key) {
        return GrsApi.synGetGrsUrl(serverName, key);
    }

    /**
     * Looks the address up off the calling thread and hands it (empty when there is none) to the
     * callback on the main thread.
     */
    public static void ayncGetUrl(String serverName, String key, Consumer<String> callback) {
        if (callback == null) {
            return;
        }
        GrsApi.ayncGetGrsUrl(serverName, key, new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                ThreadUtils.runOnUiThread(() -> callback.accept(url == null ? "" : url));
            }

            @Override
            public void onCallBackFail(int errorCode) {
                Logger.warn("grs get url fail, code:{}", errorCode);
                ThreadUtils.runOnUiThread(() -> callback.accept(""));
            }
        });
    }

    /**
     * Country from the SIM, else from the mobile network, else from the locale; UNKNOWN when none
     * gives one.
     */
    public static CountryInfo getCountryInfo(Context context) {
        if (context != null) {
            TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
            if (telephony != null) {
                String sim = telephony.getSimCountryIso();
                if (isCountry(sim)) {
                    return new CountryInfo(sim.toUpperCase(Locale.ENGLISH), SOURCE_SIM);
                }
                String network = telephony.getNetworkCountryIso();
                if (isCountry(network)) {
                    return new CountryInfo(network.toUpperCase(Locale.ENGLISH), SOURCE_NETWORK);
                }
            }
        }
        String locale = Locale.getDefault().getCountry();
        if (isCountry(locale)) {
            return new CountryInfo(locale.toUpperCase(Locale.ENGLISH), SOURCE_LOCALE);
        }
        return new CountryInfo(CountryInfo.UNKNOWN, CountryInfo.UNKNOWN);
    }

    private static boolean isCountry(String code) {
        return code != null && code.length() == 2;
    }
}
