/*
 * Static helpers that fall back to the app's global context when none is given. Font checks
 * compare the configuration's fontScale with fixed bands. Sizes in dp become pixels through one
 * metrics source, which falls back to the system's metrics. Many methods pass straight through to
 * UiUtils, ScreenUtils, DeviceUtils2, FileUtils and similar helpers, so several names share one
 * implementation. The intent helpers resolve an intent against the installed apps before it is
 * started, and startActivity turns a missing target or a refused launch into false instead of an
 * exception.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.ui.ScreenRotation;
import com.huawei.android.tips.common.upgrade.CheckAppUpdateManager;
import com.huawei.android.tips.service.BadgeJobService;
import com.huawei.android.util.HwPCUtilsEx;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Objects;
import java.util.Optional;

/**
 * Display helpers for fonts, themes and toasts, and the cleaning of outside intent values.
 */
public final class DeviceUtils3 {
    /**
     * Font scales above this count as a large font setting; text is then held to this scale.
     */
    private static final float LARGE_FONT_SCALE = 1.45f;
    /**
     * Lower bounds on the font scale, each checked with >=: 1.45 starts the extra large band, 1.75
     * the huge band and 2.0 the extra huge band.
     */
    private static final float EXTRA_LARGE_FONT_SCALE = 1.45f;
    private static final float HUGE_FONT_SCALE = 1.75f;
    private static final float EXTRA_HUGE_FONT_SCALE = 2.0f;
    /**
     * Body text size used by the limit and delta helpers; it is converted with the density, like
     * the dp values below.
     */
    private static final float BODY_TEXT_SP = 16f;
    /**
     * These dp sizes become pixels through dp(), so the results follow the current display
     * density.
     */
    private static final int DEFAULT_PADDING_DP = 16;
    private static final int AGING_MARGIN_DP = 24;
    private static final int CARD_SPACING_DP = 12;
    private static final int CONTENT_HEIGHT_DP = 64;
    private static final int CARD_CORNER_DP = 8;
    private static final int TEXT_VERTICAL_PADDING_DP = 8;
    private static final int DIALOG_TITLE_MARGIN_DP = 24;
    /**
     * Character cap used by formatForReport.
     */
    private static final int REPORT_TEXT_MAX = 50;
    /**
     * Show type codes are compared with the constant on the left, so a null or unknown type
     * matches none of them.
     */
    private static final String SHOW_TYPE_MESSAGE = "1";
    private static final String SHOW_TYPE_TWO_LINE = "2";
    private static final String SHOW_TYPE_LIST = "3";

    private DeviceUtils3() {
    }

    public static float getFontScale() {
        Context context = AppGlobal.getContext();
        // With no context the scale is taken as the normal 1.0, so every font check then reports
        // normal size.
        return context == null ? 1.0f : context.getResources().getConfiguration().fontScale;
    }

    public static boolean isLargeFontScale() {
        // Strictly greater: a scale of exactly 1.45 is not large.
        return getFontScale() > LARGE_FONT_SCALE;
    }

    /**
     * Holds the text of a view to the large font scale when the user's font is larger.
     */
    public static void adjustTextFont(TextView textView) {
        float fontScale = getFontScale();
        if (textView == null || fontScale <= LARGE_FONT_SCALE) {
            return;
        }
        // Worked example: at scale 2.0 a 40px text becomes 40 / 2.0 × 1.45 = 29px, the size it
        // would have at 1.45. The size is read from the view on each call, so each further call
        // scales it down again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / fontScale * LARGE_FONT_SCALE);
    }

    public static void adjustButtonFont(Button button) {
        adjustTextFont(button);
    }

    public static void adjustLinkFont(TextView textView) {
        adjustTextFont(textView);
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // uiMode packs several fields together, and the mask keeps only the night bits. An
        // undefined night mode therefore counts as light.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getAttrDimension(Context context, int attrId, int defaultSize) {
        return UiUtils.getThemeDimenAttr(context, attrId, defaultSize);
    }

    public static void showToast(Context context, CharSequence message) {
        ToastUtils.shortToast(context, message);
    }

    public static void showToast(Context context, @StringRes int resId) {
        ToastUtils.shortToast(context, resId);
    }

    /**
     * An outside value cleared of personal data and held to the long length limit.
     */
    public static String normalizeValue(String value) {
        return SimpleAnonymize.filterSensitiveContentForLong(value);
    }

