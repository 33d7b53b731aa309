/*
 * A bottom-sheet container that holds exactly two children: the first stays at the top padding,
 * and the second slides vertically between collapsed, anchored and expanded resting points, or
 * sits below collapsed when hidden. A ViewDragHelper moves the sliding child. Its callback turns
 * each new top into a slide offset, fades the minibar, indicator and drag content, starts
 * indicator animations and notifies listeners. On release it settles at a resting offset, and the
 * helper's idle state then sets the new sheet state. Touch dispatch decides for each move whether
 * a nested scrollable view or the sheet drag gets the gesture. The first layout after attach,
 * resize or an anchor change places the sheet from the stored state rather than from the current
 * offset.
 */
package com.huawei.support.widget.hwbottomsheet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.customview.widget.ViewDragHelper;

import com.huawei.android.tips.R;
import com.huawei.support.widget.HwWidgetSafeInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * HwBottomSheet
 * <p>
 * The sheet has four states : expanded, anchored , collapsed and hidden.
 * The sheets position is decided by sheet state.
 */
public class HwBottomSheet extends ViewGroup {
    private static final String TAG = "HwBottomSheet";

    /** The lowest sheet height in dp. */
    private static final int MIN_SHEET_HEIGHT = 32;

    /** The sheet indicate view 's height,20dp,mainly for hwbottomsheet_indicate_layout.xml. */
    private static final int INDICATE_HEIGHT = 20;

    /*
    Divide the sheet sliding process into two parts (collapsed->anchored (expanded, 0~slide_offset),
    anchored->expanded(anchored->hidden, slide_offset ~ 1)).
    the following static constant is mainly for setting animation.
    */
    /** Used to divide the sheet sliding process, 0.00~0.50, bottom    position. */
    private static final float BOTTOM_POSITION_ANIM_START = 0.02f;

    /** Used to divide the sheet sliding process, 0.50~1, top position. */
    private static final float TOP_POSITION_ANIM_START = 0.98f;

    /** Half ratio. */
    private static final float GAP_HALF = 0.5f;
    /**
     * Default gap in dp, used when the heightGap attribute is absent. It is subtracted from the
     * slide range, so when the sliding child fills the container, the expanded sheet stops this
     * far below the top.
     */
    private static final int DEFAULT_HEIGHT_GAP = 8;
    /**
     * An anchor of 1 puts the anchored position at the same offset as expanded.
     */
    private static final float DEFAULT_ANCHOR_POINT = 1f;

    /** Key of the sheet state in the saved instance state. */
    private static final String SLIDING_STATE = "sliding_state";

    /** The child count is must 2. */
    private static final int CHILD_COUNT_MUST = 2;

    /** Divisor of two. */
    private static final int DIVIDER_HALF = 2;

    /** Seven times. */
    private static final int SEVEN_TIMES = 7;

    /** Size of a screen location array (x and y). */
    private static final int LOCATION_SIZE = 2;

    /* Value for an unset sheet height or resource id. */
    private static final int SHEET_UNINITIALIZED_HEIGHT = -1;

    /**
     * The following fields are mainly for recording the current state values of the Sheet.
     *
     * The slide range is the measured height of the slideable view minus SheetHeight and HeightGap.
     */
    private int mSheetHeight = SHEET_UNINITIALIZED_HEIGHT;

    /**
     * Pixels between the collapsed and expanded tops; offset 1 lies this many pixels above
     * collapsed. Recomputed on every measure pass.
     */
    private int mSlideRange;

    /**
     * Gap in pixels, taken from the heightGap attribute or setHeightGap.
     */
    private int mHeightGap;

    /** Content inside the drag view, faded in while the sheet slides up from the collapsed state. */
    private View mDragContentView;
    /**
     * Resolved to a view in onFinishInflate, or earlier in addView when the drag view is wrapped.
     */
    private int mDragContentViewResId;

    /**
     * Fraction of mSlideRange at which the anchored state rests. setAnchorPoint keeps it in (0,
     * 1], but the XML attribute value is not checked.
     */
    private float mAnchorPoint = DEFAULT_ANCHOR_POINT;

    /**
     * Current position as a fraction of mSlideRange: 0 is collapsed, 1 is expanded, the anchor
     * lies in between, and a negative value is below the collapsed top (hidden).
     */
    private float mSlideOffset;

    private SheetState mSlideState = SheetState.COLLAPSED;

    /**
     * The resting state before a drag began. It is saved in place of DRAGGING, so a restore always
     * lands on a resting state.
     */
    private SheetState mLastNotDraggingSlideState = SheetState.COLLAPSED;

    /** The child view that slides. */
    private View mSlideableView;

    /** The region of the sheet where a drag can start. */
    private View mDragView;

    /** Resource id of mDragView. */
    private int mDragViewResId = SHEET_UNINITIALIZED_HEIGHT;

    /** The scrollable view inside the sheet. */
    private View mScrollableView;
    private int mScrollableViewResId;

    /** The minibar shown while the sheet is collapsed. */
    private View mMiniBarView;
    private int mMinbiarViewResId;

    /** Indicate view that describe sheet view slide position. */
    private ImageView mIndicateView;

    /**
     * Optional; without it, a downward move over the scrollable view always drags the sheet.
     */
    private ScrollableViewPositionInSheetListener mScrollableViewPositionInSheetListener;

    /**
     * Set while a vertical move inside mScrollableView is passed to the children rather than to
     * the drag helper; cleared on each down event.
     */
    private boolean mIsScrollableViewHandlingTouch = false;

    private boolean mIsIndicateEnable = true;

    /**
     * Add, remove and dispatch all lock on this list, and listeners are called while the lock is
     * held.
     */
    private final List<SheetSlideListener> mSheetSlideListeners = new ArrayList<SheetSlideListener>(0);

    /**
     * Holds window insets and cutout settings; its safe left and right insets become the drag
     * view's horizontal padding on every layout.
     */
    private HwWidgetSafeInsets mHwWidgetSafeInsets = new HwWidgetSafeInsets(this);

    /** Is the first layout. */
    private boolean mIsFirstLayout = true;

    /**
     * Sheet top from the previous drag callback, compared with the new top to tell the drag
     * direction for the indicator animation.
     */
    private int mOldTop;

    private boolean mIsTouchEnabled;

    /**
     * The four transition images for the indicator: animated drawables on Lollipop and later,
     * plain static images before it.
     */
    private Drawable mIndicateUpToMiddleDrawable;

    private Drawable mIndicateMiddleToDownDrawable;

    private Drawable mIndicateDownToMiddleDrawable;

