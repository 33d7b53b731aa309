/*
 * Keeps manual-related values in the private "sys_setting" SharedPreferences file: the set of
 * manual languages, the manual version id, the second-nodes URL and a running flag. Each method
 * fetches the preferences from the application context again, so the class holds no state. Getters
 * fall back to null, "-1" or "" when nothing is stored, and setters commit synchronously.
 * ParseXmlResult reads the stored URL and version id to decide whether a fetched manual is new.
 */
package com.huawei.android.tips.serive;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * For read and write SharedPreferences of user manual operation record.
 */

public class ManualSP {
    /**
     * commit() writes synchronously, so the set is stored before this returns. Its boolean result
     * is not checked.
     */
    public static void setManualLanguageList(Set<String> versionInfo) {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication().
                getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (versionInfoSP != null) {
            versionInfoSP.edit().putStringSet("manual_languageList_key", versionInfo).commit();
        }
    }

    /**
     * Returns null when no set has been stored. The set comes straight from SharedPreferences,
     * whose contract forbids changing it in place, so copy it before editing and store the copy
     * with setManualLanguageList.
     */
    public static Set<String> getManualLanguageList() {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication().
                getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        Set<String> versionInfo = null;
        if (versionInfoSP != null) {
            versionInfo = versionInfoSP.getStringSet("manual_languageList_key", null);
        }
        return versionInfo;
    }

    /*
     * for manual update
     */
    public static void setManualVersionId(String versionId) {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication().
                getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (versionInfoSP != null) {
            versionInfoSP.edit().putString("manual_versionId_key", versionId).commit();
        }
    }

    public static String getManualVersionId() {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication().
                getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        // "-1" marks that no version has been stored, so ParseXmlResult.manualHasUpdate treats any
        // fetched id other than "-1" as an update.
        String versionId = "-1";
        if (versionInfoSP != null) {
            versionId = versionInfoSP.getString("manual_versionId_key", "-1");
        }

        return versionId;
    }

    /*
     * for manual update
     */
    public static void setManualSecondNodesUrl(String url) {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication().
                getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        if (versionInfoSP != null) {
            versionInfoSP.edit().putString("manual_second_nodes_url_key", url).commit();
        }
    }

    public static String getManualSecondNodesUrl() {
        SharedPreferences versionInfoSP = AppContext.getInstance().getApplication().
                getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        // An empty default never equals a non-empty urlVersion, so with a non-empty urlVersion the
        // first manual check counts as an update.
        String url = "";
        if (versionInfoSP != null) {
            url = versionInfoSP.getString("manual_second_nodes_url_key", "");
        }

        return url;
    }

    public static void setManualRunning(boolean isRunning) {
        SharedPreferences sp = AppContext.getInstance().getApplication()
                .getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
        sp.edit().putBoolean("manual_is_web_running", isRunning).commit();
    }
}
