/*
 * Text view that hides itself when its text, measured at a fixed 9 sp, is wider than the space
 * inside its horizontal padding; otherwise it measures as usual.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import app.util.CommonUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class TipsTextView extends HwTextView {
    private final Paint measurePaint = new Paint();

    public TipsTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        // Copying the view's paint into a separate Paint lets the text size change without
        // touching the paint used for drawing.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(CommonUtils.spToPx(9.0F));
        String textString = text == null ? "" : text.toString();
        float textWidth = measurePaint.measureText(textString);
        // Example: a 200 px width spec with 16 px padding on each side leaves 168 px, so text
        // measuring 170 px makes the view GONE at 0 by 0.
        int widthView = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd();
        if (textWidth > widthView) {
            setMeasuredDimension(0, 0);
            setVisibility(GONE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
