/*
 * Keeps the car theme in sync through two paths. refreshThemeConfig asks once, and its answer only
 * stores the draleria_dark_mode flag. registerThemeListener subscribes to changes, and those go
 * through applyDarkMode, which also updates the Resources configuration. Statement and agreement
 * acceptance are stored in draleria_authorization_sp under keys that embed the configured version,
 * so a new version reads as not yet accepted. onWindowFocusChanged uses setViewFocusState to
 * recolor or swap the last focused view's outline, and it checks the DisplayUtils screen size to
 * decide which view gets focus back.
 */
package com.huawei.android.tips.draleria.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.prefs.PrefsManager;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.draleria.model.OperateType;
import com.huawei.android.tips.draleria.model.WindowFocusStateModle;
import com.huawei.android.tips.draleria.ui.widget.DraleRiaIndexGridRecyclerView;
import com.huawei.android.tips.draleria.ui.widget.TipsFocusedDrawable;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.android.widget.ToastEx;
import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.theme.ThemeConfig;
import com.huawei.hicarsdk.capability.theme.ThemeMgr;
import com.huawei.hicarsdk.capability.theme.ThemeResult;
import com.huawei.uikit.hwcommon.drawable.HwFocusedOutlineDrawable;
import com.huawei.uikit.hwcommon.drawable.HwOutlineDrawable;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Optional;

/**
 * Static helpers for the DraleRia screen: car theme and dark mode, authorization flags, focus
 * outlines and toasts. The single toast field lets each new toast cancel the one before it.
 */
public class DraleRiaThemeUtils {
    private static Toast toast;

    // Dark mode is the default; only the white car theme switches it off.
    static void handleThemeResponse(ThemeResult themeResult) {
        if (themeResult == null) {
            Logger.warn("themeResponse value null");
            setDarkMode(true);
            return;
        }
        // This path only writes the stored flag; the live Resources configuration stays as it is,
        // unlike the listener path through applyDarkMode.
        ThemeConfig themeConfig = themeResult.themeConfig;
        if (themeConfig == null) {
            Logger.warn("themeConfig value null errorCode {}", themeResult.errorCode);
            setDarkMode(true);
            return;
        }
        int themeValue = themeConfig.getValue();
        Logger.debug("themeConfig value {}", themeValue);
        if (themeValue == ThemeConfig.WHITE.getValue()) {
            setDarkMode(false);
        } else {
            setDarkMode(true);
        }
    }

    /**
     * Queries the current car theme once, and the answer is delivered through ThemeCallback to
     * handleThemeResponse. Without theme switch support, dark mode is stored at once and no query
     * is made.
     */
    public static void refreshThemeConfig(Context context) {
        if (!isThemeSwitchSupported()) {
            setDarkMode(true);
            return;
        }

        ThemeMgr themeMgr = ThemeMgr.getInstance();
        themeMgr.query(context, themeMgr.emptyRequest,
                new com.huawei.hicarsdk.capability.theme.ThemeCallback(themeMgr, DraleRiaThemeUtils::handleThemeResponse),
                CapabilityEnum.CAR_THEME);
    }

    /**
     * The key includes the current TMS_STATEMENT_VERSION config value, so accepting one version
     * leaves a later configured version unaccepted.
     */
    public static void setStatementAccepted(boolean value) {
        String versionKey = getStatementVersionKey();
        PrefsEditor editor = PrefsManager.getInstance(AppContext.getApplication())
                .getEditor("draleria_authorization_sp");
        editor.putBoolean(versionKey, value);
        editor.commit();
    }

    /**
     * Same as setStatementAccepted, keyed by the TMS_AGREEMENT_VERSION config value in the same
     * preference file.
     */
    public static void setAgreementAccepted(boolean value) {
        String versionKey = getAgreementVersionKey();
        PrefsEditor editor = PrefsManager.getInstance(AppContext.getApplication())
                .getEditor("draleria_authorization_sp");
        editor.putBoolean(versionKey, value);
        editor.commit();
    }

