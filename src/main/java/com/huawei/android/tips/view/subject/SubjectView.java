package com.huawei.android.tips.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of the subject list. Its margins follow the screen cutout and the side margins set by the
 * subject page.
 */
public class SubjectView extends FrameLayout {
    public SubjectView(Context context) {
        super(context);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the frame out again for a new configuration: the window insets are dispatched anew
     * (so the cutout margins are worked out again) and a layout pass follows.
     */
    public void updateLayout() {
        requestApplyInsets();
        requestLayout();
    }
}
