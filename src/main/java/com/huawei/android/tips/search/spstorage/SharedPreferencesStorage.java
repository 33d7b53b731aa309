/*
 * Singleton that reads and writes flags in the "sys_setting" preferences of the application held
 * by AppContext. The keep-search flag defaults to false until setKeepSearch stores a value. The
 * china flag uses Utils.isChinaROM() as its default whenever the key is absent. That flag is
 * opened in multi-process mode, while the keep-search methods use private mode.
 */
package com.huawei.android.tips.search.spstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.Utils;

public final class SharedPreferencesStorage {
    private static SharedPreferencesStorage instance;

    public synchronized static SharedPreferencesStorage getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesStorage();
        }
        return instance;
    }

    private SharedPreferencesStorage() {
    }

    public void setKeepSearch(boolean keepSearch) {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication()
                .getSharedPreferences("sys_setting", Context.MODE_PRIVATE);

        if (versionInfoSP != null) {
            SharedPreferences.Editor edit = versionInfoSP.edit();
            // commit writes synchronously before the method returns.
            edit.putBoolean("need_keep_search", keepSearch).commit();
        }
    }

    public boolean isKeepSearch() {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication()
                .getSharedPreferences("sys_setting", Context.MODE_PRIVATE);

        if (versionInfoSP != null) {
            return versionInfoSP.getBoolean("need_keep_search", false);
        }

        return false;
    }

    public boolean isChinaVersion() {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication()
                .getSharedPreferences("sys_setting", Context.MODE_MULTI_PROCESS);

        if (versionInfoSP != null) {
            // The ROM check applies only when the "china" key was never written.
            return versionInfoSP.getBoolean("china",
                    Utils.isChinaROM());
        }

        return false;
    }
}