    /**
     * Replaces the view's foreground with a focus outline of the given corner radius that reacts
     * to window focus changes; a null view or root view leaves everything unchanged.
     */
    public static void applyFocusedOutline(View view, View rootView, float radius, boolean hasWindowFocus) {
        if (view == null || rootView == null) {
            return;
        }
        HwFocusedOutlineDrawable drawable = new HwFocusedOutlineDrawable(AppContext.getApplication(),
                null, view, rootView, hasWindowFocus);
        drawable.setOutlineRadius(radius);
        drawable.setWindowFocusSensitive(true);
        view.setForeground(drawable);
    }

    /**
     * With assembly id "AB12" and type 2 the key is "draleria_devicekey_assemblyid_ab12_2". An empty
     * id drops that segment, giving "draleria_devicekey_assemblyid_2". Locale.ENGLISH keeps
     * lower-casing independent of the device locale.
     */
    public static String getDeviceKey() {
        StringBuilder devicekey = new StringBuilder();
        String type = getDraleriaType();
        String assemblyId = AppInfoUtils.getInstance().getAssemblyId();
        devicekey.append("draleria_devicekey_assemblyid");
        if (!StringUtils.isEmpty(assemblyId)) {
            devicekey.append("_").append(assemblyId.toLowerCase(Locale.ENGLISH));
        }
        devicekey.append("_").append(type.toLowerCase(Locale.ENGLISH));
        return devicekey.toString();
    }

