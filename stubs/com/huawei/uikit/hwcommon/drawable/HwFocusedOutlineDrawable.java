// Stand-in for the Huawei UI kit's HwFocusedOutlineDrawable: an outline shown while the given view
// has focus (and, when window-focus sensitive, while its window has focus too).
package com.huawei.uikit.hwcommon.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

public class HwFocusedOutlineDrawable extends HwOutlineDrawable {
    private final View focusView;
    private boolean windowFocusSensitive;
    private boolean windowFocused;

    /**
     * @param context context
     * @param wrapped drawable drawn under the outline, may be null
     * @param focusView view whose focus shows the outline
     * @param layer view redrawn when the focus changes
     * @param hasWindowFocus whether the window has focus now
     */
    public HwFocusedOutlineDrawable(Context context, Drawable wrapped, View focusView, View layer,
            boolean hasWindowFocus) {
        super(context, wrapped);
        this.focusView = focusView;
        this.windowFocused = hasWindowFocus;
        if (focusView != null) {
            ViewTreeObserver observer = focusView.getViewTreeObserver();
            observer.addOnGlobalFocusChangeListener((oldFocus, newFocus) -> redraw(layer));
            observer.addOnWindowFocusChangeListener(focused -> {
                windowFocused = focused;
                redraw(layer);
            });
        }
    }

    private void redraw(View layer) {
        invalidateSelf();
        if (layer != null) {
            layer.invalidate();
        }
    }

    public void setWindowFocusSensitive(boolean sensitive) {
        windowFocusSensitive = sensitive;
        invalidateSelf();
    }

    @Override
    protected boolean isDrawOutline() {
        if (focusView == null || !focusView.isFocused()) {
            return false;
        }
        return !windowFocusSensitive || windowFocused;
    }
}
