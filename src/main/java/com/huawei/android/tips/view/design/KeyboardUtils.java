package com.huawei.android.tips.view.design;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: hiding it, and telling a listener when it appears or goes away (worked
 * out from how much of the window the keyboard covers).
 */
public final class KeyboardUtils {
    /**
     * A covered part of the window smaller than this fraction of the root height is taken for
     * system bars, not for a keyboard.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15F;

    private KeyboardUtils() {
    }

    /**
     * Called when the keyboard shows (with its height in pixels) and when it hides.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    /**
     * Hides the soft keyboard opened for the view's window.
     *
     * @param view a view of the window, usually the edited field; null does nothing
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        Object service = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            ((InputMethodManager) service).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Height of the part of the activity's window that the keyboard covers, 0 when it is hidden.
     *
     * @param activity activity
     * @return keyboard height in pixels
     */
    public static int getKeyboardHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        int covered = rootHeight - visible.bottom;
        return covered > rootHeight * KEYBOARD_MIN_RATIO ? covered : 0;
    }

    /**
     * Watches the activity's window and calls the listener each time the keyboard shows or hides.
     *
     * @param activity activity whose window is watched
     * @param listener listener
     */
    public static void setKeyboardListener(Activity activity, KeyboardListener listener) {
        if (activity == null || listener == null || activity.getWindow() == null) {
            return;
        }
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = getKeyboardHeight(activity);

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(activity);
                if (height == lastHeight) {
                    return;
                }
                lastHeight = height;
                if (height > 0) {
                    listener.onKeyboardShown(height);
                } else {
                    listener.onKeyboardHidden();
                }
            }
        });
    }
}