    private Drawable mIndicateMiddleToUpDrawable;

    /**
     * Down position recorded in onInterceptTouchEvent. It serves both the slop test and the check
     * on whether the gesture began over mScrollableView.
     */
    private float mInitialMotionX;

    private float mInitialMotionY;

    /**
     * Previous position seen by dispatchTouchEvent; the delta from it picks between scrolling and
     * dragging for each move.
     */
    private float mPrevMotionY;

    private float mPrevMotionX;

    /**
     * One shared listener, set on the minibar, the indicator and (only while collapsed) the drag
     * content.
     */
    private DragViewOnClickListener mDragViewOnClickListener;

    private final ViewDragHelper mDragHelper;

    /** True if a drag captured by mDragHelper should not proceed. */
    private boolean mIsUnableToDrag;

    /** The enum SheetState. */
    public enum SheetState {
        /** Top position. */
        EXPANDED(0),

        /** Bottom position. */
        COLLAPSED(1),

        /** Anchored position. */
        ANCHORED(2),

        /** Sheet complete hidden,invisible. */
        HIDDEN(3),

        /** Dragging. */
        DRAGGING(4);

        /** The state value. */
        private final int mStateValue;

        SheetState(int stateValue) {
            mStateValue = stateValue;
        }

        /**
         * Get the state value.
         *
         * @return the state value.
         */
        public final int getStateValue() {
            // Values follow declaration order, so they equal ordinal(). The constructor relies on
            // this when it indexes SheetState.values() with the initialState attribute.
            return mStateValue;
        }
    }

    /**
     * Create a new instance.
     *
     * @param context the context
     */
    public HwBottomSheet(Context context) {
        this(context, null);
    }

    /**
     * Create a new instance
     * @param context the context
     * @param attrs the AttributeSet
     */
    public HwBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new instance
     * @param context the context
     * @param attrs the AttributeSet
     * @param defStyleAttr def style attr
     */
    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        Resources res = context.getResources();
        // Without attributes no view ids are known, the anchor stays 1, and mSheetHeight stays at
        // -1 until a minibar is measured.
        if (attrs != null) {
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.HwBottomSheet);
            if (attrsArray != null) {
                mDragViewResId = attrsArray.getResourceId(R.styleable.HwBottomSheet_dragView, SHEET_UNINITIALIZED_HEIGHT);
                mScrollableViewResId = attrsArray.getResourceId(R.styleable.HwBottomSheet_scrollableView, SHEET_UNINITIALIZED_HEIGHT);
                mMinbiarViewResId = attrsArray.getResourceId(R.styleable.HwBottomSheet_minbarView, SHEET_UNINITIALIZED_HEIGHT);
                mDragContentViewResId = attrsArray.getResourceId(R.styleable.HwBottomSheet_dragContentView, SHEET_UNINITIALIZED_HEIGHT);
                mAnchorPoint = attrsArray.getFloat(R.styleable.HwBottomSheet_anchorPoint, DEFAULT_ANCHOR_POINT);
                mIsIndicateEnable = attrsArray.getBoolean(R.styleable.HwBottomSheet_indicateEnable, true);
                // Defaults to 8 dp converted to pixels.
                mHeightGap = attrsArray.getDimensionPixelSize(R.styleable.HwBottomSheet_heightGap, dp2px(DEFAULT_HEIGHT_GAP));
                int minSheetHeight = dp2px(MIN_SHEET_HEIGHT);
                int sheetHeight = attrsArray.getDimensionPixelSize(R.styleable.HwBottomSheet_sheetHeight, minSheetHeight);
                // The sheet height never falls below 32 dp. At density 3, an attribute of 60 px
                // becomes 96 px.
                mSheetHeight = minSheetHeight < sheetHeight ? sheetHeight : minSheetHeight;
                // The attribute value indexes values() directly: 0 expanded, 1 collapsed, 2
                // anchored, 3 hidden, 4 dragging. Collapsed is the default.
                SheetState initialState = SheetState.values()[attrsArray.getInt(R.styleable.HwBottomSheet_initialState, SheetState.COLLAPSED.getStateValue())];
                // In landscape with a partial anchor, an anchored start becomes expanded. This
                // matches onConfigurationChanged and the release logic, which treats the anchor as
                // 1 in landscape.
                mSlideState = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mAnchorPoint < 1f && initialState == SheetState.ANCHORED ? SheetState.EXPANDED : initialState;
                attrsArray.recycle();
            }

