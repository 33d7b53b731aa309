/*
 * Pages content and returns key focus to the bottom navigation bar. On key-down, executeKeyEvent
 * runs before the base dispatch. Code 741 focuses the bar item at the bar's stored index, and so
 * does an up arrow from the first row. A left arrow, when FirstItemChecker accepts the focused
 * page, focuses the bar's last item. Codes 743 and 744 page one step with animation. A right arrow
 * is left unhandled, and other keys go to the base pager handling. The left jump here and the
 * bar's right jump from its last item join the bar and the content.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.car.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.Optional;

/**
 * Content pager that hands key focus back to the bottom navigation view and pages on car keys.
 *
 */
public class DraleRiaIndexViewPager extends ViewPager {
    private static final int TAB_FIRST_INDEX = 0;

    /**
     * 第一页，第一显示内容的索引
     */
    public static final int FIRST_PAGE_INDEX = TAB_FIRST_INDEX;
    private static final int INDEX_CONST_ONE = 1;

    public DraleRiaIndexViewPager(@NonNull Context context) {
        super(context);
    }

    public DraleRiaIndexViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDefaultFocusHighlightEnabled(false);
    }

    /**
     * The child is the page that holds focus. Without a child, the answer is false.
     */
    private boolean isRecyclerViewFocuseInFirstChild() {
        return Optional.ofNullable(getFocusedChild())
                .map(FirstItemChecker.INSTANCE)
                .orElse(Boolean.FALSE);
    }

    /**
     * Works like the method above, except that FirstRowChecker decides the answer; the up-arrow
     * jump depends on it.
     */
    private boolean isRecyclerViewFocuseInFirstLine() {
        return Optional.ofNullable(getFocusedChild())
                .map(FirstRowChecker.INSTANCE)
                .orElse(Boolean.FALSE);
    }

    private boolean jumpToNavigationViewDirect(int keyEvent) {
        boolean isHandled = false;
        // Only the up arrow is gated on the first row; code 741 jumps from any position in the
        // content.
        if (keyEvent == KeyEvent.KEYCODE_DPAD_UP && !isRecyclerViewFocuseInFirstLine()) {
            return isHandled;
        }
        // The navigation bar has to be the view found above this pager; any other result leaves
        // the key unhandled.
        View view = focusSearch(View.FOCUS_UP);
        if (view instanceof DraleRiaHwBottomNavigationView) {
            DraleRiaHwBottomNavigationView bottomNavigationView = (DraleRiaHwBottomNavigationView) view;
            View navigationView = bottomNavigationView
                    .getChildAt(bottomNavigationView.getSelectNavigationViewIndex());
            // getChildAt gives null for an index outside the bar's children, so an out-of-range
            // stored index reports the key unhandled.
            if (navigationView == null) {
                return isHandled;
            }
            navigationView.requestFocus();
            isHandled = true;
        }
        return isHandled;
    }

    private boolean normalJumpToNavigationView() {
        boolean superHandled = isRecyclerViewFocuseInFirstChild();
        if (!superHandled) {
            return superHandled;
        }
        View view = focusSearch(View.FOCUS_LEFT);
        if (view instanceof HwBottomNavigationView) {
            HwBottomNavigationView bottomNavigationView = (HwBottomNavigationView) view;
            // Targets the last child, which matches the bar's rule that only a right press on its
            // last item jumps into the pager.
            View childAt = bottomNavigationView.getChildAt(bottomNavigationView.getChildCount() - INDEX_CONST_ONE);
            if (childAt == null) {
                return false;
            }
            childAt.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return executeKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        if (event == null) {
            return isHandled;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return isHandled;
        }
        // 741, 743 and 744 are non-standard key codes
        switch (event.getKeyCode()) {
            case 741:
                isHandled = jumpToNavigationViewDirect(741);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                isHandled = jumpToNavigationViewDirect(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                isHandled = normalJumpToNavigationView();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Reported unhandled without calling super.executeKeyEvent, so the right arrow
                // never pages here and passes on to the base dispatch.
                break;
            case 743:
                if (smoothPageLeft()) {
                    isHandled = true;
                }
                break;
            case 744:
                if (smoothPageRight()) {
                    isHandled = true;
                }
                break;
            default:
                isHandled = super.executeKeyEvent(event);
                break;
        }
        return isHandled;
    }

    /**
     * 滑动到左边的page
     *
     * @return 滑动是否成功，到了首页就滑动失败
     */
    public boolean smoothPageLeft() {
        // Example: at page 2 the pager animates to page 1, requests focus on itself and returns
        // true; at page 0 nothing moves.
        if (getCurrentItem() <= FIRST_PAGE_INDEX) {
            return false;
        }
        setCurrentItem(getCurrentItem() - INDEX_CONST_ONE, true);
        requestFocus();
        return true;
    }

    /**
     * 滑动到右边的page
     *
     * @return 滑动是否成功，到了最后一页就滑动失败
     */
    public boolean smoothPageRight() {
        PagerAdapter adapter = getAdapter();
        // With 3 pages the last index is 2, so a call at page 2 fails. An empty adapter gives a
        // bound of -1, which any current item meets, so that fails too.
        if (adapter == null || getCurrentItem() >= (getAdapter().getCount() - INDEX_CONST_ONE)) {
            return false;
        }
        setCurrentItem(getCurrentItem() + INDEX_CONST_ONE, true);
        requestFocus();
        return true;
    }
}
