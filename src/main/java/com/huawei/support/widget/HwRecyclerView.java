/*
 * Extends RecyclerView with three behaviors. A status-bar click broadcast scrolls the list to the
 * first item, item views get left and right padding that avoids the display cutout, and a
 * multi-select drag near the top or bottom edge scrolls the list automatically. The broadcast
 * receiver is registered on attach and unregistered on detach, and the rollback rule detector is
 * started only if that registration succeeded. Item padding is recomputed in addView and onLayout
 * from a cache of each view type's first seen padding. Touch moves feed onMultiSelectMove, which
 * computes a per-frame step for a Runnable that reposts itself, and the next fling after such
 * auto-scrolling is passed zero velocity.
 */
package com.huawei.support.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import com.huawei.support.widget.hwrecyclerview.R;

import huawei.android.widget.DecouplingUtil.ReflectUtil;
import huawei.android.widget.ScrollCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * This is an extension class of RecyclerView, you can use it like you
 * use a normal RecyclerView. And we supply clicking status bar to scroll to
 * item 0 top function and supply cutout compat function to this component.
 */
public class HwRecyclerView extends RecyclerView implements ScrollCallback {
    private static final String TAG = "HwRecyclerView";
    /**
     * Action of the status-bar click broadcast, checked again in onReceive before the list
     * scrolls.
     */
    private static final String CLICL_STATUS_BAR_ACTION = "com.huawei.intent.action.CLICK_STATUSBAR";
    /**
     * Permission passed to registerReceiver, so only senders holding it can deliver the broadcast.
     */
    private static final String SYSTEMUI_PERMITION = "huawei.permission.CLICK_STATUSBAR_BROADCAST";

