/*
 * Forwards one captured MotionEvent to each BaseFragment it is applied to, so a single touch event
 * can be fanned out across several fragments.
 */
package com.huawei.android.tips.common.ui;

import android.view.MotionEvent;

import java.util.function.Consumer;

public final class DispatchTouchEventConsumer implements Consumer<BaseFragment> {
    public final MotionEvent event;

    public DispatchTouchEventConsumer(MotionEvent motionEvent) {
        event = motionEvent;
    }

    @Override
    public void accept(BaseFragment frag) {
        frag.dispatchTouchEvent(event);
    }
}
