package com.huawei.android.tips.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.loader.cache.Cache;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.loader.net.INet;
import com.huawei.android.tips.serive.ParseXmlTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
    private static final String TAG = "UiUtils";

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    private static Toast mToast = null;

    /**
     * Supported languages
     */
    private static Set<String> sLanSupport = new HashSet<String>();

    /**
     * Get language set
     *
     * @return language set
     */
    public static Set<String> getLanContainer() {
        return sLanSupport;
    }

    /**
     * Get the loals language
     *
     * @return local language
     */
    public static String getLocalLang() {
        Configuration configuration = getContext().getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        String country = configuration.locale.getCountry();
        // The key has the form "zh-cn". A locale with no country gives "en-", which then misses in
        // the map and falls back to the language alone.
        String curLan = language + "-" + country;
        return curLan.toLowerCase(Locale.getDefault());
    }

    /**
     * Get the loals language
     *
     * @return local language
     */
    public static String getLang() {
        Configuration configuration = getContext().getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        return language;
    }

    private static String sMenuUrl;
    private static java.util.Properties sMapLan;
    private static boolean sMapLang = false;

    /**
     * Get the menu url from local storage
     *
     * @return menuUrl
     */
    public static String getMenuUrl() {
        // A non-null result is cached for the process lifetime. A missing file is not cached, so
        // the lookup runs again on each call.
        if (null != sMenuUrl) {
            return sMenuUrl;
        }
        String path = "config.xml";
        File file = CfgXmlParser.getCfgFile(path);
        if (null == file) {
            LogUtils.i(TAG, "getMenuUrl file no found");
            return null;
        }
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            sMenuUrl = ParseXmlTool.parseManualUrl(inStream, 1);
            if (!TextUtils.isEmpty(sMenuUrl)) {
                // The separator is added only to a non-empty URL. An empty result stays "" and is
                // cached as is.
                sMenuUrl += File.separator;
            }
        } catch (FileNotFoundException e) {
            LogUtils.i(TAG, "read menu url fail  message = " + e.getMessage());
            sMenuUrl = null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    LogUtils.i(TAG, "getMenuUrl close exception ");
                }
            }
        }
        return sMenuUrl;
    }

    /**
     * Get the version code
     *
     * @return version code
     */
    public static String getVersionCode(String str) {
        // The group is greedy and does not cross line breaks. Two tags on one line therefore
        // capture everything between the first opening tag and the last closing tag.
        String regEx = "<versionId>(.*)</versionId>";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            String version = matcher.group(1);
            LogUtils.i(TAG, "getVersionCode version = " + version);
            return version;
        }
        return null;
    }

    /**
     * Return the application's context.
     *
     * @return
     */
    public static Context getContext() {
        return AppContext.getApplication();
    }

    /**
     * Get application's main Handler
     *
     * @return
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Get the Main Thread ID
     *
     * @return
     */
    public static long getMainThreadID() {
        return Looper.getMainLooper().getThread().getId();
    }

    /**
     * Whether the current thread is the UI thread
     *
     * @return
     */
    public static boolean isRunOnUIthread() {
        long threadID = Thread.currentThread().getId();
        // Compares against the main looper's thread.
        return threadID == getMainThreadID();
    }

    /**
     * Runnng the thread on UI thread
     *
     * @param run
     */

    public static void runOnUIThread(Runnable run) {
        // On the UI thread the runnable runs right away, before this method returns, so callers
        // cannot count on deferred execution.
        if (isRunOnUIthread()) {
            run.run();
        } else {
            getMainHandler().post(run);
        }
    }

    /**
     * Check if the network is connect
     *
     * @return
     */
    public static boolean isNetWorkActive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Check if the menu is cached
     *
     * @return
     */
    public static boolean isMenuCache() {
        String url = INet.SECOND_NODES_URL;
        CacheManager cacheManager = CacheManager.getInstance();
        Cache cache = cacheManager.getCache(CacheManager.CacheType.MENU);
        String menuString = cache.getString(url);
        return !TextUtils.isEmpty(menuString);
    }

    /**
     * Check if screen is landscape
     *
     * @param context
     * @return
     */
    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Check if screen is portrait
     *
     * @param context
     * @return
     */
    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Check if screen is tablet
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int swdp = config.smallestScreenWidthDp;
        // A device counts as a tablet when its smallest screen width is at least 530dp, whatever
        // the current orientation.
        return swdp >= 530;
    }

    /**
     * Get the uti width of button
     *
     * @param context
     * @param commonPaddingId
     * @return
     */
    public static int getButtonUiAdapterWidth(Context context, int commonPaddingId) {
        // Stays -1 when context is null. With width 1200 px and a common padding of 24 px, tablet
        // portrait gives 1200 - 300 - 48 = 852, and landscape gives 600 - 48 = 552.
        int btnWidth = -1;
        if (null != context) {
            int commonPadding = context.getResources().getDimensionPixelSize(commonPaddingId);
            int btnPadding = 2 * commonPadding;
            if (isPad(context)) {
                int width = getScreenWidth(context);
                if (isScreenLandscape(context)) {
                    btnWidth = (width / 2) - btnPadding;
                } else {
                    btnWidth = width - (width / 4) - btnPadding;
                }
            } else {
                // On phones the base is the smallest width in pixels, so the button width does not
                // change on rotation.
                btnWidth = (int) dp2px(context,
                        context.getResources().getConfiguration().smallestScreenWidthDp) - btnPadding;
            }
        }
        return btnWidth;
    }

    /**
     * Get the Screen width
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * Convert dp to px
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dp2px(Context context, int dp) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dp * dm.density;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // With a null context the default metrics are returned, so the width and density read as
        // zero downstream.
        DisplayMetrics dm = new DisplayMetrics();
        if (null != context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    /**
     * Get the screen DPI
     *
     * @param context
     * @return
     */
    public static int getDPIValue(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        // Buckets: below 240 gives 0, 240 to 319 gives 1, 320 to 479 gives 2, and 480 or more
        // gives 3. For example, 320 dpi gives 2.
        if (dm.densityDpi < 240) {
            return 0;
        }
        if (dm.densityDpi < 320) {
            return 1;
        }
        if (dm.densityDpi < 480) {
            return 2;
        }
        return 3;
    }

    /**
     * Get whether the language support map
     *
     * @return true support
     */
    public static boolean getMapLangState() {
        return sMapLang;
    }

    /**
     * Get support language map
     *
     * @return support language map
     */
    private static java.util.Properties getLanMap() {
        // The properties asset is read once and then served from memory.
        if (null != sMapLan) {
            return sMapLan;
        }
        Context context = getContext();
        InputStream is = null;
        try {

            AssetManager asset = context.getAssets();
            is = asset.open("mapLan.properties");
            sMapLan = new java.util.Properties();
            sMapLan.load(is);
        } catch (IOException e) {
            LogUtils.i(TAG, "get lan map fail");
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.i(TAG, "getLanMap close file error");

                }
            }
        }
        sMapLan.toString();
        return sMapLan;
    }

    /**
     * Mapping connection language
     *
     * @return Mapping result
     */
    public static String mapLan() {
        String currentSystemLang = mapLanImpl();
        // On China ROMs, use English when the mapped language is not Chinese.
        boolean isChinaArea = Utils.isChinaROM();
        String lang = currentSystemLang;
        if (isChinaArea && !currentSystemLang.contains("zh")) {
            lang = "en";
        }
        LogUtils.i(TAG, "[getLanguage] lang=" + lang);
        return lang;
    }

    /**
     * Mapping connection language
     *
     * @return Mapping result
     */
    public static String mapLanImpl() {
        // Lookup order: the full "language-country" key first, then the language alone.
        // "not_support_lan" is returned when neither key is present.
        String local = "not_support_lan";
        String curLocal = getLocalLang();
        // Reset on every call, so getMapLangState reflects only the latest mapping.
        sMapLang = false;
        java.util.Properties properties = getLanMap();
        String value = properties.getProperty(curLocal);
        if (null != value) {
            local = value;
        }
        // A map value that is literally "not_support_lan" also triggers the language-only
        // fallback.
        if ("not_support_lan".equals(local)) {
            String curLang = getLang();

            value = properties.getProperty(curLang);
            if (null == value) {
                return local;
            }
            local = value;
        }

        // Mark the mapping as successful when the mapped language is in the
        // supported language set.
        for (String supported : sLanSupport) {
            if (supported.equals(local)) {
                LogUtils.i(TAG, "map lang success");
                sMapLang = true;
                return supported;
            }
        }
        return local;
    }

    /**
     * Get the network status, if the network is not available or
     * unknow,return -1;if it is mobile data,return 0;if it is wifi,return 1
     *
     * @param context
     * @return the network status
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // Connected networks of other types, such as ethernet, also give -1.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            int type = activeNetInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * According to screen adaptation, update the interval between tables
     * activity, when does not meet the requirements of (pad and landscape),
     * does not update
     *
     * @param context
     * @param view
     */
    public static void updatePadActivityPadding(Context context, View view) {
        if (context == null) {
            return;
        }
        // Padding is applied on any tablet. In portrait getPadActivityPadding returns 0, so
        // existing horizontal padding is cleared, and vertical padding is always set to 0.
        updatePadActivityPadding(context, view, true);
    }

    /**
     * According to screen adaptation, update the interval between tables
     * activity
     *
     * @param context
     * @param view
     * @param padding
     */
    private static void updatePadActivityPadding(Context context, View view, boolean padding) {
        if (padding && view != null && isPad(context)) {
            view.setPadding(getPadActivityPadding(context), 0, getPadActivityPadding(context), 0);
        }
    }

    /**
     * Get the interval of the table space
     *
     * @param context
     * @return
     */
    private static int getPadActivityPadding(Context context) {

        if (isPad(context) && isScreenLandscape(context)) {
            int width = getScreenWidth(context);
            // For example, a landscape width of 2400 px gives 200 px on each side.
            return width / 12;
        }
        return 0;
    }

    /**
     * promt show,has been fliter
     *
     * @param context
     *            Context
     * @param text
     *            promt text
     */
    public static void showToast(Context context, String text) {
        if (null == context || TextUtils.isEmpty(text)) {
            return;
        }
        if (mToast == null) {
            // The toast is bound to the application context; later contexts only change its
            // text.
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * set the span text view.
     *
     * @param vRoot
     *            the root view .
     */
    public static void setSpanText(final Context context, View vRoot, boolean bBtnFlag) {
        if (vRoot == null || null == context) {
            LogUtils.e(TAG, "privacy_layout not found");
            return;
        }

        LinearLayout buttonL = (LinearLayout) vRoot.findViewById(R.id.button_layout);
        if (null != buttonL && bBtnFlag) {

            buttonL.setVisibility(View.VISIBLE);
        }

        TextView contentAccept = (TextView) vRoot.findViewById(R.id.content_accept);

        if (null == contentAccept) {
            LogUtils.e(TAG, "content_accept not found");
            return;
        }
        String str = context.getResources().getString(R.string.accept);
        String privacyStr = context.getResources().getString(R.string.privacy_notice);

        // R.string.accept must hold a placeholder for the privacy text. The span range comes from
        // the first indexOf of that text, which must be present in the formatted string.
        str = String.format(str, privacyStr);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is limited to the settings package. When no activity matches, the
                // click is only logged.
                Intent intent = new Intent("com.android.settings.HuaweiPrivacyPolicyActivity");
                intent.setPackage("com.android.settings");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(TAG, "HuaweiPrivacyPolicyActivity not found :" + e.getMessage());
                }
            }
        };

        SpannableString spStr = new SpannableString(str);
        spStr.setSpan(new Clickable(listener), str.indexOf(privacyStr), str.indexOf(privacyStr) + privacyStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The colour is resolved through the application context, not the context passed in.
        spStr.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.hwtips_do_not_send)),
                str.indexOf(privacyStr), str.indexOf(privacyStr) + privacyStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentAccept.setText(spStr);
        contentAccept.setMovementMethod(new LinkMovementMethod());
        // These calls come after setMovementMethod, which itself turns focusable and clickable on.
        contentAccept.setFocusable(false);
        contentAccept.setClickable(false);
        contentAccept.setLongClickable(false);

    }

    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The underline is removed; the link colour comes from the ForegroundColorSpan set
            // alongside.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    /**
     * Video Display Version
     *
     * @return
     */
    public static boolean isDisplayVesion() {
        // Either property equal to "demo", in any case, marks the build; a missing property reads
        // as "".
        boolean isVendorDemo = "demo".equalsIgnoreCase(SystemPropertiesEx.get("ro.hw.vendor", ""));
        boolean isCountryDemo = "demo".equalsIgnoreCase(SystemPropertiesEx.get("ro.hw.country", ""));
        return isVendorDemo || isCountryDemo;
    }

    /**
     * Get the video display directory
     *
     * @return
     */
    public static String getDisplayRootDir() {
        // Builds the app's files path under external storage by hand, ending in ".../files/tips".
        String displayRootDir = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator
                + "data" + File.separator + "com.huawei.android.tips" + File.separator + "files" + File.separator
                + "tips";
        return displayRootDir;
    }

    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // A click counts as fast within 1000 ms of the previous call. Every call updates the
        // timestamp, so steady repeated clicking keeps returning true.
        boolean flag = (currentClickTime - lastClickTime < 1000L);

        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Whether the context's layout runs right to left.
     */
    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The theme attribute's dimension in whole pixels, or defValue when the theme lacks it.
     */
    public static int getAttrDimension(Context context, int attr, int defValue) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)
                || value.type != TypedValue.TYPE_DIMENSION) {
            return defValue;
        }
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    /**
     * The theme attribute's colour, or defValue when the theme lacks it.
     */
    public static int getAttrColor(Context context, int attr, int defValue) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return defValue;
        }
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : defValue;
    }

    /**
     * Scale-independent pixels to pixels, following the user's font scale.
     */
    public static float spToPx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Height of the system navigation bar in pixels, 0 when the system defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Whether the app runs on a tablet (the app's own device check).
     */
    public static boolean isTablet() {
        return com.huawei.android.tips.common.utils.DeviceUtils2.isPadDevice();
    }

    /**
     * The content language of the app, as the content service names it (e.g. "zh-CN", "en").
     */
    public static String getLanguage() {
        return mapLan();
    }

    /**
     * Whether this is a shop demo device (vendor or build marked demo), where the app's extras such
     * as sharing are kept off unless the device supports them.
     */
    public static boolean isSpecialDevice() {
        return com.huawei.android.tips.common.utils.DeviceUtils.isDemoVersion(getContext());
    }

    /**
     * Whether sharing may be offered on this device: the user has agreed to the privacy statement.
     */
    public static boolean isShareSupportedDevice() {
        return com.huawei.android.tips.common.utils.AppInfoUtils.isShareSupported();
    }

    /**
     * Code of the subject domain shown first: the cached domain marked as default, else
     * "suggestion" (the server's recommended order).
     */
    public static String getDomainCode() {
        return com.huawei.android.tips.common.data.dao.DaoFactory.getInstance().getSubjectDao().getSubjectDomains()
                .flatMap(domains -> domains.stream()
                        .filter(com.huawei.android.tips.common.data.entity.SubjectDomainEntity::getIsDefaultSelect)
                        .map(com.huawei.android.tips.common.data.entity.SubjectDomainEntity::getDomainCode)
                        .filter(code -> !TextUtils.isEmpty(code))
                        .findFirst())
                .orElse("suggestion");
    }

    /**
     * Language type of the context's locale for subject content: 1 for Chinese, which has
     * subjects, 0 for any other language.
     */
    public static int getLanguageType(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? 1 : 0;
    }

    /**
     * Hands the view's bottom window inset (e.g. the navigation bar's height) to the consumer each
     * time the insets are applied to the view, and asks for them once now.
     */
    public static void observeBottomInset(View view, java.util.function.IntConsumer consumer) {
        if (view == null || consumer == null) {
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            consumer.accept(insets.getSystemWindowInsetBottom());
            return insets;
        });
        view.requestApplyInsets();
    }

    /**
     * Sets a button's label; a null button is ignored.
     */
    public static void setButtonText(android.widget.Button button, String text) {
        if (button != null) {
            button.setText(text);
        }
    }

    /**
     * Whether the comment panel offers the free-text "say more" field: only for Chinese content,
     * the language the comments are reviewed in.
     */
    public static boolean isSayMoreSupported() {
        return com.huawei.android.tips.common.utils.LocaleUtils.isChinese();
    }

    /**
     * Reports the bottom window inset of the view (navigation bar, or the keyboard while it is up)
     * to the consumer each time the insets are applied; the insets pass on unchanged.
     */
    public static void observeKeyboardHeight(View view, java.util.function.IntConsumer consumer) {
        observeBottomInset(view, consumer);
    }

    /**
     * Gives a bottom button of an error view its adapted width ({@link #getButtonUiAdapterWidth}
     * with the app's button margin); null or unmeasured views are left alone.
     */
    public static void updateButtonLayout(View button) {
        if (button == null || button.getLayoutParams() == null) {
            return;
        }
        int width = getButtonUiAdapterWidth(button.getContext(), com.huawei.android.tips.R.dimen.manual_button_minwidth);
        if (width > 0) {
            android.view.ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = width;
            button.setLayoutParams(params);
        }
    }
}
