/*
 * Static helpers shared by pages. Most are one-line forwards to the app's collection, dimension,
 * preference, red-dot, column-grid, provider, routing, stats and network utilities, and several do
 * the same thing under more than one name. A few hold their own logic: the OS API level check on a
 * system property, secure settings access that turns a SecurityException into false, a theme
 * background lookup, a newest-page lookup, home-page navigation and a buffered stream copy with
 * progress. No state is kept here; preference-backed methods go through the shared editors of
 * SpUtils and RedDotSpUtils.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.prefs.PrefsReader;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.DimensionUtils;
import com.huawei.android.tips.base.utils.StreamUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.data.net.utils.OkHttpUtils;
import com.huawei.android.tips.common.provider.DeviceCardProvider;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.utils.ColumnSystemUtils;
import com.huawei.android.tips.common.utils.RedDotSpUtils;
import com.huawei.android.tips.common.utils.SpUtils;
import com.huawei.android.tips.common.utils.TalkBackUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import okhttp3.OkHttpClient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.LongConsumer;

/**
 * Helpers that many pages share; each does its work through the app's own classes.
 */
public final class CommonUtils {
    /**
     * Key under which setNewCardUpdateTime stores the time.
     */
    private static final String KEY_NEW_CARD_UPDATE_TIME = "new_card_update_time";
    private static final String KEY_SUBJECT_RED_DOT_SHOWN = "is_subject_show_red_dot";
    /**
     * Key under which setLastSubjectTabState stores the int tab state.
     */
    private static final String KEY_LAST_SUBJECT_TAB_STATE = "last_subject_tab_state";
    private static final String KEY_SUBJECT_TAB = "is_subject_show_tab";
    /**
     * Property values from 1 up to one below this count as legacy in isLegacyEmui.
     */
    private static final int LEGACY_EMUI_API_LEVEL = 21;
    /**
     * Block size of copyStream; the progress listener runs once per read of up to this many bytes.
     */
    private static final int COPY_BUFFER_SIZE = 8192;

    private CommonUtils() {
    }

    // Collections

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isEmptyList(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }

    public static int getCollectionSize(Collection<?> collection) {
        // Null counts as size 0 rather than throwing.
        return collection == null ? 0 : collection.size();
    }

    public static <T> ArrayList<T> newArrayList() {
        return CollectionUtils.newArrayList();
    }

    public static <T> List<T> newList() {
        return CollectionUtils.newList();
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return CollectionUtils.newLinkedHashMap();
    }

    public static <T> HashSet<T> newHashSet() {
        return CollectionUtils.newHashSet();
    }

    public static <T> Set<T> newSet() {
        return CollectionUtils.newSet();
    }

    // Sizes

    public static int dpToPx(float dp) {
        return DimensionUtils.dp2px(dp);
    }

    public static int pxToDp(float px) {
        return DimensionUtils.px2dp(px);
    }

