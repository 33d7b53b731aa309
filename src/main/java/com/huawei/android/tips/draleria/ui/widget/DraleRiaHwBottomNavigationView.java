/*
 * Routes remote-key presses from the bottom navigation bar into the content pager. On key-down,
 * dispatchKeyEvent first tries executeKeyEvent: code 742 runs a downward focus search, and a right
 * arrow runs a rightward search only while the last item holds focus. The press is consumed only
 * when the found view is a DraleRiaIndexViewPager; otherwise the base class dispatches it as
 * usual. DraleRiaIndexViewPager reads the stored selected index to choose which item gets focus
 * when it hands focus back up.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.car.hwbottomnavigationview.widget.HwBottomNavigationView;

/**
 * Bottom navigation view that hands key focus over to the content pager.
 *
 */
public class DraleRiaHwBottomNavigationView extends HwBottomNavigationView {
    private static final int INDEX_CONST_ONE = 1;
    /**
     * Defaults to 0, the first child. The pager uses it as a child index, so a value outside the
     * child count makes its upward jump do nothing.
     */
    private int selectNavigationViewIndex;

    public DraleRiaHwBottomNavigationView(@NonNull Context context) {
        super(context);
    }

    public DraleRiaHwBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDefaultFocusHighlightEnabled(false);
    }

    private boolean isNavigationLastChild() {
        // True only when the last direct child itself holds focus; focus on a view nested inside
        // that child does not match.
        return findFocus() == getChildAt(getChildCount() - INDEX_CONST_ONE);
    }

    private boolean jumpToContent(int direction) {
        boolean isHandled = false;
        View nextView = focusSearch(direction);
        // Any other found view, or none, leaves the press unhandled so the base dispatch can move
        // focus instead.
        if (nextView instanceof DraleRiaIndexViewPager) {
            nextView.requestFocus();
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return executeKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public boolean executeKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        if (event == null) {
            return isHandled;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return isHandled;
        }
        switch (event.getKeyCode()) {
            // non-standard key code
            case 742:
                isHandled = jumpToContent(View.FOCUS_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isNavigationLastChild()) {
                    return isHandled;
                }
                isHandled = jumpToContent(View.FOCUS_RIGHT);
                break;
            default:
                break;
        }
        return isHandled;
    }

    public int getSelectNavigationViewIndex() {
        return selectNavigationViewIndex;
    }

    public void setSelectNavigationViewIndex(int selectNavigationViewIndex) {
        this.selectNavigationViewIndex = selectNavigationViewIndex;
    }
}
