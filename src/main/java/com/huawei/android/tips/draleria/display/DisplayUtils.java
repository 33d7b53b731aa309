/*
 * Finds the display that the hw.pc.casting.displayid system property names and reports its real
 * width and height, or 0 for each when there is no such display. getPcDisplay caches the first
 * display it resolves in the static field, so later calls skip the lookup. A miss is not cached
 * and is looked up again on the next call. The lookup is synchronized on the class, so concurrent
 * callers do not race on the cache.
 */
package com.huawei.android.tips.draleria.display;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.util.HwPCUtilsEx;

import java.util.Optional;

public class DisplayUtils {
    private static Display display;

    public static int getDisplayWidth() {
        return (Integer) getPcDisplay().map(DisplayWidthFunction.INSTANCE).orElse(0);
    }

    public static int getDisplayHeight() {
        return (Integer) getPcDisplay().map(DisplayHeightFunction.INSTANCE).orElse(0);
    }

    private static synchronized Optional<Display> getPcDisplay() {
        if (display != null) {
            return Optional.ofNullable(display);
        }
        Application context = AppContext.getApplication();
        Object object = context.getSystemService(Context.DISPLAY_SERVICE);
        Optional<DisplayManager> displayManager = object instanceof DisplayManager ? Optional.of((DisplayManager) object) : Optional.empty();
        DisplayManager manager = displayManager.orElse(null);
        if (manager == null) {
            return Optional.empty();
        }
        // -1 is the fallback when the property is unset, and 0 is Display.DEFAULT_DISPLAY, the
        // built-in screen; neither is looked up, and both give an empty result.
        int displayId = SystemPropertiesEx.getInt("hw.pc.casting.displayid", -1);
        Display pcDisplay = null;
        if (displayId == -1 || displayId == 0) {
            return Optional.ofNullable(pcDisplay);
        }
        pcDisplay = manager.getDisplay(displayId);
        // Only a display that was found is registered with HwPCUtilsEx and cached.
        if (pcDisplay != null) {
            HwPCUtilsEx.setPCDisplayID(displayId);
            display = pcDisplay;
        }
        return Optional.ofNullable(pcDisplay);
    }
}
