/*
 * Static helpers used across the app: they read system properties to classify the build and
 * device, keep update timestamps and menu path strings in the "update_file" preferences, and wrap
 * common platform tasks such as dp-to-pixel conversion, network checks, URL encoding, text
 * highlighting, status bar collapse and file URIs. The timestamp and menu-path get/set pairs meet
 * only through that preferences file and its keys, so each getter returns -1 or an empty string
 * until its setter has run. Many methods take a Context or fall back to UiUtils.getContext() or
 * AppContext, so those must be ready before such calls.
 */
package com.huawei.android.tips.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.hivoice.service.FileProvider;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.DeviceUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Utils
 */
public class Utils {
    /**
     * Read once when the class loads, so a later change to the property is not seen until the
     * process restarts.
     */
    public static final boolean RO_BUILD_HIDE = SystemPropertiesEx.getBoolean("ro.build.hide", false);
    /**
     * Name of the preferences file that isChinaVersion reads its "china" flag from.
     */
    private static String SYS_SETTING = "sys_setting";

    /**
     * is China ROM?
     *
     * @return a boolean, true match false not
     */
    public static boolean isChinaROM() {
        String lang = "";
        String region = "";
        // Any exception here, such as a failed cast, is logged and leaves lang and region as empty
        // strings, which makes the result false.
        try {
            Object langobj = SystemPropertiesEx.get("ro.product.locale.language", null);
            Object regionobj = SystemPropertiesEx.get("ro.product.locale.region", null);
            if (langobj != null) {
                lang = (String) langobj;
            }
            if (regionobj != null) {
                region = (String) regionobj;
            }
        } catch (Exception e) {
            LogUtils.e("Utils", "Exception = " + e.getMessage());
        }
        // Both values must match, ignoring case, so "ZH" with "CN" passes, while "zh" with any
        // other region fails.
        return "zh".equalsIgnoreCase(lang) && "cn".equalsIgnoreCase(region);
    }

