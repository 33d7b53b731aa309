/*
 * Builds the GrsBaseInfo that GrsService uses for country routing, and resolves server base URLs
 * through GrsService. init derives the country code and source from the device and falls back to a
 * local property map when either is UNKNOWN. It then stores the result under a read-write lock,
 * records whether a real country code was found, and hands the info to GrsService. getGrsBaseInfo
 * returns null until init has run. The address helpers look up CDN, platform API and resource URLs
 * under one service name, either blocking or wrapped in an Observable.
 */
package com.huawei.android.tips.common.grs;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.grs.CountryInfo;
import com.huawei.android.tips.base.grs.GrsService;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.PropertyUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

public final class TipsGrsManager {
    public static final String DEFAULT_API_BASE_URL = PropertyUtils.getFromTipsProperties("PLATFORM_BASE_URL");
    private static final String COUNTRY_SOURCE_LOCAL_MAP = "LOCAL_MAP";
    private static final String GRS_APP_NAME = PropertyUtils.getFromTipsProperties("GRS_APP_NAME");
    private static final String GRS_SERVICE_PLATFORM_API = PropertyUtils.getFromTipsProperties("GRS_SERVICE_PLATFORM_API");
    private static final String KEY_CDN = PropertyUtils.getFromTipsProperties("GRS_KEY_CDN_URL");
    private static final String KEY_PLATFORM_API = PropertyUtils.getFromTipsProperties("GRS_KEY_TIPS_PLATFORM_API_URL");
    private static final String KEY_RES = PropertyUtils.getFromTipsProperties("GRS_KEY_RES_URL");
    /**
     * Guards reads and writes of baseInfo.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();
    private static final String UNKNOWN_VALUE = "UNKNOWN";
    private static GrsBaseInfo baseInfo;
    /**
     * Set only by init, from the final country code after any local mapping.
     */
    private static boolean isCountryCode = false;

    private TipsGrsManager() {
    }

    public static Observable<String> ayncCdnAddress() {
        return ayncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_CDN);
    }

    public static void ayncGetUrl(String serverName, String nearlyRoad, Consumer<String> callback) {
        GrsService.ayncGetUrl(serverName, nearlyRoad, callback);
    }

    public static Observable<String> ayncNetApiAddress() {
        return ayncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_PLATFORM_API);
    }

    public static Observable<String> ayncResourceAddress() {
        return ayncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_RES);
    }

    /**
     * Defers the blocking GrsService lookup until subscription, then emits one value and
     * completes. An empty result is replaced by StringUtils.empty(). An exception thrown by the
     * lookup inside Observable.create is delivered to onError.
     */
    public static Observable<String> ayncServerAddress(String serverName, String nearbyRoad) {
        return Observable.create(emitter -> {
            String url = GrsService.getServerAddress(serverName, nearbyRoad);
            if (StringUtils.isEmpty(url)) {
                emitter.onNext(StringUtils.empty());
            } else {
                emitter.onNext(url);
            }
            emitter.onComplete();
        });
    }

    /**
     * Builds a fresh info from the device CountryInfo. If either the code or the source is
     * UNKNOWN, mapCountryCode may overwrite both. For example, code UNKNOWN with some known source
     * becomes the mapped code with source LOCAL_MAP.
     */
    @NonNull
    private static GrsBaseInfo genGrsBaseInfo() {
        CountryInfo countryInfo = GrsService.getCountryInfo(AppGlobal.getContext());
        String countryCode = countryInfo.getCountryCode();
        String countrySource = countryInfo.getCountrySource();
        GrsBaseInfo info = new GrsBaseInfo();
        info.setAppName(GRS_APP_NAME);
        info.setCountrySource(countrySource);
        info.setSerCountry(countryCode);
        if (StringUtils.isEqual(UNKNOWN_VALUE, countryCode) || StringUtils.isEqual(UNKNOWN_VALUE, countrySource)) {
            mapCountryCode(info);
        }
        return info;
    }

    public static String getCdnAddress() {
        return syncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_CDN);
    }

    /**
     * The read lock pairs with the write lock in setGrsBaseInfo, so a reader sees the info most
     * recently stored by init on any thread.
     */
    public static GrsBaseInfo getGrsBaseInfo() {
        try {
            LOCK.readLock().lock();
            return baseInfo;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    public static void init() {
        GrsBaseInfo grsBaseInfo = genGrsBaseInfo();
        setGrsBaseInfo(grsBaseInfo);
        // Checks the code left after mapCountryCode, so a locally mapped country counts as valid.
        isCountryCode = !StringUtils.isEqual(UNKNOWN_VALUE, grsBaseInfo.getSerCountry());
        Logger.info("grs country code validate:{}", isCountryCode);
        // The info is stored locally before GrsService receives it, so getGrsBaseInfo already
        // returns it by this point.
        GrsService.updateGrsBaseInfo(AppGlobal.getContext(), grsBaseInfo);
    }

    public static boolean isValidateCountryCode() {
        return isCountryCode;
    }

    /**
     * Looks up the getRoHwCountry value in the GRS country map, and tries the getRoConfigHwRegion
     * value only if the first gives nothing. Only a non-empty mapped code replaces both country
     * and source; otherwise info keeps its UNKNOWN values.
     */
    private static GrsBaseInfo mapCountryCode(GrsBaseInfo info) {
        String countryCode = PropertyUtils.getFromGrsMapCountryProperties(DeviceUtils.getRoHwCountry());
        if (StringUtils.isEmpty(countryCode)) {
            countryCode = PropertyUtils.getFromGrsMapCountryProperties(DeviceUtils.getRoConfigHwRegion());
        }
        if (!StringUtils.isEmpty(countryCode)) {
            info.setCountrySource(COUNTRY_SOURCE_LOCAL_MAP);
            info.setSerCountry(countryCode);
        }
        return info;
    }

    private static void setGrsBaseInfo(GrsBaseInfo info) {
        try {
            LOCK.writeLock().lock();
            baseInfo = info;
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    public static String syncNetApiAddress() {
        return syncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_PLATFORM_API);
    }

    public static String syncResourceAddress() {
        return syncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_RES);
    }

    /**
     * Blocking variant that returns GrsService's value unchanged, unlike ayncServerAddress, which
     * normalizes empty results.
     */
    public static String syncServerAddress(String serverName, String nearbyRoad) {
        return GrsService.getServerAddress(serverName, nearbyRoad);
    }
}