    /**
     * Formats an epoch-millisecond time as eight digits, year then two-digit month and day, in the
     * default time zone and parses them as an int, so for four-digit years a later day always
     * gives a larger number. Any failure is logged and returns 0.
     */
    public static int dateToInt(long date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String dateString = sdf.format(date);
            int result = Integer.parseInt(dateString);
            return result;
        } catch (NumberFormatException exception) {
            Logger.error("getdatetoint numberformatexception", exception);
        } catch (Exception exception) {
            Logger.error("getdatetoint Exception", exception);
        }
        return 0;
    }

    public static String getDraleriaType() {
        // An unset draleria_type reads as 0, so this returns "0".
        return String.valueOf(CommonUtils.getSubjectPreferences().getInt("draleria_type", 0));
    }

    /**
     * Cancels any earlier toast, then shows a long toast from a string resource with the extra
     * window flag added through its window params. A missing resource is logged and nothing is
     * shown, but the earlier toast stays cancelled.
     */
    public static void showLongToast(int resId, Context context) {
        Optional.ofNullable(toast).ifPresent(Toast::cancel);
        try {
            toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
            WindowManager.LayoutParams toastLP = ToastEx.getWindowParams(toast);
            WindowManagerEx.LayoutParamsEx toastLPEx = new WindowManagerEx.LayoutParamsEx(toastLP);
            int toastHwFlagHidesOtherWindow = 128;
            toastLPEx.addHwFlags(toastHwFlagHidesOtherWindow);
            toast.show();
        } catch (Resources.NotFoundException exception) {
            Logger.info("originLongToast NotFoundException");
        }
    }

    /**
     * Works like showLongToast but takes text and builds the toast on a LocaleUtils-wrapped
     * application context with a fixed theme set before the toast is made. Nothing is caught here,
     * so any exception reaches the caller.
     */
    public static void showShortToast(CharSequence text, Context context) {
        Optional.ofNullable(toast).ifPresent(Toast::cancel);
        Context contextCreate = LocaleUtils.wrapContext(context.getApplicationContext());
        contextCreate.setTheme(33947656);
        toast = Toast.makeText(contextCreate, text, Toast.LENGTH_SHORT);
        WindowManager.LayoutParams toastLP = ToastEx.getWindowParams(toast);
        WindowManagerEx.LayoutParamsEx toastLPEx = new WindowManagerEx.LayoutParamsEx(toastLP);
        int toastHwFlagHidesOtherWindow = 128;
        toastLPEx.addHwFlags(toastHwFlagHidesOtherWindow);
        toast.show();
    }

    /**
     * Produces TMS_STATEMENT_VERSION_<version>_ISCHANGE, so a configured version 3 gives
     * TMS_STATEMENT_VERSION_3_ISCHANGE; a null config value is appended as the text null.
     */
    private static String getStatementVersionKey() {
        StringBuilder versionKey = new StringBuilder(80);
        String statementname = ConfigUtils.getConfig("TMS_STATEMENT_VERSION");
        return versionKey.append("TMS_STATEMENT_VERSION")
                .append("_")
                .append(statementname)
                .append("_")
                .append("ISCHANGE")
                .toString();
    }

    /**
     * Built the same way from TMS_AGREEMENT_VERSION, so a version 2 gives
     * TMS_AGREEMENT_VERSION_2_ISCHANGE; the differing prefix keeps it apart from the statement
     * key.
     */
    private static String getAgreementVersionKey() {
        StringBuilder versionKey = new StringBuilder(80);
        String statementname = ConfigUtils.getConfig("TMS_AGREEMENT_VERSION");
        return versionKey.append("TMS_AGREEMENT_VERSION")
                .append("_")
                .append(statementname)
                .append("_")
                .append("ISCHANGE")
                .toString();
    }

    /**
     * Reads false until setStatementAccepted(true) has run for the currently configured statement
     * version.
     */
    public static boolean isStatementAccepted() {
        String versionKey = getStatementVersionKey();
        return PrefsManager.getInstance(AppContext.getApplication())
                .getReader("draleria_authorization_sp")
                .getBoolean(versionKey, false);
    }

    /**
     * Reads false until setAgreementAccepted(true) has run for the currently configured agreement
     * version.
     */
    public static boolean isAgreementAccepted() {
        String versionKey = getAgreementVersionKey();
        return PrefsManager.getInstance(AppContext.getApplication())
                .getReader("draleria_authorization_sp")
                .getBoolean(versionKey, false);
    }

    /**
     * Recolors the view's focus outline, using one color for CLEAR and another for any other type,
     * and an outline on the background takes the place of one on the foreground. Without an
     * outline, CLEAR removes the foreground, and other types restore the saved foreground or fall
     * back to a default drawable. The index grid recycler view is left untouched.
     */
    private static void setViewFocusState(View itemView, OperateType type, Drawable savedViewForeDrawable) {
        if (itemView instanceof DraleRiaIndexGridRecyclerView) {
            return;
        }
        HwOutlineDrawable hwOutlineDrawable = null;
        if (itemView.getForeground() instanceof HwFocusedOutlineDrawable && itemView.getForeground() != null) {
            hwOutlineDrawable = (HwFocusedOutlineDrawable) itemView.getForeground();
        }
        if (itemView.getBackground() instanceof HwFocusedOutlineDrawable && itemView.getBackground() != null) {
            hwOutlineDrawable = (HwFocusedOutlineDrawable) itemView.getBackground();
        }
        int color = type == OperateType.CLEAR ? AppContext.getApplication().getColor(2131035148)
                : AppContext.getApplication().getColor(2131034211);
        if (hwOutlineDrawable != null) {
            hwOutlineDrawable.setOutlineColor(color);
            itemView.invalidate();
        } else {
            if (type == OperateType.CLEAR) {
                itemView.setForeground(null);
            } else if (savedViewForeDrawable == null) {
                itemView.setForeground(AppContext.getApplication().getDrawable(2131165343));
            } else {
                itemView.setForeground(savedViewForeDrawable);
            }
        }
    }

    /**
     * Returns true only when the window has focus and there is a last focused view, which then
     * gets its highlight reset and focus back. If that view lies off the casting display, focus
     * goes to the root view instead. Losing focus clears that view's highlight, and regaining it
     * with no last view refocuses the root; these cases return false.
     */
    public static boolean onWindowFocusChanged(WindowFocusStateModle model) {
        boolean hasFocus = model.isHasWindowFocus();
        Logger.debug("draleria onWindowFocusChanged hasFocus: {}" + hasFocus);
        View view = model.getRootView();
        View lastFocusedView = model.getLastFocusedView();
        Drawable lastFocusedViewForeground = model.getLastFocusedViewForeground();
        if (view == null) {
            return false;
        }
        // The highlight is cleared only while the root view still holds focus; losing window focus
        // with focus elsewhere falls through to the final return false.
        if (!hasFocus && view.hasFocus()) {
            if (lastFocusedView != null) {
                setViewFocusState(lastFocusedView, OperateType.CLEAR, lastFocusedViewForeground);
                Logger.debug("draleria onWindowFocusChanged clearViewFocused");
            }
            return false;
        }
        if (hasFocus && lastFocusedView != null) {
            setViewFocusState(lastFocusedView, OperateType.RESET, lastFocusedViewForeground);
            Logger.debug("draleria onWindowFocusChanged resetViewFocused");
            // If no casting display is found, both sizes are 0, every coordinate counts as out,
            // and focus goes to the root view. On a 1920x1080 display, a view at (2000, 300) is
            // out because 2000 >= 1920.
            int[] location = new int[2];
            lastFocusedView.getLocationOnScreen(location);
            // A view outside the casting display hands focus back to the root view.
            boolean isOut = location[0] < 0 || location[1] < 0 || location[0] >= DisplayUtils.getDisplayWidth()
                    || location[1] >= DisplayUtils.getDisplayHeight();
            if (isOut) {
                view.requestFocus();
            } else {
                // A view that already has focus needs no request.
                if (lastFocusedView.hasFocus()) {
                    return true;
                }
                lastFocusedView.requestFocus();
            }
            return true;
        }
        if (hasFocus && !view.hasFocus()) {
            view.requestFocus();
            return false;
        }
        Logger.debug("draleria onWindowFocusChanged voiceRootView.hasFocus");
        return false;
    }

    /**
     * Only the stored flag changes; the current Resources configuration is not touched.
     */
    private static void setDarkMode(boolean mode) {
        PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
        editor.putBoolean("draleria_dark_mode", mode);
        editor.apply();
    }

    /**
     * Subscribes to car theme changes. New values go to a ThemeConfigListener bound to this
     * context, and the result of the listen request itself goes to ListenThemeCallback. Nothing is
     * registered when theme switching is unsupported.
     */
    public static void registerThemeListener(Context context) {
        if (!isThemeSwitchSupported()) {
            return;
        }
        ThemeMgr themeMgr = ThemeMgr.getInstance();
        themeMgr.listen(context, themeMgr.emptyRequest, new com.huawei.hicarsdk.request.ErrorResultParser(ListenThemeCallback.INSTANCE),
                new com.huawei.hicarsdk.capability.theme.ThemeValueCallback(themeMgr, new ThemeConfigListener(context)),
                CapabilityEnum.CAR_THEME);
    }

    /**
     * Works like applyFocusedOutline but uses TipsFocusedDrawable, with the view as its own root
     * and its own context; turning off the default focus highlight leaves this outline as the only
     * focus indicator.
     */
    public static void setTipsFocusHighlight(View indexView, boolean hasWindowFocus, float radius) {
        if (indexView == null) {
            return;
        }
        TipsFocusedDrawable drawable = new TipsFocusedDrawable(indexView.getContext(),
                null, indexView, indexView, hasWindowFocus);
        drawable.setOutlineRadius(radius);
        drawable.setWindowFocusSensitive(true);
        indexView.setDefaultFocusHighlightEnabled(false);
        indexView.setForeground(drawable);
    }

    /**
     * The default is false, so while the preference is unset refreshThemeConfig just stores dark
     * mode and registerThemeListener does nothing.
     */
    public static boolean isThemeSwitchSupported() {
        return CommonUtils.getSubjectPreferences().getBoolean("draleria_support_theme_switch", false);
    }

    /**
     * Sets uiMode in the context's current Configuration to car type plus night yes or no, stores
     * the same choice as draleria_dark_mode, and pushes the configuration into Resources so later
     * resource lookups pick the night or day variants. A null context changes nothing.
     */
    public static void applyDarkMode(Context context, boolean isDarkMode) {
        if (context == null) {
            return;
        }
        Configuration newConfig = context.getResources().getConfiguration();
        newConfig.uiMode = Configuration.UI_MODE_TYPE_CAR;
        if (isDarkMode) {
            newConfig.uiMode = Configuration.UI_MODE_TYPE_CAR | Configuration.UI_MODE_NIGHT_YES;
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putBoolean("draleria_dark_mode", true);
            editor.apply();
        } else {
            newConfig.uiMode = Configuration.UI_MODE_TYPE_CAR | Configuration.UI_MODE_NIGHT_NO;
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putBoolean("draleria_dark_mode", false);
            editor.apply();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(newConfig, metrics);
    }
}
