/*
 * Answers layout questions about the screen and the current window: navigation bar, status bar,
 * notch and cutout sizes, rotation, real and window dimensions, whether the device is a tablet,
 * foldable or phone, and whether an activity is in split-screen, freeform or magic-window mode.
 * The answers come from framework resources, global and secure settings, a system property, vendor
 * extension classes and, in two methods, reflection. Foldability is probed once in the static
 * initializer and cached in a static field that isFoldScreenDevice reads. Most methods return 0,
 * false or an empty object instead of throwing when a context, service or display is missing.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.magicwin.HwMagicWindowManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.android.view.WindowManagerEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 屏幕操作工具类
 */
public class ScreenUtils {
    /**
     * Class that isFloatingMode loads by name to call getActivityWindowMode reflectively.
     */
    private static final String ACTIVITY_MANAGER_EX_CLASS_NAME = "com.huawei.android.app.ActivityManagerEx";

    private static final String ANDROID_TEXT = "android";

    private static final String DIMEN_TEXT = "dimen";

    /**
     * Default read for the notch setting; isAllowViewInNotch also compares against this value, so
     * an unset setting counts as allowing content in the notch.
     */
    private static final int DISPLAY_NOTCH_STATUS_DEFAULT = 0;

    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    /**
     * Loaded by name in the static block before any direct call into the fold manager.
     */
    private static final String FOLD_SCREEN_CLASS_NAME = "com.huawei.android.fsm.HwFoldScreenManagerEx";

    /**
     * 侧边显示模式：始终在屏幕侧边区域布局
     */
    private static final int LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1;

    /**
     * Wrapper class that setDisplaySideMode searches by name for the method named below, which
     * takes one int.
     */
    private static final String LAYOUT_PARAMS_EX_CLASS_NAME = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";

    private static final String SET_DISPLAY_SIDE_MODE_METHOD = "setDisplaySideMode";

    /**
     * Returned as-is by getStatusBarHeight on an MRX pad, in place of the framework
     * status_bar_height resource.
     */
    private static final int MRX_PAD_STATUS_BAR_HEIGHT_FIX = 79;

    private static final String GET_ACTIVITY_WINDOW_MODE_METHOD = "getActivityWindowMode";

    /**
     * Written only by the static initializer; it stays false when the fold manager class cannot be
     * loaded.
     */
    private static boolean isFoldScreenDevice;

    /**
     * Window mode that isFloatingMode compares the reflective getActivityWindowMode result
     * against.
     */
    private static final int HW_MULTI_WINDOWING_MODE_FREEFORM = 102;

    static {
        // Class.forName runs first so that, on a device without the fold manager class,
        // ClassNotFoundException is caught here and isFoldable is never reached; the flag then
        // keeps its default false.
        try {
            // 判断是否是目前支持的折叠屏手机
            Class.forName(FOLD_SCREEN_CLASS_NAME);
            isFoldScreenDevice = HwFoldScreenManagerEx.isFoldable();
        } catch (ClassNotFoundException e) {
            Logger.error("fold screen class not found");
        }
    }

    private ScreenUtils() {
        // use in static function
    }

    /**
     * 获得自适应虚拟按键高度
     *
     * @param context 上下文
     * @return 自适应虚拟按键高度
     */
    public static int getAdaptNavigationBarHeight(Context context) {
        // Checks run in a fixed order and the first match returns 0: null context, navigation bar
        // hidden in settings, then split-screen, freeform or magic window. Only after that is the
        // bar height used. A landscape tablet whose navigation bar direction is 1 also gets 0,
        // while a landscape phone gets the full height.
        if (context == null) {
            return 0;
        }
        // 根据global表查询是否显示虚拟按键
        boolean isShow = isNavigationBarShow(context);
        if (!isShow) {
            return 0;
        }
        // 多窗模式、悬浮窗模式、瞪眼模式不使用适配虚拟键高度（不计算虚拟按键高度对应窗口显示）
        if (isInMultiWindow(context) || isFloatingMode(context) || isInMagicWindow(context)) {
            return 0;
        }
        // Read before the rotation check so the landscape path can reuse it. The portrait path
        // reads it again.
        int height = getNavigateHeight(context);
        // 在竖屏模式返回虚拟按键高度
        if (isRotationPortrait(context)) {
            return getNavigateHeight(context);
        }
        // pad横屏且导航栏方向为1时不计算虚拟按键高度
        if (isPad() && DeviceUtils.getNavigationBarDirection(context) == 1) {
            height = 0;
        }
        return height;
    }

