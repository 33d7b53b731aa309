/*
 * Maps a Display to its real height in pixels, the y of the size getRealSize reports, boxed as an
 * Integer; DisplayUtils.getDisplayHeight passes the shared INSTANCE to Optional.map.
 */
package com.huawei.android.tips.draleria.display;

import android.graphics.Point;
import android.view.Display;

import java.util.function.Function;

public final class DisplayHeightFunction implements Function {
    public static final DisplayHeightFunction INSTANCE = new DisplayHeightFunction();

    private DisplayHeightFunction() {
    }

    @Override
    public Object apply(Object object) {
        Display display = (Display) object;
        Point point = new Point();
        display.getRealSize(point);
        return point.y;
    }
}
