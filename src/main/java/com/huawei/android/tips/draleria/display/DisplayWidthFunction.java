/*
 * Maps a Display to its real width in pixels, the x of the size getRealSize reports, boxed as an
 * Integer; DisplayUtils.getDisplayWidth passes the shared INSTANCE to Optional.map.
 */
package com.huawei.android.tips.draleria.display;

import android.graphics.Point;
import android.view.Display;

import java.util.function.Function;

public final class DisplayWidthFunction implements Function {
    public static final DisplayWidthFunction INSTANCE = new DisplayWidthFunction();

    private DisplayWidthFunction() {
    }

    @Override
    public Object apply(Object object) {
        Display display = (Display) object;
        Point point = new Point();
        display.getRealSize(point);
        return point.x;
    }
}