    private RollbackRuleDetectorProxy mRollbackRuleDetectorProxy;
    private HwWidgetSafeInsets mHwWidgetSafeInsets = new HwWidgetSafeInsets(this);
    /**
     * Left and right padding cache keyed by item view type, filled the first time each type is
     * padded and used as the base for cutout insets afterwards.
     */
    private Map<Integer, Rect> mItemViewOriginalPadding = new HashMap<>(0);
    private BroadcastReceiver mScrollToTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && CLICL_STATUS_BAR_ACTION.equals(intent.getAction())) {
                handleScrollToTop();
            }
        }
    };
    private boolean mScrollTopEnable;
    private boolean mHasUsedRollback;
    /**
     * Set only after registerReceiver returns without throwing. It gates unregistering and
     * starting the rollback detector.
     */
    private boolean mHasRegistReciver;
    private Context mReceiverContext;
    private IntentFilter mFilter;

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (context.getApplicationContext() != null) {
            // The receiver is registered on the application context; the given context is used
            // only if that is null. This context also supplies the display metrics for the dp
            // conversions below.
            mReceiverContext = context.getApplicationContext();
        } else {
            mReceiverContext = context;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwRecyclerView, defStyle, 0);
        // Status-bar scroll-to-top is on unless the layout attribute turns it off.
        mScrollTopEnable = typedArray.getBoolean(R.styleable.HwRecyclerView_scrollTopEnable, true);
        mHwWidgetSafeInsets.parseHwDisplayCutout(context, attrs);
        typedArray.recycle();

        initRollBackRuleDetector();
    }

    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void scrollToTop() {
        handleScrollToTop();
    }

    /**
     * Scrolls to position 0 on the next message-loop turn. The first time it runs it also posts a
     * usage event to the rollback detector, and mHasUsedRollback keeps that from repeating.
     */
    private void handleScrollToTop() {
        // post the scroll to the message queue
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition(0);
                if (!mHasUsedRollback) {
                    mRollbackRuleDetectorProxy.postScrollUsedEvent();
                    mHasUsedRollback = true;
                }
            }
        });
    }

    private void initRollBackRuleDetector() {
        mRollbackRuleDetectorProxy = new RollbackRuleDetectorProxy(new RollbackRuleDetector.RollBackScrollListener() {
            @Override
            public int getScrollYDistance() {
                // The detector reads the current vertical scroll offset through this listener.
                return computeVerticalScrollOffset();
            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Insets are stored before super handles them, so later padding computations in
        // doItemCutoutPadding use the newest cutout.
        mHwWidgetSafeInsets.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Adapter adapter = getAdapter();
        int childCount = getChildCount();
        // Pads each attached child by its view type. A child whose adapter position is NO_POSITION
        // or beyond the item count ends the whole pass, so later children keep their padding until
        // the next layout.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || adapter == null) {
                continue;
            }

            final int position = getChildAdapterPosition(child);
            if (position == NO_POSITION || position >= adapter.getItemCount()) {
                Log.w(TAG, "the position is " + position);
                return;
            }

            doItemCutoutPadding(child, adapter.getItemViewType(position));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params != null && params instanceof RecyclerView.LayoutParams) {
            // Reads the private mViewHolder field of LayoutParams by reflection, to learn the view
            // type before the child is attached.
            Object viewHolderObj = ReflectUtil.getObject(params, "mViewHolder", RecyclerView.LayoutParams.class);
            if (viewHolderObj != null && viewHolderObj instanceof RecyclerView.ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) viewHolderObj;
                int viewType = viewHolder.getItemViewType();

                // isAssignableFrom is true only when the manager's class is LinearLayoutManager or
                // a superclass of it, so subclasses such as GridLayoutManager are skipped.
                if (getLayoutManager().getClass().isAssignableFrom(LinearLayoutManager.class)) {
                    doItemCutoutPadding(child, viewType);
                }
            }
        }

        super.addView(child, index, params);
    }

    private void doItemCutoutPadding(View child, int viewType) {
        final RecyclerView.LayoutManager recLayMgr = getLayoutManager();
        // Also runs with no layout manager; the same isAssignableFrom test as in addView excludes
        // LinearLayoutManager subclasses.
        if (recLayMgr == null || recLayMgr.getClass().isAssignableFrom(LinearLayoutManager.class)) {
            if (child != null) {
                Rect oriPadding = mItemViewOriginalPadding.get(viewType);
                Rect childPadding = null;
                // The first child of a view type gets the list's layout direction, and its current
                // padding becomes that type's cached original.
                if (oriPadding == null) {
                    child.setLayoutDirection(getLayoutDirection());
                    oriPadding = new Rect(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                    childPadding = oriPadding;
                    mItemViewOriginalPadding.put(viewType, oriPadding);
                } else {
                    childPadding = new Rect(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                }

                // Safe insets are derived from the cached original, not from the child's current
                // padding, so repeated passes do not add the cutout twice.
                Rect safeInset = mHwWidgetSafeInsets.getDisplaySafeInsets(this, oriPadding);
                if (safeInset == null) {
                    safeInset = new Rect(oriPadding);
                    Log.w(TAG, "HwWidgetSafeInsets.getDisplaySafeInsets() is null!");
                }

                // Only left and right change; top and bottom stay the child's current values.
                // Padding is applied only when it differs from the child's present padding,
                // compared by value.
                Rect newPadding = new Rect(safeInset.left, child.getPaddingTop(), safeInset.right, child.getPaddingBottom());
                if (!childPadding.equals(newPadding)) {
                    mHwWidgetSafeInsets.applyDisplaySafeInsets(child, newPadding, false);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starting the detector depends on the flag set by this registration, so the two calls
        // must stay in this order.
        registClickStatusBarToTop();

        if (mHasRegistReciver) {
            mRollbackRuleDetectorProxy.start(this);
        }

        // Records the list's own padding as the base that the safe-insets helper adjusts.
        mHwWidgetSafeInsets.updateOriginPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Keeps the helper's base padding in step with every explicit padding change.
        mHwWidgetSafeInsets.updateOriginPadding(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRollbackRuleDetectorProxy.onTouchEvent(event);

        // Unless auto-scroll is running, and on any ACTION_UP, the auto-scroller's pending frames
        // are removed before the move is examined.
        if (!mIsAutoScroll || (event != null && event.getActionMasked() == MotionEvent.ACTION_UP)) {
            mIsAutoScroll = false;
            if (mHwAutoScroller != null) {
                mHwAutoScroller.stop();
            }
        }

        if (event != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onMultiSelectMove(event);
        }

        // While auto-scroll is active the event is consumed and RecyclerView's own drag handling
        // does not see it.
        boolean handleEvent = true;
        if (mIsAutoScroll && event != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mIsAutoScroll = false;
                pauseHwAutoScroller();
            }
        } else {
            handleEvent = super.onTouchEvent(event);
        }

        return handleEvent;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unRegistClickStatusBarToTop();

        mRollbackRuleDetectorProxy.stop();
    }

    /**
     * This set if RecyclerView support clicking status bar to scroll view to
     * top
     *
     * @param enable true supply this function
     */
    public void setScrollTopEnable(boolean enable) {
        // Acts only on a change of value. Enabling registers the receiver and starts the detector
        // only if that registration succeeded. Disabling unregisters the receiver and stops the
        // detector.
        if (enable != mScrollTopEnable) {
            mScrollTopEnable = enable;

            if (enable) {
                registClickStatusBarToTop();
                if (mHasRegistReciver) {
                    mRollbackRuleDetectorProxy.start(this);
                }
            } else {
                unRegistClickStatusBarToTop();
                mRollbackRuleDetectorProxy.stop();
            }
        }
    }

    private void registClickStatusBarToTop() {
        // Skips registration when the feature is off, a receiver is already registered, or no
        // context is set.
        if (!mScrollTopEnable || mHasRegistReciver || mReceiverContext == null) {
            return;
        }

        if (mFilter == null) {
            mFilter = new IntentFilter(CLICL_STATUS_BAR_ACTION);
        }

        try {
            mReceiverContext.registerReceiver(mScrollToTopReceiver, mFilter, SYSTEMUI_PERMITION, null);
            // If registration throws, the flag stays false, so the detector is not started and
            // unregistering is skipped later.
            mHasRegistReciver = true;
        } catch (ReceiverCallNotAllowedException e) {
            Log.w(TAG, "There is a problem with the APP application scenario:BroadcastReceiver components are not allowed to register to receive intents");
        }
    }

    private void unRegistClickStatusBarToTop() {
        if (!mHasRegistReciver || mReceiverContext == null) {
            return;
        }

        try {
            mReceiverContext.unregisterReceiver(mScrollToTopReceiver);
            // If unregistering throws IllegalArgumentException, the flag stays true.
            mHasRegistReciver = false;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered");
        }
    }

    /**
     * Sets whether moving a touch near the top or bottom edge during
     * multi-select scrolls the list automatically.
     *
     * @param enable if true support this function
     */
    public void setAutoScrollEnable(boolean enable) {
        // Read by onMultiSelectMove on each ACTION_MOVE; off by default.
        mMultiSelectAutoScrollFlag = enable;
    }

    private void onMultiSelectMove(MotionEvent event) {
        if (!mMultiSelectAutoScrollFlag || event == null) {
            return;
        }

        int index = event.getActionIndex();
        int y = (int) event.getY(index);
        // The 34dp band inside the top or bottom edge starts auto-scroll. The event's y is in this
        // view's own coordinates, so the edges are 0 and getHeight().
        final double threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IN_LISTVIEW, mReceiverContext.getResources().getDisplayMetrics());

        // At density 1 and height 1000, y above 966 scrolls down and y below 34 scrolls up. A move
        // between the bands pauses a running auto-scroll. Both scrolling branches set mHasScrolled
        // for fling.
        if (y > getHeight() - threshold) {
            mIsAutoScroll = true;
            mHasScrolled = true;
            int scrollDy = calcScrollDy(false, y);
            hwSmoothScrollBy(scrollDy);
        } else if (y < threshold) {
            mIsAutoScroll = true;
            mHasScrolled = true;
            int scrollDy = calcScrollDy(true, y);
            hwSmoothScrollBy(scrollDy);
        } else if (mIsAutoScroll) {
            pauseHwAutoScroller();
        }
    }

    private int calcScrollDy(boolean isUp, int y) {
        final int listViewHeight = this.getHeight();
        // The 56dp offset, divided by the 90dp radius, makes the percentage grow with distance
        // from the edge. Its weight in spd lowers the step, so a touch farther from the edge
        // scrolls more slowly.
        final double radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AUTO_SCROLL_EDGE_HEIGHT, mReceiverContext.getResources().getDisplayMetrics());
        final double speed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STEP_DP, mReceiverContext.getResources().getDisplayMetrics());
        final double outList = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OUT_LISTVIEW, mReceiverContext.getResources().getDisplayMetrics());
        double percentage = 0;
        if (!isUp) {
            if (this.getHeight() - y + outList > 0) {
                percentage = (this.getHeight() - y + outList) / radius;
            }
        } else {
            if (y + outList > 0f) {
                percentage = (y + outList) / radius;
            }
        }

        // At density 1, with height 1000, y=990 gives percentage 0.73, spd 37.9,
        // duration 31.6 and a step of 32px. y=1000 gives percentage 0.62, spd 33.6, duration 28.0
        // and a step of 37px. A touch nearer the edge therefore scrolls faster.
        double spd = MIN_DURATION + DURATION_DELTA * percentage;
        double duration = listViewHeight / (speed / spd * DEFAULT_MIN_DURATION);
        int scrDy = (int) (listViewHeight / (duration - 1.0));

        if (isUp) {
            scrDy = -scrDy;
        }

        return scrDy;
    }

    /**
     * Creates the scroller lazily. Each start replaces any pending frame with the new distance.
     */
    private void hwSmoothScrollBy(int scrollDistance) {
        if (null == mHwAutoScroller) {
            mHwAutoScroller = new HwAutoScroller();
        }
        mHwAutoScroller.start(scrollDistance);
    }

    private void pauseHwAutoScroller() {
        if (mHwAutoScroller != null) {
            mHwAutoScroller.stop();
            // Removes pending frames and also halts the smooth scroll already in flight.
            stopScroll();
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean ret = false;
        // The first fling after auto-scrolling gets zero velocity, so releasing the drag does not
        // fling the list on. The flag is cleared either way.
        if (mHasScrolled) {
            mHasScrolled = false;
            ret = super.fling(0, 0);
        } else {
            ret = super.fling(velocityX, velocityY);
        }
        return ret;
    }

    /**
     * Runs once per animation frame. Each run starts a linear smoothScrollBy over the stored
     * distance and reposts itself, until stop removes the callback.
     */
    private class HwAutoScroller implements Runnable {
        private int mScrollDistanceY;

        void start(int yDistance) {
            stop();
            mScrollDistanceY = yDistance;
            HwRecyclerView.this.postOnAnimation(this);
        }

        @Override
        public void run() {
            smoothScrollBy(0, mScrollDistanceY, new LinearInterpolator());
            HwRecyclerView.this.postOnAnimation(this);
        }

        void stop() {
            HwRecyclerView.this.removeCallbacks(this);
        }
    }

    private boolean mHasScrolled;
    private boolean mIsAutoScroll;
    private boolean mMultiSelectAutoScrollFlag;
    private HwAutoScroller mHwAutoScroller;
    /**
     * The dp and duration factors used by calcScrollDy and onMultiSelectMove. IN_LISTVIEW is the
     * width in dp of the trigger band at each edge.
     */
    private static final int DEFAULT_MIN_DURATION = 300;
    private static final int MIN_DURATION = 10;
    private static final int DURATION_DELTA = 38;
    private static final int IN_LISTVIEW = 34;
    private static final int OUT_LISTVIEW = 56;
    private static final int STEP_DP = 4;
    private static final int AUTO_SCROLL_EDGE_HEIGHT = 90;
}
