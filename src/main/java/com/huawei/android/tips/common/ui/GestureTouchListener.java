/*
 * Forwards every touch on the view it is set on to one gesture detector. The touch counts as
 * consumed only when the detector says it handled the event.
 */
package com.huawei.android.tips.common.ui;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a view's touches to a gesture detector.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Lint flags touch listeners that never call performClick; this one only forwards the events.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
