// Stand-in for the Huawei UI kit's HwTextView: a TextView whose text can shrink to fit
// (setAutoTextInfo gives the smallest size and step, setAutoTextSize the largest), done by the
// platform's uniform auto-size.
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class HwTextView extends TextView {
    private int autoMinSize;
    private int autoStep = 1;
    private int autoUnit = TypedValue.COMPLEX_UNIT_SP;

    public HwTextView(Context context) {
        this(context, null);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param minSize smallest text size the text may shrink to
     * @param step size step of the shrinking
     * @param unit TypedValue unit of both
     */
    public void setAutoTextInfo(int minSize, int step, int unit) {
        autoMinSize = minSize;
        autoStep = Math.max(1, step);
        autoUnit = unit;
    }

    /** Sets the largest text size; the text shrinks down to the auto-text minimum to fit. */
    public void setAutoTextSize(int unit, float size) {
        setTextSize(unit, size);
        float maxPx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        float minPx = TypedValue.applyDimension(autoUnit, autoMinSize, getResources().getDisplayMetrics());
        float stepPx = TypedValue.applyDimension(autoUnit, autoStep, getResources().getDisplayMetrics());
        if (autoMinSize > 0 && minPx < maxPx) {
            setAutoSizeTextTypeUniformWithConfiguration(Math.round(minPx), Math.round(maxPx),
                    Math.max(1, Math.round(stepPx)), TypedValue.COMPLEX_UNIT_PX);
        } else {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
        }
    }
}