    public static String sanitizeRecommend(String value) {
        return SimpleAnonymize.maxContentLengthShort(value);
    }

    public static String truncateParam(String value, int maxLength) {
        return SimpleAnonymize.maxContentLength(value, maxLength);
    }

    public static float getFontScale(Context context) {
        // With no context, falls back to the global context's scale, and then to 1.0.
        return context == null ? getFontScale() : context.getResources().getConfiguration().fontScale;
    }

    public static boolean isFontScaleNormal() {
        // A scale of exactly 1.0 counts as normal, and so does any smaller scale.
        return getFontScale() <= 1.0f;
    }

    public static boolean isFontScaleLarge() {
        float scale = getFontScale();
        // The bands are: up to 1.0 normal, above 1.0 and below 1.45 large, and 1.45 or more extra
        // large.
        return scale > 1.0f && scale < EXTRA_LARGE_FONT_SCALE;
    }

    public static boolean isFontScaleExtraLarge() {
        return getFontScale() >= EXTRA_LARGE_FONT_SCALE;
    }

    public static boolean isLargeFont() {
        // Broader than isLargeFontScale: any scale above 1.0, such as 1.15, counts here but not
        // there.
        return getFontScale() > 1.0f;
    }

    public static boolean isLargeFontMode() {
        return isLargeFont();
    }

    public static boolean isBigFontMode() {
        return isLargeFont();
    }

    public static boolean isLargeFontLevel() {
        return isLargeFont();
    }

    public static boolean isExtraLargeFont() {
        return isFontScaleExtraLarge();
    }

    public static boolean isHugeFontLevel() {
        // The huge band starts at 1.75, so 1.75 itself is huge; 2.0 and up is also extra huge.
        return getFontScale() >= HUGE_FONT_SCALE;
    }

    public static boolean isExtraHugeFontLevel() {
        return getFontScale() >= EXTRA_HUGE_FONT_SCALE;
    }

    /**
     * The layouts for older users apply from the huge font setting on.
     */
    public static boolean isFitAgingEnabled() {
        return isHugeFontLevel();
    }

    public static boolean needLimitTextSize() {
        // Uses the same 1.45 bound as adjustTextFont, so this is true exactly when that method
        // would change a view.
        return isLargeFontScale();
    }

    /**
     * The body text size, in px, at the largest font scale the pages allow.
     */
    public static float getLimitedTextSize() {
        // Worked example: at density 3.0, 16 × 1.45 = 23.2dp gives 69.6px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BODY_TEXT_SP * LARGE_FONT_SCALE, metrics());
    }

