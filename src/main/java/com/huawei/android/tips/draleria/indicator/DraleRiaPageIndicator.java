/*
 * Extends a dots page indicator so that keys drive a hot zone. Enter or D-pad center while focused
 * shows it, and left and right keys then turn pages, with the direction swapped in right-to-left
 * layouts. Back, escape, delete, up, down, the extended codes or a loss of focus hide it again.
 * The hotZoneShown flag is the only state and is shared by onKeyDown, setIndicatorFocusChanged and
 * getHotZoneVisible. onDraw paints the hot zone on every frame and adds a focus box while the view
 * has focus.
 */
package com.huawei.android.tips.draleria.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.huawei.uikit.car.hwdotspageindicator.widget.HwDotsPageIndicator;

/**
 * HiCar页面指示器
 */
public class DraleRiaPageIndicator extends HwDotsPageIndicator {
    /**
     * Becomes true after a confirm key while focused, and false after the next dismiss key or
     * focus loss; page keys do nothing while it is false.
     */
    private boolean hotZoneShown = false;

    public DraleRiaPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public DraleRiaPageIndicator(@NonNull Context context, AttributeSet attrs) {
        // 默认样式属性
        this(context, attrs, com.huawei.android.tips.R.attr.hwDotsPageIndicatorStyle);
    }

    public DraleRiaPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getHotZoneVisible() {
        return hotZoneShown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null canvas returns before anything is drawn, including the superclass dots.
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);

        // Drawn after super.onDraw so the hot zone is painted on top of the dots, in the current
        // background colour.
        drawHotZone(canvas, getCurrentBgColor());

        if (isGainFocused()) {
            RectF rect = getHotZoneRectF();
            drawFocusBgBox(canvas, rect);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            // 扩展按键码，与上下方向键处理相同
            case 741:
            case 742:
                // A dismiss key is reported as handled only when it actually hides the hot zone;
                // otherwise false lets other handlers receive the same key.
                if (hotZoneShown) {
                    hotZoneShown = false;
                    doHotZoneInVisibleAnimation(true);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Showing the hot zone needs focus, and the method still falls through to return
                // false, so the confirm key is never reported as handled.
                if (isGainFocused()) {
                    hotZoneShown = true;
                    doHotZoneVisibleAnimation(false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            // 扩展按键码，与左方向键处理相同
            case 743:
                if (hotZoneShown) {
                    // In right-to-left layouts left moves forward, so a left press on page 2 of 3
                    // goes to page 3 rather than page 1.
                    if (isRtl()) {
                        nextPage();
                    } else {
                        prePage();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            // 扩展按键码，与右方向键处理相同
            case 744:
                if (hotZoneShown) {
                    if (isRtl()) {
                        prePage();
                    } else {
                        nextPage();
                    }
                }
                break;
            default:
                break;
        }
        // Only the dismiss branch above returns true; page turns and confirm keys all end here.
        return false;
    }

    @Override
    protected void setIndicatorFocusChanged(boolean indicatorFocused) {
        super.setIndicatorFocusChanged(indicatorFocused);

        // 页面指示器失去焦点时隐藏热区
        if (!indicatorFocused && hotZoneShown) {
            hotZoneShown = false;
            doHotZoneInVisibleAnimation(true);
        }
    }
}
