/*
 * Decides whether the screen has an unusual shape. For a 12-column HwColumnSystem it checks the
 * width-to-height ratio against fixed bounds; for any other column count it only logs and answers
 * false.
 */
package com.huawei.android.tips.draleria.ui;

import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.function.Function;

public final class ScreenScaleFunction implements Function<HwColumnSystem, Boolean> {
    public final Context context;

    public ScreenScaleFunction(Context context) {
        this.context = context;
    }

    @Override
    public final Boolean apply(HwColumnSystem hwColumnSystem) {
        // The FALSE default covers both a column count other than 12 and a zero height.
        Boolean result = Boolean.FALSE;
        int totalColumnCount = hwColumnSystem.getTotalColumnCount();
        if (totalColumnCount == 12) {
            int height = DeviceUtils.getScreenHeight(this.context);
            // A zero height would make the float ratio infinite or NaN, so the check is skipped
            // and FALSE is kept.
            if (height != 0) {
                int width = DeviceUtils.getScreenWidth(this.context);
                // Multiplying by 1.0F forces float division; for example 1080 by 2340 gives about
                // 0.46, below 0.55, so TRUE, while 1600 by 2560 gives 0.625, so FALSE.
                float scale = width * 1.0F / height;
                Logger.info("current screen is {}, and the width is {} height is {} ,the scale is {}.", 12, width, height, scale);
                // Screens with an aspect ratio outside this range count as special
                result = scale < 0.55F || scale > 1.45F;
            }
        } else {
            Logger.info("current screen is {}.", totalColumnCount);
        }
        return result;
    }
}
