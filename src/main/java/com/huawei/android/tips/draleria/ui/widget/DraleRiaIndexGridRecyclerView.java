/*
 * Replaces left and right key navigation in a recycler view with stepping by one adapter position.
 * executeKeyEvent finds the item that holds focus and asks findNextFocus for the item at its
 * position minus or plus one. focusSearch uses the same lookup, so framework focus searches agree
 * with the key handling. Sideways moves never leave the list through focusSearch, while up and
 * down fall back to the base search.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.car.hwrecyclerview.widget.HwRecyclerView;

import java.util.Optional;

/**
 * Grid recycler view that moves key focus between neighbouring items on left and right.
 *
 */
public class DraleRiaIndexGridRecyclerView extends HwRecyclerView {
    public static final int FIRST_ITEM_INDEX = 0;
    private static final int INDEX_CONST_ONE = 1;
    private int spanCount;

    public DraleRiaIndexGridRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DraleRiaIndexGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DraleRiaIndexGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View findNextFocus(View view, int direction) {
        View resultView;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        if (view == null) {
            return null;
        }
        // The given view may sit deep inside an item, so it is first mapped to its item root to
        // get an adapter position.
        View containingItemView = layoutManager.findContainingItemView(view);
        if (containingItemView == null) {
            return null;
        }
        int currentPosition = layoutManager.getPosition(containingItemView);
        // Steps by adapter position, not by screen row: with four columns, right from position 3
        // lands on position 4, the first item of the next row. Left from position 0 asks for -1,
        // and findViewByPosition gives null for that and for any item not laid out.
        switch (direction) {
            case View.FOCUS_LEFT:
                resultView = layoutManager.findViewByPosition(currentPosition - INDEX_CONST_ONE);
                break;
            case View.FOCUS_RIGHT:
                resultView = layoutManager.findViewByPosition(currentPosition + INDEX_CONST_ONE);
                break;
            default:
                resultView = null;
                break;
        }
        return resultView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return executeKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    private boolean executeKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        if (event == null) {
            return isHandled;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return isHandled;
        }
        View view = null;
        // With no focused descendant there is no item to move from, so the event is left to the
        // base dispatch.
        if (findFocus() != null) {
            view = layoutManager.findContainingItemView(findFocus());
        }
        if (view == null) {
            return isHandled;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    isHandled = doDirectRun(view, View.FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    isHandled = doDirectRun(view, View.FOCUS_RIGHT);
                    break;
                default:
                    break;
            }
        }
        return isHandled;
    }

    private boolean doDirectRun(View view, int action) {
        View nextView = findNextFocus(view, action);
        // A found neighbour is passed to FocusRequester.INSTANCE, and its result is returned. With
        // no neighbour, a right press is still reported handled, which keeps focus on the last
        // item. A left press is reported unhandled and falls through to super.dispatchKeyEvent.
        return Optional.ofNullable(nextView).map(FocusRequester.INSTANCE).orElse(action != View.FOCUS_LEFT);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View overrideFocusView = findNextFocus(focused, direction);
        if (overrideFocusView != null) {
            return overrideFocusView;
        }
        // Returning null for a sideways direction with no neighbour stops the default search from
        // moving focus out of the list to the left or right.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return null;
        }
        return super.focusSearch(focused, direction);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