    /**
     * Scales by the font-scaled density in the application context's display metrics, and returns
     * a float, unlike dpToPx.
     */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                AppGlobal.getContext().getResources().getDisplayMetrics());
    }

    // Module providers

    public static Optional<LegalProvider> getLegalProvider() {
        return ProviderRouter.getLegalProvider();
    }

    public static Optional<DeviceCardProvider> getDeviceCardProvider() {
        return ProviderRouter.getDeviceCardProvider();
    }

    // Preferences and red dots

    public static PrefsReader getSubjectPreferences() {
        return SpUtils.getQuery();
    }

    public static PrefsEditor getSubjectPreferencesEditor() {
        return SpUtils.getEditor();
    }

    /**
     * The subject and red-dot getters return the same SpUtils reader and editor, so both read and
     * write one store.
     */
    public static PrefsReader getRedDotPreferences() {
        return SpUtils.getQuery();
    }

    public static PrefsEditor getRedDotPreferencesEditor() {
        return SpUtils.getEditor();
    }

    public static int getSubjectRedDotNum() {
        return RedDotSpUtils.getSubjectRedDotNum();
    }

    public static void setSubjectRedDotNum(int num) {
        RedDotSpUtils.setSubjectRedDotNum(num);
    }

    public static void setLastSubjectRedDotNum(int num) {
        RedDotSpUtils.setLastSubjectRedDotNum(num);
    }

    public static int getGroupRedDotNum() {
        return RedDotSpUtils.getGroupRedDotNum();
    }

    public static void setGroupRedDotNum(int num) {
        RedDotSpUtils.setGroupRedDotNum(num);
    }

    public static void setLastGroupRedDotNum(int num) {
        RedDotSpUtils.setLastGroupRedDotNum(num);
    }

    public static boolean isSubjectRedDotShown() {
        return RedDotSpUtils.isShowSubjectRedDot();
    }

    public static void setSubjectRedDotShown(boolean shown) {
        RedDotSpUtils.needShowSubjectRedDot(shown);
    }

    public static boolean isSubjectTabEnabled() {
        return RedDotSpUtils.hasSubjectTab();
    }

    /**
     * 1 while the subject tab shows, else 0.
     */
    public static int getSubjectTabState() {
        return RedDotSpUtils.hasSubjectTab() ? 1 : 0;
    }

    /**
     * Only 1 turns the tab on; any other value, such as 2, stores off.
     */
    public static void setSubjectTabState(int tabState) {
        RedDotSpUtils.setSubjectTabState(tabState == 1);
    }

    /**
     * Stored under its own key, apart from the tab flag that RedDotSpUtils keeps.
     */
    public static void setLastSubjectTabState(int tabState) {
        PrefsEditor editor = SpUtils.getEditor();
        editor.put(KEY_LAST_SUBJECT_TAB_STATE, tabState);
        editor.apply();
    }

    /**
     * The count of groups with new cards is the group red-dot count that the badge reads.
     */
    public static void setNewCardNum(int count) {
        RedDotSpUtils.setGroupRedDotNum(count);
    }

    public static void setNewCardUpdateTime(long time) {
        PrefsEditor editor = SpUtils.getEditor();
        editor.put(KEY_NEW_CARD_UPDATE_TIME, time);
        editor.apply();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // Column grid

    public static Optional<HwColumnSystem> createColumnSystem(Context context) {
        return ColumnSystemUtils.getHwColumnSystem(context);
    }

    /**
     * Same call and result as createColumnSystem; the context passes through unchanged.
     */
    public static Optional<HwColumnSystem> createConfiguredColumnSystem(Context context) {
        return ColumnSystemUtils.getHwColumnSystem(context);
    }

    public static Optional<HwColumnSystem> getSubjectColumnSystem(Context context) {
        return ColumnSystemUtils.getHwColumnSystem(context);
    }

    // System state

    /**
     * EMUI builds before EMUI 10 (API level 21 of the EMUI version property) draw their own
     * window backgrounds.
     */
    public static boolean isLegacyEmui() {
        // A missing property reads as 0, which counts as not legacy. For example, 17 is legacy,
        // while 21 or above is not.
        int emuiApi = SystemPropertiesEx.getInt("ro.build.hw_emui_api_level", 0);
        return emuiApi > 0 && emuiApi < LEGACY_EMUI_API_LEVEL;
    }

    public static boolean isHuaweiVersionSupported() {
        return !isLegacyEmui();
    }

    public static boolean isSafeMode() {
        return AppGlobal.getContext().getPackageManager().isSafeMode();
    }

    /**
     * Low-RAM devices count as the lite version; a missing ActivityManager gives false.
     */
    public static boolean isLiteVersion() {
        ActivityManager activityManager = AppGlobal.getContext().getSystemService(ActivityManager.class);
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public static boolean isAccessibilityEnabled() {
        AccessibilityManager manager = AppGlobal.getContext().getSystemService(AccessibilityManager.class);
        return manager != null && manager.isEnabled();
    }

    /**
     * A null context gives 0, the same default as a missing setting. No user id is passed, so the
     * read is for the calling process's user.
     */
    public static int getSecureSettingForUser(Context context, String key) {
        return context == null ? 0 : Settings.Secure.getInt(context.getContentResolver(), key, 0);
    }

    public static boolean putSecureSettingForUser(Context context, String key, int value) {
        try {
            // False for a null context or when the resolver refuses the write.
            return context != null && Settings.Secure.putInt(context.getContentResolver(), key, value);
        } catch (SecurityException e) {
            // Only system apps may write secure settings.
            return false;
        }
    }

    // Views

    public static void sendFocusEvent(View view) {
        TalkBackUtils.sendViewFocused(view);
    }

    /**
     * The plain list-item background of the theme, so that a pressed item shows.
     */
    public static void setDefaultBackground(View view) {
        if (view == null) {
            return;
        }
        TypedValue value = new TypedValue();
        // resolveRefs true follows theme references down to a resource id. When the theme lacks
        // the attribute, the background is left as it was.
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    /**
     * Items keep their layout direction with the app's language.
     */
    public static void adjustView(View view) {
        if (view != null) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    /**
     * The share title pattern, "%1$s" standing for the tip's title.
     */
    public static String getRedDotTitleFormat(Context context) {
        return (context == null ? AppGlobal.getContext() : context).getString(R.string.share_title_format);
    }

    // Navigation

    /**
     * The newest tips page that is open, if any.
     */
    public static Optional<BaseActivity> findInstance() {
        // Returns the last element of the alive list. An absent list or an empty one gives
        // Optional.empty().
        List<BaseActivity> activities = AppGlobal.getAliveBaseActivities().orElse(new ArrayList<>());
        return activities.isEmpty() ? Optional.empty() : Optional.of(activities.get(activities.size() - 1));
    }

    /**
     * Opens the home page for the caller, on its recommend tab when asked, and ends the page.
     */
    public static void openRecommendPage(Context context, boolean isRecommend, String caller) {
        // The route carries only the new-task flag, the caller and a boolean recommend param.
        RouteBuilder.Builder builder = RouteBuilder.builder();
        builder.setNewTask(true);
        builder.setCaller(caller);
        builder.putParam("recommend", isRecommend);
        Navigator.navigate(context, builder.build());
        // Only an Activity context is finished; any other context just starts the route.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Ends the page, so that the caller that opened it shows again.
     */
    public static void returnToCaller(Activity activity, String caller) {
        if (activity != null) {
            // finishAndRemoveTask ends every activity in this activity's task and drops the task
            // from recents.
            activity.finishAndRemoveTask();
        }
    }

    public static void navigateAndFinish(Activity activity, String caller) {
        returnToCaller(activity, caller);
    }

    public static String mapResourceTypeToCode(String funNum) {
        return ResourceManager.getInstance().getResourceCode(funNum);
    }

    public static void reportExperienceEvent(String detailId, String packageName) {
        // Reports an experience-invoke big-data event with the detail id as id and the package as
        // caller.
        Reporter.bd(BdEventType.EXPERIENCE_INVOKE).putId(detailId).putCaller(packageName).report();
    }

    // Streams and network

    public static OkHttpClient.Builder createOkHttpBuilder() {
        return OkHttpUtils.newOkHttpClientBuilder();
    }

    public static void closeQuietly(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }

    /**
     * Copies the whole input; the listener hears the bytes written so far after each block.
     */
    public static long copyStream(InputStream in, OutputStream out, LongConsumer listener) throws IOException {
        // For example, a 20000-byte stream whose reads fill the buffer calls the listener with
        // 8192, 16384 and 20000, and returns 20000.
        byte[] buffer = new byte[COPY_BUFFER_SIZE];
        long total = 0;
        int count;
        // Loops until end of stream. Neither stream is closed here, so the caller owns both.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
            if (listener != null) {
                listener.accept(total);
            }
        }
        // Flushes once after the loop, not after each block.
        out.flush();
        return total;
    }
}
