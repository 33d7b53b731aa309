/*
 * An EditText that, on each touch event it receives, asks its ancestors not to intercept the
 * gesture, so a scrolling parent cannot take over drags inside the field. Each constructor also
 * sets the text direction once from UiUtils.isRtl, so the field does not follow later
 * layout-direction changes.
 */
package com.huawei.android.tips.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.huawei.android.tips.utils.UiUtils;

/**
 * EditText that keeps its parent from intercepting touch events
 */
public class DisallowParentMoveEditText extends EditText {
    public DisallowParentMoveEditText(Context context) {
        super(context);
        updateTextDirection(context);
    }

    public DisallowParentMoveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextDirection(context);
    }

    public DisallowParentMoveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTextDirection(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sent before the event is handled, so the request covers the rest of the gesture,
        // including moves that a parent would otherwise intercept.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * Update text direction
     *
     * @param context Context
     */
    private void updateTextDirection(@NonNull Context context) {
        if (UiUtils.isRtl(context)) {
            setTextDirection(TEXT_DIRECTION_RTL);
        } else {
            setTextDirection(TEXT_DIRECTION_LTR);
        }
    }
}
