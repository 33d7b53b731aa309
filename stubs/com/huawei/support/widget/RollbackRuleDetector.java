// Stand-in for the Huawei support library's RollbackRuleDetector: notices when the user scrolls a
// list far down and then drags all the way back up by hand (where scroll-to-top would have served)
// and logs it; also logs when scroll-to-top was used.
package com.huawei.support.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RollbackRuleDetector {
    private static final String TAG = "RollbackRuleDetector";

    private final RollBackScrollListener listener;
    private View view;
    private int maxDistance;
    private boolean reported;

    public RollbackRuleDetector(RollBackScrollListener listener) {
        this.listener = listener;
    }

    public void start(View target) {
        view = target;
        maxDistance = 0;
        reported = false;
    }

    public void stop() {
        view = null;
    }

    public void onTouchEvent(MotionEvent event) {
        if (view == null || listener == null || event == null) {
            return;
        }
        int distance = listener.getScrollYDistance();
        maxDistance = Math.max(maxDistance, distance);
        int screen = view.getResources().getDisplayMetrics().heightPixels;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !reported
                && maxDistance > 3 * screen && distance == 0) {
            reported = true;
            Log.i(TAG, "manual roll back to top after " + maxDistance + "px");
        }
    }

    public void postScrollUsedEvent() {
        Log.i(TAG, "scroll to top used");
    }

    /** Gives the list's current scroll distance from its top. */
    public interface RollBackScrollListener {
        int getScrollYDistance();
    }
}
