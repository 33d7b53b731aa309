/*
 * Clears stored data when the installed build asks for it. dealVersionUpgrade compares the
 * cacheCleanVersion manifest metadata with the last stored value, runs a full file wipe when the
 * manifest value is higher and records it. cloudResourceUpgrade cleans preferences and several
 * directories, then notifies the device card provider if one exists.
 */
package com.huawei.android.tips.common.upgrade;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.provider.DeviceCardProvider;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.utils.SpUtils;

import java.util.Optional;

public class VersionUpgradeManager {
    private static final String META_NAME_CACHE_CLEAN_VERSION = "cacheCleanVersion";

    private VersionUpgradeManager() {
    }

    /**
     * Preferences are cleared first, then the cache, files and other directories. The device card
     * provider is told about the upgrade last, only if one is present.
     */
    public static void cloudResourceUpgrade() {
        Logger.info("clean all cache start");
        SpUtils.clean();
        CacheFileUtils.cleanCache();
        CacheFileUtils.cleanFiles();
        CacheFileUtils.cleanOtherCache();
        ProviderRouter.getDeviceCardProvider().ifPresent(DeviceCardProvider::onOtaUpgrade);
        Logger.info("clean all cache complete");
    }

    /**
     * Returns true only when the wipe ran. For example, stored 2 and manifest 3 cleans and stores
     * 3, and on the next launch 3 is not above 3, so nothing happens.
     */
    public static boolean dealVersionUpgrade() {
        try {
            Application application = AppGlobal.getContext();
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            int code = AuthorizationUtils.getCacheCleanVersion();
            // With no metadata bundle, or no such key (Bundle.getInt yields 0), the current value
            // is 0, which triggers a clean only if the stored value is negative.
            int currentCode = Optional.ofNullable(appInfo.metaData)
                    .map(metaData -> metaData.getInt(META_NAME_CACHE_CLEAN_VERSION)).orElse(0);
            Logger.debug("{},{}", code, currentCode);
            if (currentCode > code) {
                Logger.warn("clear old app cache data");
                CacheFileUtils.cleanAllFile();
                // The new version is stored only after cleanAllFile returns, so the comparison
                // then uses the new value.
                AuthorizationUtils.setCacheCleanVersion(currentCode);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("pack name not found");
        }
        return false;
    }
}
