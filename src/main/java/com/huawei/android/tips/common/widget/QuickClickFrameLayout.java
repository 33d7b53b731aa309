/*
 * Swallows new touches while the host activity is paused, unless DeviceUtils allows touches then.
 * A tap landing during a pause therefore starts no press state or click on the children. The pause
 * flag comes from observing the lifecycle of a FragmentActivity context; with any other context it
 * stays false and every event is dispatched.
 */
package com.huawei.android.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.android.tips.common.utils.DeviceUtils;

/**
 * 快速点击FrameLayout 实现按下状态控制
 *
 */
public class QuickClickFrameLayout extends FrameLayout implements LifecycleObserver {
    private boolean paused = false;

    public QuickClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity)context;
            activity.getLifecycle().addObserver(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is consumed while paused, by returning true. Every other action goes to
        // super.dispatchTouchEvent.
        return !DeviceUtils.isTouchAllowedWhilePaused(this.getContext()) && this.paused
            && ev.getAction() == MotionEvent.ACTION_DOWN ?
            true :
            super.dispatchTouchEvent(ev);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        this.paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.paused = false;
    }
}
