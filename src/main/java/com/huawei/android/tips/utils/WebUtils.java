package com.huawei.android.tips.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

/**
 * Helpers of the older version's pages: dp sizes and starting screens without crashing when no
 * activity takes the intent.
 */
public final class WebUtils {
    private static final String TAG = "WebUtils";

    private WebUtils() {
    }

    /**
     * Density-independent pixels to whole pixels.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Starts the screen; a missing target is logged, not thrown.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.e(TAG, "no activity for " + intent.getAction() + ": " + e.getClass().getSimpleName());
        }
    }

    /**
     * Height of the system status bar in pixels, 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Whether a switch value of the server configuration is on: "1", "true" or "on" (any case).
     */
    public static boolean isSwitchOn(String value) {
        if (value == null) {
            return false;
        }
        String switchValue = value.trim();
        return "1".equals(switchValue) || "true".equalsIgnoreCase(switchValue) || "on".equalsIgnoreCase(switchValue);
    }

    /**
     * Height of the screen's notch that the page must keep clear, 0 when there is none to avoid
     * (no notch, notch area not used, or multi-window).
     */
    public static int getNotchHeight(Context context) {
        return com.huawei.android.tips.common.utils.ScreenUtils.getNotchSize(context);
    }

    /**
     * A link as stored, ready to parse: without surrounding blanks, "" for null.
     */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * Whether the soft keyboard covers part of the window of the given activity context; false
     * for other contexts.
     */
    public static boolean isSoftKeyboardShowing(Context context) {
        return context instanceof android.app.Activity
                && com.huawei.android.tips.view.design.KeyboardUtils.getKeyboardHeight((android.app.Activity) context) > 0;
    }

    // ---- The older web pages (subject page, card page): page calls, links, layout ----

    /**
     * A call of a page function with one text argument, e.g. buildJsUrl("initInfo", "{…}") gives
     * "javascript:initInfo('{…}')". The argument must already be safe inside single quotes (see
     * {@link #encodeParam(String)}).
     */
    public static String buildJsUrl(String function, String param) {
        return "javascript:" + function + "('" + (param == null ? "" : param) + "')";
    }

    /**
     * Makes a text safe inside a single-quoted page string: backslashes, quotes and line breaks
     * are escaped. Null gives "".
     */
    public static String encodeParam(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * The URL-decoded link ("%20" gives a space); null gives "".
     */
    public static String decodeUrl(String url) {
        return url == null ? "" : android.net.Uri.decode(url);
    }

    /**
     * Resolves a link of a page against the page's address, e.g. "../b.html" on
     * "https://host/a/c.html" gives "https://host/b.html"; absolute links stay as they are.
     *
     * @param baseUrl address of the page
     * @param link    the link
     * @param decode  whether the link is still URL-encoded and is decoded first
     * @return the absolute link; the link itself when it cannot be resolved
     */
    public static String resolveUrl(String baseUrl, String link, boolean decode) {
        String target = decode ? decodeUrl(link) : normalizeUrl(link);
        if (android.text.TextUtils.isEmpty(baseUrl)) {
            return target;
        }
        try {
            return java.net.URI.create(normalizeUrl(baseUrl).replace('\\', '/')).resolve(target).toString();
        } catch (IllegalArgumentException e) {
            LogUtils.w("WebUtils", "link not resolved");
            return target;
        }
    }

    /**
     * Whether a page's console message is a plain log line (written to the log here) rather than a
     * command for the page bridge: error messages and messages starting with "log:".
     */
    public static boolean isConsoleLog(String tag, android.webkit.ConsoleMessage consoleMessage) {
        if (consoleMessage == null || consoleMessage.message() == null) {
            return true;
        }
        String message = consoleMessage.message();
        if (message.startsWith("log:")) {
            LogUtils.d(tag, message);
            return true;
        }
        if (consoleMessage.messageLevel() == android.webkit.ConsoleMessage.MessageLevel.ERROR) {
            LogUtils.w(tag, "console error: " + message + " (" + consoleMessage.lineNumber() + ")");
            return true;
        }
        return false;
    }

    /**
     * Adds the page's category names to its start data ("mainCategory", "subCategory").
     */
    public static void putPageInfo(org.json.JSONObject object, String mainCategory, String subCategory)
            throws org.json.JSONException {
        object.put("mainCategory", mainCategory);
        object.put("subCategory", subCategory);
    }

    /**
     * Whether pages offer comments (the comment panel and the comment page): on China ROMs only.
     */
    public static boolean isUseOpeningComment() {
        return Utils.isChinaROM();
    }

    /**
     * Opens a user-guide (UG) page of a link: a relative link is taken from the manual's root.
     *
     * @param context context
     * @param link    link of the UG page
     * @param caller  function number of the page that links there
     * @param from    where the link is ("0" card, "3" subject)
     */
    public static void jumpToUg(Context context, String link, String caller, String from) {
        if (android.text.TextUtils.isEmpty(link)) {
            return;
        }
        String url = android.webkit.URLUtil.isNetworkUrl(link) ? link
                : resolveUrl(com.huawei.android.tips.common.config.CommonConfig.getManualUrl(), link, true);
        new com.huawei.android.tips.router.JumpInfo.Builder().withUrl(url).withCaller(caller).withFrom(from)
                .withType("na").launch(context, com.huawei.android.tips.ManualActivity.class);
    }

    /**
     * Opens the system's network settings.
     */
    public static void openNetworkSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(context, intent);
    }

    /**
     * Moves the page and its error view above the comment bar (when the bar shows) and the bar
     * above the navigation bar of the window state, after the bar's next layout.
     */
    public static void layoutCommentContainer(android.app.Activity activity, android.view.View errorView,
            android.view.View webViewContainer, android.view.View commentContainer,
            com.huawei.android.tips.BaseWindowStateUpdateActivity.WindowState state) {
        if (activity == null || commentContainer == null) {
            return;
        }
        int navigationBar = state != null && state.getNavigationBarState().isNavigationBarShown()
                && state.getRotation().isPortrait() ? state.getNavigationBarState().getNavigationBarHeight() : 0;
        ViewUtils.setPaddingBottom(commentContainer, navigationBar);
        commentContainer.post(() -> {
            int covered = commentContainer.getVisibility() == android.view.View.VISIBLE
                    ? commentContainer.getHeight() : 0;
            ViewUtils.setMarginBottom(webViewContainer, covered);
            ViewUtils.setMarginBottom(errorView, covered);
        });
    }

    /**
     * Whether a further page of results may be requested: only while the network is up.
     */
    public static boolean canLoadMore() {
        return com.huawei.android.tips.base.utils.NetUtils.isNetworkAvailable(UiUtils.getContext());
    }
}
