/*
 * Tells whether the soft keyboard shows, hides it, and reports when it shows or hides.
 * isKeyboardShown unwraps the context to its activity and reads IME visibility from the window's
 * root insets. addListener instead infers the keyboard from layout. On each global layout it
 * measures how far the bottom of the visible frame sits above the bottom of the decor view, and it
 * reports only changes.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/**
 * Whether the soft keyboard shows, hiding it, and hearing when it shows or hides.
 */
public final class SoftKeyBoardManager {
    private SoftKeyBoardManager() {
    }

    /**
     * Told when the keyboard shows, with its height, or hides.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int softKeyBoardHeight);

        void keyBoardHide();
    }

    public static boolean isKeyboardShown(Context context) {
        Activity activity = findActivity(context);
        // A context with no activity behind it, such as the application context, reads as not
        // shown.
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = view.getContext().getSystemService(InputMethodManager.class);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Watches the activity's visible window area: when its bottom rises by more than a fifth of
     * the window, the keyboard shows.
     */
    public static void addListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null || listener == null || activity.getWindow() == null) {
            return;
        }
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, which matches neither 0 nor any shown height, so the first layout
            // always reports show or hide.
            private int lastKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is
                // above 2000 / 5 = 400, so keyBoardShow(800) is called; a bottom of 1900 gives
                // 100, too small, so the height is 0 and hide is reported.
                int keyboardHeight = rootView.getHeight() - visible.bottom;
                boolean isShown = keyboardHeight > rootView.getHeight() / 5;
                int height = isShown ? keyboardHeight : 0;
                // Repeated layouts with the same height are dropped; a new height while the
                // keyboard shows reports show again.
                if (height == lastKeyboardHeight) {
                    return;
                }
                lastKeyboardHeight = height;
                if (isShown) {
                    listener.keyBoardShow(height);
                } else {
                    listener.keyBoardHide();
                }
            }
        });
    }

    public static void registerListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        addListener(activity, listener);
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        // An Activity is itself a ContextWrapper, so it is tested before unwrapping; reaching a
        // base context that is not a wrapper ends the loop with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
