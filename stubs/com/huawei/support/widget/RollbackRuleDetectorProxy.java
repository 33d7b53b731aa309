// Stand-in for the Huawei support library's RollbackRuleDetectorProxy: forwards to a
// RollbackRuleDetector.
package com.huawei.support.widget;

import android.view.MotionEvent;
import android.view.View;

public class RollbackRuleDetectorProxy {
    private final RollbackRuleDetector detector;

    public RollbackRuleDetectorProxy(RollbackRuleDetector.RollBackScrollListener listener) {
        detector = new RollbackRuleDetector(listener);
    }

    public void start(View view) {
        detector.start(view);
    }

    public void stop() {
        detector.stop();
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    public void postScrollUsedEvent() {
        detector.postScrollUsedEvent();
    }
}
