/*
 * Static helpers for notch devices. hasNotchInScreen asks a platform class through reflection; the
 * notch and navigation-bar states come from system settings, and the rotation from the default
 * display. CustomOnApplyWindowInsetsListener and NotchBaseActivity combine these results. Every
 * helper treats a null context as a negative answer: false, rotation 0, or no action.
 */
package com.huawei.android.tips.notch;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.tips.utils.LogUtils;

import java.lang.reflect.Method;

public class NotchUtils {

    public static int getDisplayRotate(Context context) {
        // Falls back to 0, Surface.ROTATION_0, when the context or window manager is null.
        int rotationValue = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                rotationValue = windowManager.getDefaultDisplay().getRotation();
            }
        }
        return rotationValue;
    }

    public static boolean getDisplayNotchStatus(Context context) {
        boolean notchShown = false;
        if (context != null) {
            // True when the setting is 0 or absent; any other value gives false.
            notchShown = (Settings.Secure.getInt(context.getContentResolver(),
                    "display_notch_status", 0) == 0);
            return notchShown;
        }
        return false;
    }

    public static boolean isNavigationBarExist(Context context) {
        boolean isShown = false;
        if (context != null) {
            // True when navigationbar_is_min is 0 or absent; the insets listener uses the negation
            // as "bar minimized".
            isShown = (Settings.Global.getInt(context.getContentResolver(),
                    "navigationbar_is_min", 0) == 0);
            return isShown;
        }
        return false;
    }

    public static void setNotchViewListener(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        LogUtils.i("NotchUtils", "setNotchViewListener()-----");
        // The listener records the view's padding now, so any base padding must be set before this
        // call.
        view.setOnApplyWindowInsetsListener(new CustomOnApplyWindowInsetsListener(context, view));
    }

    public static void setNotchFlag(Activity context) {
        if (context == null) {
            return;
        }
        boolean isNotchScreen = hasNotchInScreen(context);
        if (!isNotchScreen) {
            LogUtils.i("NotchUtils", "It isn't NotchScreen.");
            return;
        }
        LogUtils.i("NotchUtils", "Set NotchFlag");
        /* Set the content of the APP can be displayed to the notch area */
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // SHORT_EDGES lets the window extend into the cutout along the short edges, and the flags
        // below lay content out behind the status bar.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This replaces the whole visibility flag set rather than adding to the flags already
        // there.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * if support display notch
     */
    public static boolean hasNotchInScreen(Context context) {
        if (context == null) {
            LogUtils.i("NotchUtils", "hasNotchInScreen()---context = null ");
            return false;
        }

        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // The static method is looked up by name and invoked with the class as receiver; a
            // missing class or method, a null result or any other exception is logged and the
            // answer stays false.
            Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.e("NotchUtils", "ClassNotFoundException ! " + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtils.e("NotchUtils", "NoSuchMethodException! " + e.getMessage());
        } catch (Exception e) {
            LogUtils.e("NotchUtils", "hasNotchInScreen fail! " + e.getMessage());
        }
        LogUtils.i("NotchUtils", "hasNotchInScreen = " + ret);
        return ret;
    }

    /**
     * True when the screen has a notch that the user shows (display_notch_status not set to
     * hide it) and the display is turned sideways, so the notch sits at a side edge.
     */
    public static boolean hasSideNotch(Context context) {
        // Example: notch present, setting 0, rotation ROTATION_90 gives true; the same at
        // ROTATION_0 gives false.
        if (!hasNotchInScreen(context) || !getDisplayNotchStatus(context)) {
            return false;
        }
        int rotation = getDisplayRotate(context);
        return rotation == android.view.Surface.ROTATION_90 || rotation == android.view.Surface.ROTATION_270;
    }
}