    /**
     * How much larger, in px, body text is at the user's font scale than at the normal one.
     */
    public static int getTextSizeDelta() {
        // Worked example: at scale 1.2 and density 2.0, 16 × 0.2 = 3.2dp is 6.4px and rounds to 6.
        // Scales above 1.45 count as 1.45, and a scale below 1.0 gives a negative delta.
        float scale = Math.min(getFontScale(), LARGE_FONT_SCALE);
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BODY_TEXT_SP * (scale - 1.0f), metrics()));
    }

    /**
     * The scale the aging layouts grow by: the font scale from the huge setting on, else 1.
     */
    public static float getScaleRatio(Context context) {
        // Below the huge setting the ratio stays 1 whatever the scale. The gate reads the global
        // scale, while the ratio reads the given context's scale.
        return isFitAgingEnabled() ? getFontScale(context) : 1.0f;
    }

    public static void applyFontScale(TextView textView) {
        adjustTextFont(textView);
    }

    public static void applyAgingTextSize(TextView textView) {
        adjustTextFont(textView);
    }

    public static void applyBodyTextStyle(TextView textView) {
        adjustTextFont(textView);
    }

    public static void applyLargeTextStyle(TextView textView) {
        adjustTextFont(textView);
    }

    public static void applyTitleTextStyle(TextView textView) {
        adjustTextFont(textView);
    }

    public static void limitFontScale(TextView textView) {
        adjustTextFont(textView);
    }

    public static void adjustTextSize(TextView textView) {
        adjustTextFont(textView);
    }

    public static void adaptButtonForLargeFont(TextView button) {
        adjustTextFont(button);
    }

    /**
     * Holds the texts inside the view to the large font scale.
     */
    public static void adaptForDevice(View view) {
        if (view instanceof TextView) {
            adjustTextFont((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks the tree recursively, so every TextView at any depth is adjusted once per
            // call; other leaf views are left as they are.
            for (int i = 0; i < group.getChildCount(); i++) {
                adaptForDevice(group.getChildAt(i));
            }
        }
    }

    public static boolean isDarkTheme(Context context) {
        return isDarkMode(context);
    }

    public static boolean isRtl(Context context) {
        // A null context reads as left-to-right.
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getAttrColor(Context context, int attrId, int defaultColor) {
        return UiUtils.getThemeColorAttr(context, attrId, defaultColor);
    }

    public static int resolveAttrColor(Context context, int attrId, int defaultColor) {
        return UiUtils.getThemeColorAttr(context, attrId, defaultColor);
    }

    public static int getThemeColor(Context context, int attrId, int defaultColor) {
        return UiUtils.getThemeColorAttr(context, attrId, defaultColor);
    }

    public static int resolveColor(Context context, int attrId, int defaultColor) {
        return UiUtils.getThemeColorAttr(context, attrId, defaultColor);
    }

    public static int getThemeDimension(Context context, int attrId, int defaultSize) {
        return UiUtils.getThemeDimenAttr(context, attrId, defaultSize);
    }

    public static int getDimensionOrDefault(Context context, int attrId, int defaultSize) {
        return UiUtils.getThemeDimenAttr(context, attrId, defaultSize);
    }

    public static int getHorizontalPadding() {
        return UiUtils.getMaxPaddingStart(AppGlobal.getContext());
    }

    public static int getDefaultPadding(Context context) {
        // The context is not read; the size comes from the global metrics, as it does in
        // getCardCornerRadius.
        return dp(DEFAULT_PADDING_DP);
    }

    /**
     * The height of a list row on a tablet.
     */
    public static int getContentHeight() {
        return dp(CONTENT_HEIGHT_DP);
    }

    public static int getCardSpacing() {
        return dp(CARD_SPACING_DP);
    }

    public static int getCardCornerRadius(Context context) {
        return dp(CARD_CORNER_DP);
    }

    public static int getTextVerticalPadding() {
        return dp(TEXT_VERTICAL_PADDING_DP);
    }

    public static int getDialogTitleMarginTop() {
        return dp(DIALOG_TITLE_MARGIN_DP);
    }

    public static int getAgingMarginValue() {
        // 24dp from the huge font setting on, 16dp otherwise; at density 2.0 that is 48px or 32px.
        return dp(isFitAgingEnabled() ? AGING_MARGIN_DP : DEFAULT_PADDING_DP);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static ScreenRotation getScreenRotation(Context context) {
        return ScreenRotation.currentWindowRotation(context);
    }

    public static boolean isTablet() {
        return DeviceUtils2.isPadDevice();
    }

    public static boolean isPadDevice(Context context) {
        return DeviceUtils2.isPadDevice();
    }

    public static boolean isLargeScreen() {
        return DeviceUtils.isLargeScreen();
    }

    public static boolean isLargeScreen(Context context) {
        return DeviceUtils.isLargeScreen(context);
    }

    /**
     * A desktop (projection) display shows the app.
     */
    public static boolean isPcMode() {
        return HwPCUtilsEx.getPCDisplayID() > 0;
    }

    public static boolean isCompactScreen() {
        // The inverse of supportsTwoColumns, so a missing global context counts as compact.
        return !DeviceUtils2.supportsTwoColumns();
    }

    public static boolean isVerticalLayout() {
        Context context = AppGlobal.getContext();
        // Only landscape counts as not vertical; a null context, portrait and an undefined
        // orientation all count as vertical.
        return context == null
                || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLimitedRegion() {
        return !RegionUtils.isSupportedRegion();
    }

    public static boolean isInteractionLocked() {
        return RestrictUtils.isRestricted();
    }

    public static boolean isFastClick() {
        return UiUtils.isFastClick();
    }

    /**
     * Subject show types: "1" a big message tile, "2" a two-line tile, "3" a list item.
     */
    public static boolean isMessageTile(String showType) {
        return SHOW_TYPE_MESSAGE.equals(showType);
    }

    public static boolean isTwoLineTile(String showType) {
        return SHOW_TYPE_TWO_LINE.equals(showType);
    }

    public static boolean isListItem(String showType) {
        return SHOW_TYPE_LIST.equals(showType);
    }

    public static void setViewVisible(View view, boolean visible) {
        StringUtils.setVisible(view, visible);
    }

    public static void setViewShown(View view, boolean shown) {
        StringUtils.setVisible(view, shown);
    }

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void requestViewFocus(View view) {
        requestFocus(view);
    }

    public static void requestFocusSafely(View view) {
        requestFocus(view);
    }

    public static void requestFocusCompat(View view) {
        requestFocus(view);
    }

    public static void updateFocus(View view) {
        requestFocus(view);
    }

    /**
     * A view the page cannot work without.
     */
    public static void checkViewNotNull(View view) {
        // Throws NullPointerException with this message, so a missing view fails at setup rather
        // than at its first use.
        Objects.requireNonNull(view, "view missing from the layout");
    }

    /**
     * Lays the view out again once its content is set.
     */
    public static void prepareView(View view) {
        if (view != null) {
            view.requestLayout();
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        UiUtils.hideInputMethod(activity);
    }

    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Android refuses to start an activity from a non-activity context without the
            // new-task flag. The flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.error("start activity failed: {}", e.getClass().getSimpleName());
            return false;
        }
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean launchAppIntent(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    /**
     * The intent a link of the form intent://... or an app scheme stands for, when an installed
     * app can open it.
     */
    public static Optional<Intent> parseAppIntent(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return Optional.empty();
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // The browsable category limits matches to activities that accept links. Clearing the
            // component and the selector stops the link from naming a target directly, so
            // resolution goes through the normal intent filters.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return parseIntent(context, intent);
        } catch (URISyntaxException e) {
            // A malformed link gives empty instead of an exception.
            return Optional.empty();
        }
    }

    /**
     * The intent itself when an installed app can open it.
     */
    public static Optional<Intent> parseIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return Optional.empty();
        }
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        // resolveActivity returns null when no installed activity matches the intent.
        if (component == null) {
            return Optional.empty();
        }
        if (StringUtils.isEmpty(intent.getPackage())) {
            // Pins the intent to the package that resolved it and changes the given intent in
            // place; a package that is already set is kept.
            intent.setPackage(component.getPackageName());
        }
        return Optional.of(intent);
    }

    public static Optional<Intent> getLaunchIntent(Context context, Intent intent) {
        return parseIntent(context, intent);
    }

    public static String getPackageName(Intent intent) {
        if (intent == null) {
            return "";
        }
        if (!StringUtils.isEmpty(intent.getPackage())) {
            return intent.getPackage();
        }
        // Takes the explicit package first, then the component's package, and gives "" when
        // neither is set.
        return intent.getComponent() == null ? "" : intent.getComponent().getPackageName();
    }

    public static void deleteFile(File file) {
        FileUtils.deleteFile(file);
    }

    public static void deleteDir(File dir) {
        FileUtils.deleteDir(dir);
    }

    public static String getFilePath(File file) {
        return FileUtils.getFileCanonicalPath(file);
    }

    public static String getCacheRootPath() {
        return FileUtils.getAppCacheDirPath();
    }

    public static String sanitize(String text) {
        return TextFormatUtils.sanitize(text);
    }

    public static String truncate(String text, int maxLength) {
        return TextFormatUtils.truncate(text, maxLength);
    }

    /**
     * Text as reports carry it: at most 50 characters, without control characters.
     */
    public static String formatForReport(String text) {
        // Cutting first means sanitize only sees the first 50 characters.
        return sanitize(truncate(text, REPORT_TEXT_MAX));
    }

    /**
     * Sets the launcher badge; the badge job that keeps it up to date while the app is closed is planned here
     * (it plans itself at most once a day, then after each run).
     */
    public static void setBadgeNumber(int number) {
        BadgeJobService.scheduleBadgeJob();
        BadgeUtils.setBadgeNumber(number);
    }

    /**
     * Stops waiting for the app-store update answer.
     */
    public static void cancelUpdateCheck() {
        CheckAppUpdateManager.getInstance().unRegister();
    }

    private static DisplayMetrics metrics() {
        Context context = AppGlobal.getContext();
        // With no app context, the system's display metrics are used, so sizes computed before the
        // app is set up still come out in pixels.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    private static int dp(float value) {
        // Worked example: dp(16) at density 2.75 is 44px, and 12dp at that density gives 33px;
        // results round to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics()));
    }
}