    /**
     * 获取屏幕真实的宽、高
     *
     * @param context 上下文
     * @return DisplayMetrics 屏幕真实的宽、高
     */
    public static DisplayMetrics getDisplayRealMetrics(Context context) {
        // Fields of a new DisplayMetrics are zero, so callers receive width and height 0 when the
        // context, WindowManager or display is unavailable.
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (context == null) {
            return outMetrics;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return outMetrics;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return outMetrics;
        }
        // getRealMetrics reports the full display size, including areas covered by system bars.
        display.getRealMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 获取屏幕方向
     *
     * @param context 上下文
     * @return 屏幕旋转值处于[0,3]，0-0度，1-90度，2-180度，3-270度，无法获取时返回0
     */
    public static int getDisplayRotate(Context context) {
        if (context != null) {
            WindowManager windowManager = context.getSystemService(WindowManager.class);
            if (windowManager != null) {
                // Surface.ROTATION_0 through ROTATION_270 are the values 0 to 3.
                return windowManager.getDefaultDisplay().getRotation();
            }
        }
        return 0;
    }

    /**
     * 获取虚拟键高度
     *
     * @param context 上下文
     * @return 虚拟键高度
     */
    public static int getNavigateHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // 检查系统是否使用了虚拟按键
        int resourceId = context.getResources().getIdentifier(
                "config_showNavigationBar", "bool", ANDROID_TEXT);
        if (resourceId != 0 && context.getResources().getBoolean(resourceId)) {
            int resourceIdPx = context.getResources().getIdentifier(
                    "navigation_bar_height", DIMEN_TEXT, ANDROID_TEXT);
            return context.getResources().getDimensionPixelSize(resourceIdPx);
        }
        return 0;
    }

    /**
     * 获取INCUT(刘海)屏的高度
     *
     * @param context 上下文
     * @return 刘海屏高度
     */
    public static int getNotchSize(Context context) {
        if (context == null) {
            return 0;
        }
        // Reports the status bar height as the notch size. A nonzero value needs a notched screen,
        // the secure setting allowing content in the notch, and an activity that is not in
        // split-screen.
        if (!isNeedToCoverNotch(context)) {
            return 0;
        }
        // 多窗模式下不用适配刘海屏
        if (isInMultiWindow(context)) {
            return 0;
        }
        return getStatusBarHeight();
    }