    /**
     * is test version
     *
     * @return a boolean, true match false not
     */
    public static boolean isTestVersion() {
        String logStr = SystemPropertiesEx.get("ro.build.display.id", null);
        // True when the display id ends in "log)" or when the hide property read at class load is
        // set; a missing display id counts only through that property.
        if ((logStr != null && logStr.endsWith("log)")) || RO_BUILD_HIDE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param context
     *            argument
     * @return the stored apk version, or null
     */
    public static String getAPKVersion(Context context) {
        // MODE_MULTI_PROCESS makes the platform reload the file from disk, so a value written by
        // another process can be seen.
        SharedPreferences pref = context.getSharedPreferences("abraod_record", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        LogUtils.i("Utils", "getAPKVersion ");
        if (pref == null) {
            LogUtils.i("Utils", "getAPKVersion file getAbroadConfigureInfo.xml cannot find");
            return null;
        }
        // Returns null when the "apkversion" key has never been stored.
        return pref.getString("apkversion", null);
    }

    public static long getLastUpdateTime() {
        // Yields -1 until setLastUpdateTime has stored a wall-clock time in milliseconds.
        long time =
            UiUtils.getContext().getSharedPreferences("update_file", Context.MODE_PRIVATE).getLong(
                "last_update_time",
                -1L);
        return time;
    }

    public static void setLastUpdateTime() {
        SharedPreferences spf =
            UiUtils.getContext().getSharedPreferences("update_file", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory value is visible to the next
        // getLastUpdateTime call at once.
        spf.edit().putLong("last_update_time", System.currentTimeMillis()).apply();
    }

    public static long getLastUpdateVoiceTime() {
        // Same file as the plain update time but a separate key, so the two timestamps are tracked
        // apart; -1 means never set.
        return UiUtils.getContext().getSharedPreferences("update_file",
            Context.MODE_PRIVATE).getLong("last_update_voice_time", -1L);
    }

    public static void setLastUpdateVoiceTime() {
        SharedPreferences spf =
            UiUtils.getContext().getSharedPreferences("update_file", Context.MODE_PRIVATE);
        spf.edit().putLong("last_update_voice_time", System.currentTimeMillis()).apply();
    }

    /**
     * @param md5
     *            argument
     */
    public static void setMenuPath(String md5) {
        SharedPreferences spf =
            UiUtils.getContext().getSharedPreferences("update_file", Context.MODE_PRIVATE);
        // Stored under "menu_path" in the shared "update_file" preferences; getMenuPath returns
        // it, or "" before the first call.
        spf.edit().putString("menu_path", md5).apply();
    }

    public static String getMenuPath() {
        String md5 =
            UiUtils.getContext().getSharedPreferences("update_file",
                Context.MODE_PRIVATE).getString("menu_path", "");
        return md5;
    }

    /**
     * @param md5
     *            argument
     */
    public static void setMenuVoicePath(String md5) {
        SharedPreferences spf =
            UiUtils.getContext().getSharedPreferences("update_file", Context.MODE_PRIVATE);
        // Kept under its own key so the voice menu path never overwrites the one from setMenuPath.
        spf.edit().putString("menu_voice_path", md5).apply();
    }

    /**
     * @param context
     *            argument
     * @param dp
     *            argument
     * @return an int
     */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // Scale is pixels per dp, and adding 0.5 before truncation rounds to the nearest pixel;
        // for example, 10 dp at density 1.5 gives 15.5, which truncates to 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String getMenuVoicePath() {
        // Returns "" until setMenuVoicePath has stored a value.
        return UiUtils.getContext()
            .getSharedPreferences("update_file", Context.MODE_PRIVATE)
            .getString("menu_voice_path", "");
    }

    /**
     * collapseStatusBar
     *
     * @param context
     *            argument
     */
    public static void collapseStatusBar(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The status bar service is reached by its string name and by reflection, since its
            // class is not part of the public SDK.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;

            // API level 16 and below expose "collapse", while later levels use "collapsePanels";
            // looking up the wrong name would throw NoSuchMethodException, which the catch below
            // would log.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (InvocationTargetException e) {
            LogUtils.e("Utils", "e = " + e.toString());
        } catch (Exception e) {
            LogUtils.e("Utils", "e = " + e.toString());
        }
    }

    /**
     * @param itemUrl
     *            argument
     * @return always false
     */
    public static boolean validUrl(String itemUrl) {
        return false;
        }

    /**
     * @param itemUrl
     *            argument
     * @return return true if valid
     */
    public static boolean isUrlValid(String itemUrl) {
        // Null or empty input is rejected before startsWith can be called on it.
        if (TextUtils.isEmpty(itemUrl)) {
            return false;
        }
        boolean isUrlValid = false;
        // Accepts only URLs beginning with one of three fixed prefixes; the comparison is
        // case-sensitive, so a host written in other casing fails.
        if (itemUrl.startsWith("http://files-dev.example:9094/files/httpserver/")
            || itemUrl.startsWith("https://assets-a.example/")
            || itemUrl.startsWith("https://assets-b.example/handbook/")) {
            isUrlValid = true;
        }
        return isUrlValid;
    }

    /**
     * @param itemUrl
     *            argument
     * @return always false
     */
    public static boolean isUrlDomianValid(String itemUrl) {
        return false;
    }

    /**
     * @param vg
     *            argument
     * @param isFocusable
     *            argument
     */
    public static void setAllFocusable(ViewGroup vg, boolean isFocusable) {
        if (vg == null) {
            return;
        }
        // Only leaf views get setFocusable; a nested ViewGroup is recursed into, but its own
        // focusable flag is left unchanged.
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = vg.getChildAt(i);
            if (v == null) {
                continue;
            }
            if (v instanceof ViewGroup) {
                setAllFocusable((ViewGroup) v, isFocusable);
            } else {
                v.setFocusable(isFocusable);
            }
        }
    }

    /**
     * @param context
     *            argument
     * @return a boolean
     */
    public static boolean netWorkState(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // All three checks must pass, so a network that is present but not yet connected or not
        // available returns false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * @brief: isChinaVersion
     *
     */
    public static boolean isChinaVersion() {
        SharedPreferences versionInfoSP =
            AppContext.getInstance().getApplication().getSharedPreferences(SYS_SETTING,
                Context.MODE_PRIVATE);
        if (versionInfoSP != null) {
            // False when the flag was never written, as well as when it was stored as false.
            return versionInfoSP.getBoolean("china", false);
        }
        return false;
    }

    /**
     * Description: colors the first case-insensitive match of textMatch
     *
     * @param context
     *            context
     * @param textForTextView
     *            textForTextView
     * @param textMatch
     *            textMatch
     **/
    public static CharSequence highlightText(Context context, String textForTextView, String textMatch) {
        SpannableString sp = new SpannableString(textForTextView);
        // Both strings are upper-cased in the default locale so the search ignores case. For
        // example, "Hello World" with "wor" gives index 6, and the span then covers 6 to 9. Both
        // arguments must be non-null.
        int startPosition = textForTextView.toUpperCase(Locale.getDefault()).indexOf(textMatch.toUpperCase(Locale.getDefault()));
        if (startPosition != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getPrimaryColor(context));
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted right at the end of the match
            // takes the colour as well.
            sp.setSpan(colorSpan, startPosition, startPosition + textMatch.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sp;
    }

    /**
     * @Description:getPrimaryColor
     * @return int
     */
    public static int getPrimaryColor(Context context) {
        // Chooses between two color resources according to a DeviceUtils version check; the caller
        // must pass a non-null context.
        if (DeviceUtils.isEMUI50OrLater()) {
            return context.getResources().getColor(2131099657);
        } else
            return context.getResources().getColor(2131099658);
    }

    /**
     * Description:systemPropertiesGet
     *  
     * @return String
     */
    public static String systemPropertiesGet(String key) {
        // Returns null when the property is not set.
        return SystemPropertiesEx.get(key, null);
    }

    /**
     * Description:encodeString
     * 
     * @param str
     *            str
     * @return String
     */
    public static String encodeString(String str) {
        String ret = "";
        // Null or empty input returns "" without encoding.
        if (!TextUtils.isEmpty(str)) {
            try {
                // Uses form encoding, so "a b&c" becomes "a+b%26c".
                ret = URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e("Utils", "encodeString" + e.toString());
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Description: closeStream
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                // Accepts null, and logs and swallows an IOException from close, so callers can
                // use it in finally blocks without their own try.
                closeable.close();
            } catch (IOException e) {
                LogUtils.i("Utils", "closeStream IOException");
            }
        }
    }

    /**
     *
     * @param file 文件
     * @return Uri
     */
    public static Uri getFileUri(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(UiUtils.getContext(),
                "com.huawei.android.tips.fileprovider", file);
            // The grant gives read access to one fixed package only; other receivers of the URI
            // need their own grant.
            UiUtils.getContext().grantUriPermission("com.huawei.vassistant", fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public static void openWifiOrDataSettings(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.android.settings");
        // API 26 and later open the wireless settings screen with an extra flag, while earlier
        // levels open the main settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            intent.putExtra("use_emui_ui", true);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        // If no activity handles the intent, or the start fails for another reason, the error is
        // only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("Utils", "openWifiOrDataSettings fail! " + e.getMessage());
        }
    }

    /**
     * 判断是否是pad设备
     *
     * @return true:平板 false:手机
     */
    public static boolean isTablet() {
        String characteristics = SystemPropertiesEx.get("ro.build.characteristics", "");
        // Needs an exact match with "tablet"; a missing property gives "" and so false.
        if ("tablet".equals(characteristics)) {
            return true;
        } else {
            return false;
        }
    }
}