            mHwWidgetSafeInsets.parseHwDisplayCutout(context, attrs);
        }

        // Animated vector drawables need Lollipop. Older releases get static up, middle and down
        // images, so indicator changes there are instant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIndicateUpToMiddleDrawable = context.getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
            mIndicateMiddleToDownDrawable = context.getDrawable(R.drawable.hwbottomsheet_middle_down_anim);
            mIndicateDownToMiddleDrawable = context.getDrawable(R.drawable.hwbottomsheet_dowm_middle_anim);
            mIndicateMiddleToUpDrawable = context.getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
        } else {
            mIndicateUpToMiddleDrawable = res.getDrawable(R.drawable.hwbottomsheet_indicate_middle);
            mIndicateDownToMiddleDrawable = res.getDrawable(R.drawable.hwbottomsheet_indicate_middle);
            mIndicateMiddleToDownDrawable = res.getDrawable(R.drawable.hwbottomsheet_indicate_down);
            mIndicateMiddleToUpDrawable = res.getDrawable(R.drawable.hwbottomsheet_indicate_up);
        }

        mDragViewOnClickListener = new DragViewOnClickListener();

        // Sensitivity 1 keeps the helper's default touch slop. The callback captures only the
        // sliding child.
        mDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());

        mIsTouchEnabled = true;
    }


     /**
      * Ids read from attributes are resolved only here, after the children exist. findViewById
      * also searches inside the wrapper that addView may have placed around the drag view.
      */
     @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (mDragViewResId != SHEET_UNINITIALIZED_HEIGHT) {
            setDragView(findViewById(mDragViewResId));
        } else {
            Log.e(TAG, "mDragViewResId is null!");
        }

        if (mScrollableViewResId != SHEET_UNINITIALIZED_HEIGHT) {
            setScrollableView(findViewById(mScrollableViewResId));
        }

        if (mMinbiarViewResId != SHEET_UNINITIALIZED_HEIGHT) {
            setMiniBarView(findViewById(mMinbiarViewResId));
        }


        if (mDragContentViewResId != SHEET_UNINITIALIZED_HEIGHT) {
            setDragContentView(findViewById(mDragContentViewResId));
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the state field changes here; the sheet is not moved. It moves on the next first
        // layout, which onSizeChanged triggers when the size changes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && mAnchorPoint < 1f && mSlideState == SheetState.ANCHORED) {
            mSlideState = SheetState.EXPANDED;
        }
    }

    /**
     * To set HwBottom sheet touch state.
     *
     * @param enabled true, enable sheet touch event, false disable sheet touch event.
     */
    public void setTouchEnabled(boolean enabled) {
        mIsTouchEnabled = enabled;
    }

    /**
     * To get HwBottom sheet touch enable state.
     *
     * @return a value True enables touch, false disables.
     */
    public boolean isTouchEnabled() {
        // Touch is off while the sheet is hidden, so a hidden sheet cannot be dragged back;
        // setSheetState is the way out of HIDDEN.
        return isEnabled() && mIsTouchEnabled && mSlideableView != null && mSlideState != SheetState.HIDDEN;
    }

    /**
     * Set mScrollableViewPositionInSheetListener.
     * @param listener the listener.
     */
    public void setScrollableViewPositionInSheetListener(ScrollableViewPositionInSheetListener listener) {
        mScrollableViewPositionInSheetListener = listener;
    }


    /**
     * Reports the scroll position of mScrollableView.
     */
    public interface ScrollableViewPositionInSheetListener {
        /**
         * Get the mScrollableView position, top > 0, indicates that mScrollableView can scroll up; top <= 0,
         * indicates that mScrollableView cannot scroll up.
         * @return scrollable view position
         */
        int getScrollableViewScrollPosition();
    }


    /**
     * Sliding state change monitoring interface.
     */
    public interface SheetSlideListener {
        /**
         * Notify the current slide offset while the sheet slides.
         *
         * @param view        sheet view.
         * @param slideOffset present value of the slide offset.
         */
        void onSheetSlide(View view, float slideOffset);

        /**
         * Notify current state after sheet state changed.
         *
         * @param view     sheet view.
         * @param oldState old state.
         * @param newState new state.
         */
        void onSheetStateChanged(View view, SheetState oldState, SheetState newState);
    }

    /**
     * Add slide state change monitoring.
     *
     * @param listener listener.
     */
    public void addSheetSlideListener(SheetSlideListener listener) {
        // Null is ignored. Adding the same listener twice makes it run twice per event.
        synchronized (mSheetSlideListeners) {
            if (listener != null) {
                mSheetSlideListeners.add(listener);
            }
        }
    }

    /**
     * Remvoe slide state change monitoring.
     *
     * @param listener listener.
     */
    public void removeSheetSlideListener(SheetSlideListener listener) {
        synchronized (mSheetSlideListeners) {
            if (listener != null) {
                // Removes only the first matching entry.
                mSheetSlideListeners.remove(listener);
            }
        }
    }

    /**
     * Set the drag view and make it clickable.
     */
    private void setDragView(View view) {
        // The old drag view loses its click listener, and its current padding is passed to the
        // insets helper as the origin padding.
        if (mDragView != null) {
            mDragView.setOnClickListener(null);
            mHwWidgetSafeInsets.updateOriginPadding(mDragView.getPaddingLeft(), mDragView.getPaddingTop(),
                    mDragView.getPaddingRight(), mDragView.getPaddingBottom());
        } else {
            Log.e(TAG, "mDragView is null!");
        }
        mDragView = view;
        if (mDragView != null) {
            // The new drag view is clickable, so it consumes taps. It is never focusable, so it
            // does not take focus.
            mDragView.setClickable(true);
            mDragView.setFocusable(false);
            mDragView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Set the dragview id.
     *
     * @param dragid the drag id New Dragid.
     */
    private void setDragView(int dragid) {
        mDragViewResId = dragid;
        View dragView = findViewById(dragid);
        setDragView(dragView);
    }

    /**
     * Set the scrollable view which can scroll up.
     *
     * @param scrollableView the scrollable view.
     */
    private void setScrollableView(View scrollableView) {
        mScrollableView = scrollableView;
    }

    /**
     * Set the minibar view and its click listener.
     *
     * @param view the minibar view.
     */
    private void setMiniBarView(View view) {
        // A null view leaves any earlier minibar in place.
        if (view != null) {
            mMiniBarView = view;
            mMiniBarView.setOnClickListener(mDragViewOnClickListener);
        }
    }

    /**
     * Set the view with the attribution of DragContent.
     *
     * @param dragContentView drag content view
     */
    private void setDragContentView(View dragContentView) {
        mDragContentView = dragContentView;
    }

    /**
     * Set New anchorpoint.
     *
     * @param anchorPoint the anchor point New anchorpoint.
     */
    public void setAnchorPoint(float anchorPoint) {
        // Values outside (0, 1] are ignored without notice. A valid value forces a first layout,
        // so the sheet is placed again from its state with the new anchor.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            mAnchorPoint = anchorPoint;
            mIsFirstLayout = true;
            requestLayout();
        }
    }

    /**
     * Set the indicate enable.
     *
     * @param indicateEnable to enable the indicate.
     */
    public void setIndicateEnable(boolean indicateEnable) {
        if (mIsIndicateEnable != indicateEnable) {
            mIsIndicateEnable = indicateEnable;
            requestLayout();
        }
    }

    /**
     * Gets the indicate enable.
     *
     * @return is indicate enable.
     */
    public boolean isIndicateEnable() {
        return mIsIndicateEnable;
    }

    /**
     * Get anchor point.
     *
     * @return the anchor point.
     */
    public float getAnchorPoint() {
        return mAnchorPoint;
    }

    /**
     * Set HeightGap, the height gap from the sheet top to the bottom.
     *
     * @param gap the gap New HeightGap.
     */
    public void setHeightGap(int gap) {
        // Not range-checked; a larger gap shrinks mSlideRange on the next measure.
        mHeightGap = gap;
        requestLayout();
    }

    /**
     * Get heightgap.
     *
     * @return the heightgap.
     */
    public int getHeightGap() {
        return mHeightGap;
    }

    /**
     * Dispatch onSheetSlide notification.
     *
     * @param view the view This is sheetcontent view.
     */
    private void dispatchOnSheetSlide(View view) {
        synchronized (mSheetSlideListeners) {
            for (SheetSlideListener listener : mSheetSlideListeners) {
                listener.onSheetSlide(view, mSlideOffset);
            }
        }
    }

    /**
     * Dispatch onSheetStateChanged notification. This is sheetcontent view.
     *
     * @param view     the view This is sheetcontent view.
     * @param oldState the old State.
     * @param newState the new State.
     */
    private void dispatchOnSheetStateChanged(View view, SheetState oldState, SheetState newState) {
        synchronized (mSheetSlideListeners) {
            for (SheetSlideListener listener : mSheetSlideListeners) {
                listener.onSheetStateChanged(view, oldState, newState);
            }
        }
        // Each state change also sends a window-state accessibility event, whether or not any
        // listeners exist.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Makes children that are INVISIBLE visible again (this is how the sliding child ends up after
     * settling hidden) and leaves GONE children alone. It runs before any settle or capture, so
     * the moving sheet is drawn.
     */
    private void setAllChildrenVisible() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching forces the next layout to place the sheet from its state rather than from
        // the last offset.
        mIsFirstLayout = true;

        if (mDragView != null) {
            mHwWidgetSafeInsets.updateOriginPadding(mDragView.getPaddingLeft(), mDragView.getPaddingTop(),
                    mDragView.getPaddingRight(), mDragView.getPaddingBottom());
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mHwWidgetSafeInsets.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();

        // Validation also assigns mSlideableView and the default drag view, so it must run before
        // the loop compares children against them.
        checkParames(widthMeasureSpec, heightMeasureSpec, count);

        final int height = heightSize - getPaddingTop() - getPaddingBottom();
        final int width = widthSize - getPaddingLeft() - getPaddingRight();

        for (int child_index = 0; child_index < count; ++child_index) {

            View child = getChildAt(child_index);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Only a GONE first child is skipped. A GONE sliding child is still measured, so the
            // slide range stays defined.
            if (child.getVisibility() == GONE && child_index == 0) {
                continue;
            }

            int drawableHeight;
            int desiredWidth;

            desiredWidth = width;

            drawableHeight = height;
            if (child == mSlideableView) {
                // The sliding child's top margin comes off its available height. For example, 2000
                // px with a 100 px margin leaves 1900 px.
                drawableHeight -= lp.topMargin;
            }
            final int childWidthSpec;
            // WRAP_CONTENT may use up to the width inside the padding, MATCH_PARENT takes exactly
            // that width, and any other value is used as an exact size.
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.AT_MOST);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            final int childHeightSpec;
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(drawableHeight, MeasureSpec.AT_MOST);
            } else {
                // A weight strictly between 0 and 1 sizes the child as that fraction of the
                // available height and overrides an explicit height. Weight 0.8 of 1900 px gives
                // exactly 1520 px.
                if (lp.weight > 0f && lp.weight < 1f) {
                    drawableHeight = (int) (drawableHeight * lp.weight);
                } else if (lp.height != LayoutParams.MATCH_PARENT) {
                    drawableHeight = lp.height;
                } else {
                    Log.i(TAG, "Do Nothing default height = height!");
                }
                childHeightSpec = MeasureSpec.makeMeasureSpec(drawableHeight, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthSpec, childHeightSpec);

            // With a minibar, the sheet height becomes its measured height plus the 20 dp
            // indicator strip, replacing the attribute value. This is recomputed for each child,
            // using the minibar's latest measurement.
            if (mMiniBarView != null) {
                mSheetHeight = mMiniBarView.getMeasuredHeight() + dp2px(INDICATE_HEIGHT);
            }

            if (child == mSlideableView) {
                // A 1800 px sliding child with a 200 px sheet height and a 24 px gap gives a range
                // of 1576 px.
                mSlideRange = mSlideableView.getMeasuredHeight() - mSheetHeight - mHeightGap;
            }

        }
        // The container always takes the full spec sizes, which is why UNSPECIFIED modes are
        // rejected in checkParames.
        setMeasuredDimension(widthSize, heightSize);

    }

    private void checkParames(int widthMeasureSpec, int heightMeasureSpec, int count) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.AT_MOST) {
            throw new IllegalStateException("Width must have an exact value or MATCH_PARENT");
        } else if (heightMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.AT_MOST) {
            throw new IllegalStateException("Height must have an exact value or MATCH_PARENT");
        } else {
            Log.i(TAG, "Mode is Right,Do Nothing!");
        }
        if (count != CHILD_COUNT_MUST) {
            throw new IllegalStateException("Sliding up sheet layout must have exactly 2 children!");
        }
        // Child 1 always slides; child 0 is the fixed content behind it.
        mSlideableView = getChildAt(1);

        // Without a configured drag view, the whole sliding child is the drag region.
        if (mDragView == null) {
            setDragView(mSlideableView);
        }
        // A sliding child that is not VISIBLE forces HIDDEN on every measure, which also turns
        // touch off.
        if (mSlideableView.getVisibility() != VISIBLE) {
            mSlideState = SheetState.HIDDEN;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int count = getChildCount();

        // firstOnLayout must run before the loop because it sets mSlideOffset, which decides where
        // the sliding child goes.
        if (mIsFirstLayout) {
            firstOnLayout();
        }

        for (int childindex = 0; childindex < count; childindex++) {
            final View child = getChildAt(childindex);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            final int childHeight = child.getMeasuredHeight();
            int startTop = paddingTop;

            // Only the sliding child is offset vertically; the others start at the top padding.
            // With height 2000, sheet 200, range 1576 and offset 0.5, its top is 2000 - 200 - 788
            // = 1012.
            if (child == mSlideableView) {
                startTop = computeSheetTopPosition(mSlideOffset);
            }

            final int childBottom = startTop + childHeight;
            final int childLeft = paddingLeft + lp.leftMargin;
            final int childRight = childLeft + child.getMeasuredWidth();

            child.layout(childLeft, startTop, childRight, childBottom);
        }

        // Each layout replaces the drag view's left and right padding with the safe insets and
        // keeps its top and bottom padding.
        if (mDragView != null) {
            Rect safeInsets = mHwWidgetSafeInsets.getDisplaySafeInsets(mDragView);
            mDragView.setPadding(safeInsets.left, mDragView.getPaddingTop(), safeInsets.right,
                    mDragView.getPaddingBottom());
        }

        // Mark the first layout has been finished
        mIsFirstLayout = false;
    }

    /**
     * Alpha pairs are (minibar, then indicator and drag content). Collapsed shows only the
     * minibar; anchored and expanded show only the indicator and content; hidden shows none of
     * them.
     */
    private void firstOnLayout() {
        // Set current slide offset to initial value
        switch (mSlideState) {
            case EXPANDED:
                mSlideOffset = 1;
                // Set alpha of mMiniBarView
                updateMinbarAndDragViewAlpha(0f, 1f);
                break;
            case ANCHORED:
                mSlideOffset = mAnchorPoint;
                updateMinbarAndDragViewAlpha(0f, 1f);
                break;
            case HIDDEN:
                // The hidden offset puts the sheet top one sheet height below the collapsed top,
                // which is the container's bottom edge, e.g. -200 / 1576 ≈ -0.127.
                mSlideOffset = computeSlideOffset(computeSheetTopPosition(0f) + mSheetHeight);
                // Set alpha of mMiniBarView
                updateMinbarAndDragViewAlpha(0f, 0f);
                break;
            default:
                mSlideOffset = 0f;
                updateMinbarAndDragViewAlpha(1f, 0f);
                break;
        }

        // Set indicate image to initial value
        setIndicateImage(mSlideState);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change forces a first layout, so the sheet snaps to its stored state at the new
        // size.
        if (h != oldh || w != oldw) {
            mIsFirstLayout = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;

        // If the bottom sheet view is disabled or hidden, we don't react to touch.
        if (mIsScrollableViewHandlingTouch) {
            mDragHelper.abort();
        } else if (!isTouchEnabled()) {
            mDragHelper.abort();
        } else {
            final int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();
            // Distances from the recorded down point. On the down event they still hold the
            // previous gesture's point, but they are not used there.
            final float dx = Math.abs(x - mInitialMotionX);
            final float dy = Math.abs(y - mInitialMotionY);
            final int slop = mDragHelper.getTouchSlop();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mIsUnableToDrag = false;
                    mInitialMotionX = x;
                    mInitialMotionY = y;

                    // Only capture touch event for the slide view
                    if (!isViewUnder(mDragView, (int) x, (int) y)) {
                        mDragHelper.cancel();
                        mIsUnableToDrag = true;
                        return intercept;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // If a drag is running, the up or cancel goes straight to the helper so it can
                    // release and settle the sheet, and the gesture is consumed.
                    if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                        // Let the dragHelper decide
                        mDragHelper.processTouchEvent(event);
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A move past the slop that is more horizontal than vertical is left to the
                    // children for the rest of the gesture, e.g. dx 40 and dy 20 with a slop of
                    // 16.
                    if (dy > slop && dx > dy) {
                        mDragHelper.cancel();
                        mIsUnableToDrag = true;
                        return intercept;
                    }
                    break;
                }
                default:
                    break;
            }

            // the integrity of ACTION_DOWN event need send to dragview to control drag action
            intercept = mDragHelper.shouldInterceptTouchEvent(event);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touch is enabled, every event reaching here goes to the helper and is reported as
        // consumed, even if no drag starts.
        if (isEnabled() && isTouchEnabled()) {
            mDragHelper.processTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int actionMasked = event.getAction();
        boolean handled = true;

        // Once a drag has been refused, only a new down event is handled here.
        if (mIsUnableToDrag && actionMasked != MotionEvent.ACTION_DOWN) {
            handled = false;
        }

        // If the bottom sheet view is disabled then there is no need to dispatch events to it.
        if (isTouchEnabled() && handled) {
            final float x = event.getX();
            final float y = event.getY();
            // A down starts a fresh gesture: the scrollable view gives up ownership and the
            // previous point resets for move deltas.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                mIsScrollableViewHandlingTouch = false;
                mPrevMotionX = x;
                mPrevMotionY = y;
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                // processDispatchTouchMove routes moves completely; it calls the superclass itself
                // whenever the children should see the event.
                return processDispatchTouchMove(x, y, event);
            } else if (actionMasked == MotionEvent.ACTION_UP) {
                if (mIsScrollableViewHandlingTouch) {
                    // If actionMasked is ACTION_UP we need to set the dragger back to the idle state
                    mDragHelper.abort();
                }
            } else {
                Log.i(TAG, "the others action do nothing!");
            }
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * process dispatch touch move event.
     *
     * @param x     move x position.
     * @param y     move y position.
     * @param event Touch Event.
     * @return process result.
     */
    private boolean processDispatchTouchMove(float x, float y, MotionEvent event) {
        // Deltas are measured from the previous event, not from the down point, so each move is
        // routed by its own direction.
        float dx = x - mPrevMotionX;
        float dy = y - mPrevMotionY;

        mPrevMotionX = x;
        mPrevMotionY = y;

        if (Math.abs(dx) > Math.abs(dy)) {
            // Horizontal moves are passed on to the children
            return super.dispatchTouchEvent(event);
        }

        // If process the event by mDragHelper,
        // the touch event(findTopChildUnder) should on the mScrollableView else return.
        if (!isViewUnder(mScrollableView, (int) mInitialMotionX, (int) mInitialMotionY)) {
            return super.dispatchTouchEvent(event);
        }

        // The finger is moving down.
        if (dy > 0f) {

            // A positive position means the content is scrolled away from its top, so it scrolls
            // back before the sheet moves.
            if (mScrollableViewPositionInSheetListener != null && mScrollableViewPositionInSheetListener.getScrollableViewScrollPosition() > 0) {
                // Pass the event directly to mScrollableView
                mIsScrollableViewHandlingTouch = true;
                return super.dispatchTouchEvent(event);
            } else {
                // To handle the transition between mScrollableView and mDragView
                if (mIsScrollableViewHandlingTouch) {
                    // This hands the gesture over midway. Children get a cancel copy so they stop
                    // scrolling, and the live event is rewritten as a down so the helper starts a
                    // new drag from this point.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    event.setAction(MotionEvent.ACTION_DOWN);
                }

                // always process the down-swiping event by mDragView
                mIsScrollableViewHandlingTouch = false;
                // onTouchEvent feeds the helper directly and bypasses interception, so the
                // children do not see this event.
                return onTouchEvent(event);
            }

        } else if (dy < 0f) {

            // The finger is moving up and the sheet is not fully expanded, so the sheet rises
            // first and the content does not scroll.
            if (mSlideOffset < 1) {
                // always Process the dragging by mDragView
                mIsScrollableViewHandlingTouch = false;
                return onTouchEvent(event);

            } else {

                // Once expanded, any upward drag in progress is cancelled and the event becomes a
                // down, so the children start a fresh scroll gesture from here.
                if (!mIsScrollableViewHandlingTouch && mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                    mDragHelper.cancel();
                    event.setAction(MotionEvent.ACTION_DOWN);
                }
                mIsScrollableViewHandlingTouch = true;
                return super.dispatchTouchEvent(event);
            }

        }
        // Purely horizontal-free moves with no vertical change pass straight to the children.
        Log.i(TAG, "dy == 0,do nothing!");
        return super.dispatchTouchEvent(event);
    }

    /**
     * x and y are relative to this container, and both rectangles are compared in screen
     * coordinates. A container at screen y 300 with a touch at y 50 tests screen y 350 against the
     * view's bounds. A null view is never under the point.
     */
    private boolean isViewUnder(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[LOCATION_SIZE];
        this.getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth() &&
                screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    /**
     * Offset 0 gives the collapsed top and offset 1 gives that top minus mSlideRange; the pixel
     * shift is truncated. With height 2000, no padding, sheet 200 and range 1576, offset 0 gives
     * 1800 and offset 1 gives 224.
     */
    private int computeSheetTopPosition(float slideOffset) {
        final int topPosition;
        int slideOffsetPixel = (int) (slideOffset * mSlideRange);
        topPosition = getMeasuredHeight() - getPaddingBottom() - mSheetHeight - slideOffsetPixel;
        return topPosition;
    }

    /**
     * Computer sheet slide offset from a sheet top position.
     *
     * @param sheetTopPosition the top position of the sheet in pixel
     * @return SlideOffset
     */
    private float computeSlideOffset(int sheetTopPosition) {
        // Compute the top position of collapsed position, which has the offset 0.
        final int topPositionCollapsed = computeSheetTopPosition(0f);

        // The inverse of computeSheetTopPosition. A zero range yields 0, so a sheet with no room
        // reads as collapsed. Top 1012 with a collapsed top of 1800 and range 1576 gives 0.5.
        return mSlideRange != 0 ? (float) (topPositionCollapsed - sheetTopPosition) / mSlideRange : 0f;
    }

    /**
     * Get sheetState.
     *
     * @return sheet state.
     */
    public SheetState getSheetState() {
        return mSlideState;
    }

    /**
     * Set sheet state.
     *
     * @param state the state sheet state.
     */
    public void setSheetState(SheetState state) {
        // When disabled, a request for the current state returns here; other requests still go
        // through.
        if (!isEnabled() && state == mSlideState) {
            // Do not update the internal state if we are disabled
            return;
        }
        // Abort a running settle animation.
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            Log.i(TAG, "View is settling. Aborting animation.");
            mDragHelper.abort();
        }

        if (state == null || state == SheetState.DRAGGING) {
            throw new IllegalArgumentException("Sheet state cannot be null or DRAGGING.");
        }

        // Requests are dropped when no sliding child exists after the first layout, and while a
        // finger drag is in progress.
        if (!(mIsFirstLayout || mSlideableView != null) || mSlideState == SheetState.DRAGGING) {
            return;
        }

        // Before the first layout only the state is stored; firstOnLayout then places the sheet
        // from it without animation.
        if (mIsFirstLayout) {

            setSheetStateInternal(state);

        } else {

            // A hidden sliding child is made visible first so the slide can be seen.
            if (mSlideState == SheetState.HIDDEN) {
                mSlideableView.setVisibility(View.VISIBLE);
                requestLayout();
            }

            // The state is not set here. It follows when the helper goes idle and
            // onViewDragStateChanged reads the final offset.
            switch (state) {
                case EXPANDED:
                    smoothSlideTo(1f, 0);
                    break;
                case ANCHORED:
                    smoothSlideTo(mAnchorPoint, 0);
                    break;
                case HIDDEN:
                    // Same below-collapsed offset as in firstOnLayout, so the sheet slides down
                    // until its top reaches the container's bottom edge.
                    smoothSlideTo(computeSlideOffset(computeSheetTopPosition(0f) + mSheetHeight), 0);
                    break;
                case COLLAPSED:
                    smoothSlideTo(0f, 0);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * The thresholds split the path at 0.02, 0.5 and 0.98. Moving up, up-to-middle starts in
     * [0.02, 0.5) and middle-to-down at 0.98 or more. Moving down, down-to-middle starts in (0.5,
     * 0.98] and middle-to-up at 0.02 or less. Comparing against the shown drawable makes each
     * animation start once per crossing, not on every callback.
     */
    private void startIndicateAnim(int top) {
        // Without an indicator only the position is tracked.
        if (mIndicateView == null) {
            mOldTop = top;
            return;
        }
        // A smaller top means the sheet moved up on screen.
        boolean isScrollingUp = top < mOldTop;

        boolean isUpToMiddle = mSlideOffset >= BOTTOM_POSITION_ANIM_START && mSlideOffset < GAP_HALF;
        boolean isMiddleToDown = mSlideOffset >= TOP_POSITION_ANIM_START;
        boolean isDownToMiddle = mSlideOffset <= TOP_POSITION_ANIM_START && mSlideOffset > GAP_HALF;
        boolean isMiddleToUp = mSlideOffset <= BOTTOM_POSITION_ANIM_START;

        if (isScrollingUp) {
            if (isMiddleToDown && mIndicateView.getDrawable() != mIndicateMiddleToDownDrawable) {
                letIndicateAnimStart(mIndicateMiddleToDownDrawable);
            } else if (isUpToMiddle && mIndicateView.getDrawable() != mIndicateUpToMiddleDrawable) {
                letIndicateAnimStart(mIndicateUpToMiddleDrawable);
            } else {
                Log.i(TAG, "Other cases,do nothing anim!");
            }
        } else {
            if (isDownToMiddle && mIndicateView.getDrawable() != mIndicateDownToMiddleDrawable) {
                letIndicateAnimStart(mIndicateDownToMiddleDrawable);
            } else if (isMiddleToUp && mIndicateView.getDrawable() != mIndicateMiddleToUpDrawable) {
                letIndicateAnimStart(mIndicateMiddleToUpDrawable);
            } else {
                Log.i(TAG, "Other cases,do nothing anim!");
            }
        }
        mOldTop = top;
    }

    private void setIndicateImage(SheetState state) {
        // Only resting states with an indicator get a fixed image; DRAGGING and HIDDEN keep
        // whatever is shown.
        if (mIndicateView != null && mIsIndicateEnable) {

            switch (state) {
                case EXPANDED:
                    mIndicateView.setImageResource(R.drawable.hwbottomsheet_indicate_down);
                    break;
                case ANCHORED:
                    mIndicateView.setImageResource(R.drawable.hwbottomsheet_indicate_middle);
                    break;
                case COLLAPSED:
                    mIndicateView.setImageResource(R.drawable.hwbottomsheet_indicate_up);
                    break;
                case DRAGGING:
                    break;
                case HIDDEN:
                    break;
                default:
                    break;
            }
        }
    }

    // Set minbar_view alpha
    private void updateMinbarAndDragViewAlpha(float minBarAlpha, float indicateAlpha) {
        // Nothing changes unless the minibar, drag content and indicator all exist. The indicator
        // exists only after addView has wrapped the drag view.
        if (mMiniBarView != null && mDragContentView != null && mIndicateView != null) {

            mMiniBarView.setAlpha(minBarAlpha);
            mIndicateView.setAlpha(indicateAlpha);
            mDragContentView.setAlpha(indicateAlpha);

            // Exactly one of minibar and indicator is visible, and the indicator appears only once
            // the minibar is fully transparent.
            if (minBarAlpha == 0) {
                mMiniBarView.setVisibility(GONE);
                mIndicateView.setVisibility(VISIBLE);
            } else {
                mMiniBarView.setVisibility(VISIBLE);
                mIndicateView.setVisibility(GONE);
            }

            if (indicateAlpha == 0) {
                mDragContentView.setVisibility(GONE);
            } else {
                mDragContentView.setVisibility(VISIBLE);
            }
        }
    }

    private void setSheetStateInternal(SheetState state) {

        // Repeated states are ignored, so listeners and accessibility see only real changes. This
        // is why DRAGGING is dispatched once per drag, even though every position change sets it.
        if (mSlideState == state) {
            return;
        }
        SheetState oldState = mSlideState;
        mSlideState = state;
        dispatchOnSheetStateChanged(this, oldState, state);

        if (mDragContentView != null) {
            // The drag content expands the sheet on tap only while collapsed; in every other state
            // its listener is removed.
            if (state == SheetState.COLLAPSED) {
                mDragContentView.setOnClickListener(mDragViewOnClickListener);
            } else {
                mDragContentView.setOnClickListener(null);
            }
        }

    }

    /**
     * Called for every position change, whether from a finger or from a settle animation.
     */
    private void onSheetDragged(int top) {
        // Remembers the resting state when the drag starts; later calls while already dragging
        // leave it unchanged.
        if (mSlideState != SheetState.DRAGGING) {
            mLastNotDraggingSlideState = mSlideState;
        }
        setSheetStateInternal(SheetState.DRAGGING);

        // Calculate the slide offset
        mSlideOffset = computeSlideOffset(top);

        startIndicateAnim(top);

        // The minibar fades out over the first seventh of the range. Offset 0.1 gives 1 - 0.7 =
        // 0.3, and offsets from about 0.143 up give 0.
        float scaledOffset = SEVEN_TIMES * mSlideOffset;
        float minbarAlpha = 1 - (scaledOffset > 1 ? 1f : scaledOffset);

        float dragContentAlpha = 0f;
        // The drag content fades in up to the anchor; with anchor 0.5, offset 0.25 gives 0.5. The
        // guard avoids dividing by a zero anchor.
        if (Math.abs(mAnchorPoint - 0f) != 0f) {
            dragContentAlpha = mSlideOffset / mAnchorPoint;
        }

        updateMinbarAndDragViewAlpha(minbarAlpha, dragContentAlpha);

        // Dispatch slide notification
        dispatchOnSheetSlide(mSlideableView);
    }


    /**
     * LayoutInflater adds XML children through this two-argument overload, so this is where the
     * drag view gets wrapped during inflation.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {

        // When indicators are enabled, the drag view is wrapped in the indicator layout. The child
        // goes in at index 0 of the wrapper, and the wrapper is added here in its place with the
        // child's params.
        if (child.getId() == mDragViewResId && mDragViewResId != SHEET_UNINITIALIZED_HEIGHT && mIsIndicateEnable) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup dragView = (ViewGroup) inflater.inflate(
                    R.layout.hwbottomsheet_indicate_layout, null);
            mIndicateView = (ImageView) dragView.findViewById(R.id.sheet_indicate);
            // The minibar is looked up inside the drag view and given a 20 dp top margin, leaving
            // room for the indicator strip.
            if (mMiniBarView == null && mMinbiarViewResId != SHEET_UNINITIALIZED_HEIGHT) {
                mMiniBarView = child.findViewById(mMinbiarViewResId);

                mMiniBarView.setPadding(mMiniBarView.getPaddingLeft(),
                        mMiniBarView.getPaddingTop(), mMiniBarView.getPaddingRight(),
                        mMiniBarView.getPaddingBottom());
                adjustMinibarViewMargin(mMiniBarView);
            }

            if (mDragContentView == null && mDragContentViewResId != SHEET_UNINITIALIZED_HEIGHT) {
                mDragContentView = child.findViewById(mDragContentViewResId);
                // The drag content's top padding grows by the sheet height known at inflation
                // time, so its content starts below the collapsed strip.
                mDragContentView.setPadding(mDragContentView.getPaddingLeft(),
                        mDragContentView.getPaddingTop() + mSheetHeight, mDragContentView.getPaddingRight(),
                        mDragContentView.getPaddingBottom());
            }

            dragView.addView(child, 0);
            // Tapping the indicator toggles the sheet in the same way as the minibar.
            mIndicateView.setOnClickListener(mDragViewOnClickListener);
            super.addView(dragView, params);
        } else {
            // Every other child gets its bottom padding increased by the sheet height known at
            // this point. That is the attribute value, since no measuring has happened yet.
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
                    child.getPaddingBottom() + mSheetHeight);
            super.addView(child, params);
        }

    }

    /**
     * Writes the params back only when the margin differs, avoiding a needless layout request.
     * Params without margins are left alone.
     */
    private void adjustMinibarViewMargin(View minbarView) {

        ViewGroup.LayoutParams layoutParams = minbarView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams minibarLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int topMarginTarget = dp2px(INDICATE_HEIGHT);
            if (minibarLayoutParams.topMargin != topMarginTarget) {
                minibarLayoutParams.topMargin = topMarginTarget;
                minbarView.setLayoutParams(minibarLayoutParams);
            }
        }

    }

    /**
     * Smoothly slide the sheet to the given slide offset.
     * @param anchorPoint slide offset to smooth slide to
     * @param duration duration
     * @return true if the slide was started
     */
    boolean smoothSlideTo(float anchorPoint, int duration) {
        // Returns false when disabled or when there is no sliding child. Otherwise the target
        // offset is turned into a top, and the method returns true only if the helper has distance
        // to travel.
        if (!isEnabled() || mSlideableView == null) {
            // Nothing to do.
            return false;
        }
        // Convert the slider offset to the absolute pixel position.
        int y = computeSheetTopPosition(anchorPoint);
        // When the helper reports no distance, nothing is animated.
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), y)) {
            // Makes the sheet visible again in case it had settled hidden as INVISIBLE, so the
            // slide is drawn.
            setAllChildrenVisible();
            postInvalidateOnAnimation();
            return true;
        }
        return false;
    }

    /**
     * Calculate the current location coordinates for animation.
     */
    @Override
    public void computeScroll() {
        // Each frame advances the settle. While more remains another frame is requested, and
        // disabling the view mid-settle stops it.
        if (mDragHelper != null) {
            if (mDragHelper.continueSettling(true)) {
                if (!isEnabled()) {
                    mDragHelper.abort();
                } else {
                    postInvalidateOnAnimation();
                }
            }
        }
    }

    /**
     * LayoutParams.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        // Attributes read from the layout: the weight.
        private static final int[] ATTRS = new int[] { android.R.attr.layout_weight };
        /**
         * Read from android:layout_weight; onMeasure uses it only when it is strictly between 0
         * and 1.
         */
        float weight = 0;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height);
            this.weight = weight;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
            if (a != null) {
                this.weight = a.getFloat(0, 0);
                a.recycle();
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
        }
    }

    /**
     * Get the default layout params.
     *
     * @return default layout params.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    /**
     * Generate layout params.
     *
     * @param p the layout params.
     * @return the layoutParams.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies margins when present. The weight is not carried over from either source type, so
        // it stays 0.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other class fail this check, so the framework converts them with
        // generateLayoutParams. That is how children added in code get a weight of 0.
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is nested in a Bundle under its own key, beside the sheet state.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // A save taken mid-drag stores the resting state from before the drag.
        bundle.putSerializable(SLIDING_STATE,
                mSlideState != SheetState.DRAGGING ? mSlideState : mLastNotDraggingSlideState);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = null;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // A missing state restores as collapsed. The restored state only places the sheet when
            // firstOnLayout next runs.
            mSlideState = (SheetState) bundle.getSerializable(SLIDING_STATE);
            mSlideState = mSlideState == null ? SheetState.COLLAPSED : mSlideState;
            superState = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(superState);
    }


    // Show the given indicate drawable and start it if it is animated
    private void letIndicateAnimStart(Drawable drawable) {
        // Replaces the indicator image and plays it if it is an animated vector drawable.
        if (mIndicateView != null && drawable != null) {
            mIndicateView.setImageDrawable(drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (drawable instanceof AnimatedVectorDrawable)) {
                ((AnimatedVectorDrawable) drawable).start();
            }
        }
    }

    // DpToPx
    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 20 dp at density 2.75 is 55 + 0.5, truncated to 55, and 32
        // dp gives 88.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + GAP_HALF);
    }

    /**
     * Taps take collapsed or anchored to expanded, and expanded or any other state to collapsed.
     * They are ignored when touch is disabled, which includes while hidden.
     */
    private class DragViewOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (isEnabled() && isTouchEnabled()) {
                if (mSlideState == SheetState.COLLAPSED) {
                    setSheetState(SheetState.EXPANDED);
                } else if (mSlideState == SheetState.ANCHORED) {
                    setSheetState(SheetState.EXPANDED);
                } else {
                    setSheetState(SheetState.COLLAPSED);
                }
            }
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        /**
         * Only the sliding child is captured, and never after onInterceptTouchEvent refused the
         * gesture.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !mIsUnableToDrag && child == mSlideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // When the helper reaches idle after a drag or settle, the final top becomes an offset
            // and maps to a state: exactly 1 is expanded, exactly 0 is collapsed, below 0 is
            // hidden (and the child is made invisible), and anything else is anchored.
            if (mDragHelper != null && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                mSlideOffset = computeSlideOffset(mSlideableView.getTop());
                if (mSlideOffset == 1) {
                    setSheetStateInternal(SheetState.EXPANDED);
                } else if (mSlideOffset == 0) {
                    setSheetStateInternal(SheetState.COLLAPSED);
                } else if (mSlideOffset < 0) {
                    setSheetStateInternal(SheetState.HIDDEN);
                    mSlideableView.setVisibility(View.INVISIBLE);
                } else {
                    setSheetStateInternal(SheetState.ANCHORED);
                }
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Capturing a hidden, invisible sheet makes it visible before it moves.
            setAllChildrenVisible();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Each move updates the offset, fades and listeners, then redraws.
            onSheetDragged(top);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the sliding child horizontally within the container's left and right padding.
            final int paddingLeft = getPaddingLeft();
            final int leftBound;

            if (left < paddingLeft) {
                leftBound = paddingLeft;
            } else {
                final int rightBound = getWidth() - child.getWidth() - getPaddingRight();
                leftBound = left > rightBound ? rightBound : left;
            }

            return leftBound;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            // Landscape treats the anchor as 1, so a release there only ever settles collapsed or
            // expanded.
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            float anchoredPoint = isLandscape ? 1 : mAnchorPoint;

            int top;
            // The x velocity parameter is reused to hold upward speed; negating yvel makes upward
            // flings positive.
            xvel = -yvel;

            // A fling moves one step in its direction: up to the anchor from below it, up to
            // expanded from above it, down to the anchor from at or above it, down to collapsed
            // from below it. With anchor 0.5, an upward fling at 0.3 settles at 0.5, and one at
            // 0.7 settles at 1.
            if (xvel > 0 && mSlideOffset <= anchoredPoint) {
                top = computeSheetTopPosition(anchoredPoint);
            } else if (xvel > 0 && mSlideOffset > anchoredPoint) {
                top = computeSheetTopPosition(1f);
            } else if (xvel < 0 && mSlideOffset >= anchoredPoint) {
                top = computeSheetTopPosition(anchoredPoint);
            } else if (xvel < 0 && mSlideOffset < anchoredPoint) {
                top = computeSheetTopPosition(0);
            } else if (mSlideOffset >= (1 + anchoredPoint) / DIVIDER_HALF) {
                top = computeSheetTopPosition(1f);
            } else if (mSlideOffset >= anchoredPoint / DIVIDER_HALF) {
                top = computeSheetTopPosition(anchoredPoint);
            } else {
                top = computeSheetTopPosition(0f);
            }

            if (mDragHelper != null) {
                // The helper animates to the target and calls onViewDragStateChanged when it
                // stops.
                mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            }
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The helper counts vertical movement toward its slop only when this range is above
            // zero, so a zero range keeps vertical drags from starting.
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Finger drags stay between the expanded and collapsed tops. The hidden position below
            // collapsed is reached only by smoothSlideTo, whose settle does not pass through this
            // clamp.
            final int collapsedTopFinal = computeSheetTopPosition(0f);
            final int expandedTopFinal = computeSheetTopPosition(1f);

            if (top < expandedTopFinal) {
                top = expandedTopFinal;
            }

            if (top > collapsedTopFinal) {
                top = collapsedTopFinal;
            }

            return top;
        }
    }

}