    /**
     * 获取屏幕四周有色弧条高度，仅竖屏支持
     *
     * @return 屏幕四周有色弧条高度，单位px
     */
    public static int getRingSize() {
        // Uses the application context from AppGlobal. When that context is null,
        // isRotationPortrait returns false, so the method returns 0 without touching the display.
        Context context = AppGlobal.getContext();
        if (!isRotationPortrait(context)) {
            return 0;
        }
        // 已经进入自由窗口的，不适配
        if (ActivityManagerEx.isFreeFormVisible()) {
            return 0;
        }
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        // The left safe inset of the default display's cutout, in pixels, serves as the ring size.
        // With no DisplayManager or no cutout the result is 0.
        DisplayCutout cutout = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY).getCutout();
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }

    /**
     * 获取屏幕四周有色弧条高度，仅竖屏支持
     *
     * @return 屏幕四周有色弧条高度，单位dp
     */
    public static float getRingSizeDp() {
        Context context = AppGlobal.getContext();
        if (!isRotationPortrait(context)) {
            return 0.0f;
        }
        float density = DeviceUtils.getDeviceDensity(AppGlobal.getContext());
        // The density is truncated to an int so that a missing density of 0 returns early and
        // never reaches the division. Example: a 60 px ring at density 3.0 gives 20.0 dp.
        if ((int) density == 0) {
            return 0.0f;
        }
        return getRingSize() / density;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return Pixels  屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return Pixels  屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        // MRX平板使用固定的状态栏高度
        if (DeviceUtils.isMrxPad()) {
            // Returns before any context or resource access, so this value is used even when the
            // application context is null.
            return MRX_PAD_STATUS_BAR_HEIGHT_FIX;
        }
        int statusBarHeight = 0;
        Context context = AppGlobal.getContext();
        if (context == null) {
            return statusBarHeight;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", DIMEN_TEXT, ANDROID_TEXT);
        // when not found, 0 will be returned
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取activity window的矩形区域
     *
     * @param activity 页面
     * @return 窗口矩形区域，宽不大于高
     */
    public static Rect getWindowDisplayRect(Activity activity) {
        // A freeform window is measured with the DeviceUtils metrics, and any other window with
        // the real full-display metrics. The rectangle always starts at (0,0), and width and
        // height are swapped if needed so that width never exceeds height.
        if (activity == null) {
            return new Rect();
        }
        DisplayMetrics displayMetrics;
        if (isFloatingMode(activity)) {
            displayMetrics = DeviceUtils.getDisplayMetrics(activity);
        } else {
            displayMetrics = getDisplayRealMetrics(activity);
        }
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int outmost = 0;
        if (width > height) {
            // XOR swap with no temporary variable. Example: width 2400 and height 1080 become
            // width 1080 and height 2400, which gives Rect(0, 0, 1080, 2400).
            height ^= width;
            width ^= height;
            height ^= width;
        }
        return new Rect(outmost, outmost, width, height);
    }


    /**
     * 获取view所在窗口的可见区域
     *
     * @param view 输入view
     * @return view所在窗口的可见区域，view为null时返回空区域
     */
    public static Rect getWindowVisibleDisplayFrameByView(View view) {
        Rect rect = new Rect();
        if (view == null) {
            return rect;
        }
        // The framework fills rect with the visible display frame of the window this view is
        // attached to.
        view.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    private static boolean hasNotchInScreen() {
        return HwNotchSizeUtil.hasNotchInScreen();
    }

    private static boolean isAllowViewInNotch(Context context) {
        // Reads the secure display_notch_status value. Only a value equal to the default, which is
        // also what an unset key returns, allows content in the notch; any other value disallows
        // it.
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(),
                DISPLAY_NOTCH_STATUS, DISPLAY_NOTCH_STATUS_DEFAULT) == DISPLAY_NOTCH_STATUS_DEFAULT;
    }

    /**
     * 判断设备是否展开
     *
     * @return 设备是否展开
     */
    public static boolean isExpandState() {
        // Only a foldable device whose fold manager reports display mode 1 counts as expanded.
        return isFoldScreenDevice() && HwFoldScreenManagerEx.getDisplayMode() == 1;
    }

    /**
     * 判断手机是否展开
     *
     * @param context Context
     * @return 是否处于全屏化且不在分屏模式中
     */
    public static boolean isExpandStateAndNotMultiWindowMode(Context context) {
        if (!isExpandState()) {
            return false;
        }
        // A non-Activity context gives false even when the device is expanded, because only an
        // Activity can report split-screen mode.
        if (!(context instanceof Activity)) {
            return false;
        }
        return !((Activity) context).isInMultiWindowMode();
    }

    /**
     * 判断activity是否处于悬浮窗模式
     *
     * @param context 输入context
     * @return 是否处于悬浮窗模式
     */
    public static boolean isFloatingMode(Context context) {
        // Calls ActivityManagerEx.getActivityWindowMode(Activity) by reflection, converts the
        // result with NumberUtils.toInt and compares it with the freeform mode 102. A missing
        // method throws NoSuchMethodException, which only the second catch handles; every failure
        // is logged and returns false.
        if (!(context instanceof Activity)) {
            return false;
        }
        try {
            Class<?> className = Class.forName(ACTIVITY_MANAGER_EX_CLASS_NAME);
            Method method = className.getMethod(GET_ACTIVITY_WINDOW_MODE_METHOD, Activity.class);
            Object result = method.invoke(className, context);
            return NumberUtils.toInt(result) == HW_MULTI_WINDOWING_MODE_FREEFORM;
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException exception) {
            Logger.e("Occur ClassNotFoundException in isFloatingMode", exception);
        } catch (Exception exception) {
            Logger.e("Occur Exception in isFloatingMode", exception);
        }
        return false;
    }

    /**
     * Returns the flag cached by the static initializer; it is not re-queried.
     */
    public static boolean isFoldScreenDevice() {
        return isFoldScreenDevice;
    }

    /**
     * 检查页面是否在瞪眼窗口中展示
     *
     * @param context Activity窗口context
     * @return 当前页面是否在瞪眼窗口中展示
     */
    public static boolean isInMagicWindow(Context context) {
        if (context == null) {
            return false;
        }
        // Searches the text of Configuration.toString() for either magic-window marker, so the
        // result follows whatever configuration the given context holds.
        String configValue = context.getResources().getConfiguration().toString();
        return configValue.contains("hwMultiwindow-magic") || configValue.contains("hw-magic-windows");
    }

    /**
     * 判断页面是否处于分屏模式中
     *
     * @param context activity上下文
     * @return 是否处于分屏模式中
     */
    public static boolean isInMultiWindow(Context context) {
        // Only an Activity can report split-screen mode; any other context type gives false.
        if (context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        }
        return false;
    }

    /**
     * 检查APP使用瞪眼模式是否打开
     *
     * @return 检查APP使用瞪眼模式是否打开
     */
    public static boolean isMagicWindowEnabled() {
        // Asks the magic-window manager about this app's id. A RemoteException or any other
        // exception is logged and reported as false.
        try {
            String appId = AppInfoUtils.getAppId();
            return HwMagicWindowManagerEx.getHwMagicWinEnabled(appId);
        } catch (RemoteException e) {
            Logger.e("RemoteException occur", e);
        } catch (Exception e) {
            Logger.e("Exception occur", e);
        }
        return false;
    }

    /**
     * 判断当前设备是否为手机
     *
     * @return boolean
     */
    public static boolean isMobilePhone() {
        // A device counts as a phone only when it is neither a tablet by system property nor a
        // foldable by the cached fold check.
        return !isPad() && !isFoldScreenDevice();
    }

    /**
     * 检查当前手机是否存在虚拟键 true：存在； false：不存在
     *
     * @param context 上下文
     * @return 检查当前手机是否存在虚拟键 true：存在； false：不存在
     */
    public static boolean isNavigationBarExist(Context context) {
        if (context == null) {
            return false;
        }
        // Returns the same result as isNavigationBarShow. An unset navigationbar_is_min reads as
        // 0, so the bar counts as present.
        int navigationBarIsMin = Settings.Global.getInt(
                context.getContentResolver(), "navigationbar_is_min", 0);
        // 1:虚拟按键收起, 0:虚拟按键展开
        return navigationBarIsMin == 0;
    }

    /**
     * 检查虚拟按键是否显示
     *
     * @param context 上下文
     * @return boolean true：存在； false：不存在
     */
    public static boolean isNavigationBarShow(Context context) {
        if (context == null) {
            return false;
        }
        // An unset navigationbar_is_min reads as 0, so the bar counts as shown unless the global
        // setting is explicitly 1 or another nonzero value.
        int navigationBarIsMin = Settings.Global.getInt(
                context.getContentResolver(), "navigationbar_is_min", 0);
        // 1:虚拟按键收起, 0:虚拟按键展开
        return navigationBarIsMin == 0;
    }

    /**
     * 检查是否需要把页面展示于刘海中
     *
     * @param contex 上下文
     * @return Boolean 是否需要把页面展示于刘海中
     */
    public static boolean isNeedToCoverNotch(Context contex) {
        if (contex == null) {
            return false;
        }
        // Both conditions must hold: the screen has a notch, and the secure setting allows content
        // in it.
        return hasNotchInScreen() && isAllowViewInNotch(contex);
    }

    /**
     * 是否为pad
     *
     * @return pad则返回true, 否则返回false
     */
    public static boolean isPad() {
        // A missing property reads as an empty string, so only an exact value of "tablet" marks a
        // pad.
        String productFlag = SystemPropertiesEx.get("ro.build.characteristics", "");
        return "tablet".equals(productFlag);
    }

    /**
     * 判断屏幕是否竖屏
     *
     * @param context 上下文
     * @return 屏幕方向为横屏返回false，竖屏返回true
     */
    public static boolean isRotationPortrait(Context context) {
        if (context == null) {
            return false;
        }
        int displayRotate = getDisplayRotate(context);
        // Rotations 0 and 180 count as portrait. Because getDisplayRotate falls back to 0 when no
        // WindowManager exists, that case also counts as portrait.
        return displayRotate == Surface.ROTATION_0 || displayRotate == Surface.ROTATION_180;
    }

    /**
     * 添加UX层短时全屏沉浸属性
     *
     * @param activity 页面
     */
    public static void setDisplaySideMode(Activity activity) {
        // Works on the window's current LayoutParams. It wraps them in LayoutParamsEx,
        // reflectively calls setDisplaySideMode(1) on the wrapper, then sets the cutout mode to
        // always. Both steps share one try block, so a reflection failure also skips the cutout
        // step.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        try {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            Class<?> className = Class.forName(LAYOUT_PARAMS_EX_CLASS_NAME);
            Method setDisplaySifrontViewdeMethod = className.getDeclaredMethod(SET_DISPLAY_SIDE_MODE_METHOD,
                    int.class);
            setDisplaySifrontViewdeMethod.invoke(layoutParamsEx, LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS);
            // 其他厂商通过LayoutParams.layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS;
            WindowManagerEx.LayoutParamsEx.setDisplayCutoutModeAlways(layoutParams);
        } catch (ClassNotFoundException |
                NoSuchMethodException |
                IllegalAccessException |
                InvocationTargetException exception) {
            // Logs only the simple class name of the exception, not the exception itself.
            Logger.info("Occur {} in setDisplaySideMode", exception.getClass().getSimpleName());
        } catch (Exception exception) {
            Logger.error("Occur Exception in setDisplaySideMode");
        }
    }
}
