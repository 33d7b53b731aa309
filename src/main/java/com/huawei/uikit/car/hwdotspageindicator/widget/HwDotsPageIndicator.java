/*
 * Adds a keyboard-driven hot zone to a dots page indicator. Center or Enter shows it, DPAD left
 * and right turn pages while it is shown, and a close key or loss of focus hides it. The
 * hotZoneVisible flag is shared by onKeyDown and setIndicatorFocusChanged, and it decides whether
 * paging keys act and whether a hide animation starts. onDraw paints the base indicator, then the
 * hot zone, then a focus box over the hot zone's rect.
 */
package com.huawei.uikit.car.hwdotspageindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * HwDotsPageIndicator
 */
public class HwDotsPageIndicator extends com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator {
    private static final boolean IS_DEBUG = false;
    private static final String TAG = "HwDotsPageIndicator";
    /**
     * Set when Center or Enter starts the show animation and cleared by the first hide. Clearing
     * it means the hide animation runs once, not again on a second Back or on a later focus loss.
     */
    private boolean hotZoneVisible;

    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, com.huawei.android.tips.R.attr.hwDotsPageIndicatorStyle);
    }

    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null canvas returns before super.onDraw, so nothing at all is painted.
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        // Drawn after the base indicator so the hot zone lies over it, and before the focus box so
        // the box stays on top.
        drawHotZone(canvas, getCurrentBgColor());
        if (isGainFocused()) {
            // draw the focus box when the indicator is focused
            drawFocusBgBox(canvas, getHotZoneRectF());
        }
    }

    @Override
    protected void setIndicatorFocusChanged(boolean gainFocus) {
        super.setIndicatorFocusChanged(gainFocus);
        // Only a shown hot zone is hidden here. A focus loss while it is already hidden starts no
        // animation.
        if (!gainFocus && hotZoneVisible) {
            hotZoneVisible = false;
            doHotZoneInVisibleAnimation(true);
        }
    }

    /**
     * Left and right change pages only while the hot zone is visible, and swap direction in RTL.
     * Center or Enter opens the hot zone only when focused, shown as dots and gesture-enabled.
     * Left or right while the hot zone is visible, or Back, Escape or Delete closing it, returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false for Center and Enter even when they open the hot zone. For example, Enter on
        // a focused dot-style indicator starts the show animation, yet the method returns false.
        // Unlisted keys also return false without reaching super.onKeyDown.
        boolean isChange = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (hotZoneVisible) {
                    isChange = true;
                    if (isRtl()) {
                        nextPage();
                    } else {
                        prePage();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (hotZoneVisible) {
                    isChange = true;
                    if (isRtl()) {
                        prePage();
                    } else {
                        nextPage();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // All three must hold. On a focused indicator that is not shown as dots, or has
                // gestures disabled, Enter does nothing.
                if (isGainFocused() && isShowAsDot() && isGestureEnable()) {
                    hotZoneVisible = true;
                    doHotZoneVisibleAnimation(false);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
                if (hotZoneVisible) {
                    hotZoneVisible = false;
                    doHotZoneInVisibleAnimation(true);
                    return true;
                }
                break;
            default:
                break;
        }

        return isChange;
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        // Every hover event is reported as unconsumed, and base hover handling is not run.
        return false;
    }
}
