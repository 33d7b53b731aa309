// Stand-in for the Huawei UI kit's haptic-feedback helper: EMUI's vibration kinds have no stock
// equivalent, so each plays the platform's light "clock tick" haptic on the view.
package com.huawei.uikit.hwcommon.utils;

import android.view.HapticFeedbackConstants;
import android.view.View;

public final class HwVibrateUtil {
    private HwVibrateUtil() {
    }

    /**
     * @param view view that gives the feedback
     * @param type EMUI vibration kind
     * @param flags HapticFeedbackConstants flags
     * @return whether feedback was played
     */
    public static boolean vibrate(View view, int type, int flags) {
        return view != null && view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, flags);
    }
}
