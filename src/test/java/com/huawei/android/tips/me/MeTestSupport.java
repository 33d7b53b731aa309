package com.huawei.android.tips.me;

import com.huawei.android.tips.testing.Await;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work (Rx io threads, the main looper) in the me tests.
 */
public final class MeTestSupport {
    private MeTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds or about three seconds passed.
     */
    public static boolean await(BooleanSupplier condition) {
        return Await.until(condition, 60);
    }

    public static void settle() {
        await(() -> false);
    }

    /**
     * The first shown view under root whose text is text, or null.
     */
    public static View findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
