/*
 * Turns touch events into a pull gesture. onInterceptTouchEvent records where a touch starts and,
 * once the finger passes the touch slop while the content can't scroll further that way, claims
 * the gesture through startDrag. onTouchEvent then turns finger travel into an offset, and release
 * decides between loading and springing back. Every offset change, whether dragged or animated,
 * goes through moveOffset, which moves content and footer together and notifies listeners. State
 * changes go through the controller into notifyStateChanged, which also keeps the last
 * non-finishing state as dragState for the header/footer checks.
 */
package com.huawei.tips.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.tips.refresh.api.OnLoadMoreListener;
import com.huawei.tips.refresh.api.OnMultiListener;
import com.huawei.tips.refresh.api.OnRefreshListener;
import com.huawei.tips.refresh.api.RefreshFooter;
import com.huawei.tips.refresh.api.RefreshLayout;
import com.huawei.tips.refresh.state.RsState;

/**
 * Pull layout around one content view. Pulling down past the top of the content moves it with a
 * drag rate of one half and springs it back; pulling up past its end shows the footer and, once
 * pulled past the footer's height and released, asks the load-more listener for more.
 */
public class RsLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_FOOTER_DP = 60;
    private static final int SETTLE_DURATION = 300;

    /**
     * Each setState on this controller comes back into notifyStateChanged of this layout.
     */
    final RsStateController stateHandler = new RsStateController(this);
    final Interpolator interpolator = new DecelerateInterpolator(2f);
    Runnable animationRunnable;
    RsState currentState = RsState.NONE;
    /**
     * Last state that is not a finishing one; onTouchEvent and release read its header/footer
     * role, so the role survives LOAD_FINISH.
     */
    RsState dragState = RsState.NONE;
    /**
     * Whole-pixel translation of the content: positive when pulled down, negative when pulled up
     * over the footer.
     */
    int currentOffset;

    private View contentView;
    private RefreshFooter refreshFooter;
    private OnMultiListener multiListener;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private ValueAnimator offsetAnimator;
    private boolean noMoreData;
    private boolean loadMoreEnabled;
    private boolean pullDownEnabled = true;
    /**
     * True from startDrag until the finger lifts; while set, this layout intercepts and consumes
     * the touch stream.
     */
    private boolean dragging;
    private float touchStartY;
    /**
     * Offset when the drag began, so a drag that interrupts a settle continues from where the
     * content stopped.
     */
    private float dragStartOffset;
    private final int touchSlop;

    public RsLayout(Context context) {
        this(context, null);
    }

    public RsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Finger movement up to this many pixels is not treated as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child becomes the content; the footer is added later through
        // setRefreshFooter.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @NonNull
    @Override
    public RsState getState() {
        return currentState;
    }

    public RsLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        // Replacing a footer removes the old view, so only one footer view is in the layout.
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        View footerView = footer.getView();
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        // Keeps the footer's own height when it has layout params, else wrap content; it is pinned
        // to the bottom and shown only by translation.
        int height = params == null ? LayoutParams.WRAP_CONTENT : params.height;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height, android.view.Gravity.BOTTOM);
        addView(footerView, lp);
        footer.setNoMoreData(noMoreData);
        loadMoreEnabled = true;
        // Places the new footer at once, one footer height below its bottom slot plus the current
        // offset, so at rest it is out of view.
        applyOffset();
        return this;
    }

    public RsLayout setOnMultiListener(OnMultiListener listener) {
        multiListener = listener;
        return this;
    }

    public RsLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Registering a listener also turns load-more on; setEnableLoadMore(false) afterwards
        // turns it off again.
        loadMoreEnabled = true;
        return this;
    }

    public RsLayout setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RsLayout setEnablePullDown(boolean enabled) {
        pullDownEnabled = enabled;
        return this;
    }

    public RsLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    @Override
    public RsLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RsLayout finishLoadMore(int delayed) {
        // Checked after the delay on the main thread: if the layout is no longer in LOAD_RELEASED
        // or LOADING, the call does nothing. A negative delay counts as zero.
        postDelayed(() -> {
            if (currentState == RsState.LOADING || currentState == RsState.LOAD_RELEASED) {
                stateHandler.setState(RsState.LOAD_FINISH);
                animateOffset(0, 0, interpolator, SETTLE_DURATION);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RsLayout finishLoadMoreWithNoMoreData() {
        // The settle is only posted, while the flag is set at once, so the footer learns of no
        // more data before it slides away.
        finishLoadMore(0);
        return setNoMoreData(true);
    }

    @Override
    public RsLayout finishLoadMoreFailed() {
        return finishLoadMore(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no content, or while loading, touches always go straight to the content.
        if (contentView == null || currentState == RsState.LOADING) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                // ACTION_DOWN stops a running settle so a new drag starts from where the content
                // is now.
                dragStartOffset = currentOffset;
                dragging = false;
                cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchStartY;
                if (Math.abs(dy) > touchSlop) {
                    // A pull down needs pull-down enabled and the content at its top; a pull up
                    // needs only the content at its end, since canLoadMore is checked on release.
                    if (dy > 0 && pullDownEnabled && !RsUtils.canScroll(contentView, -1)) {
                        startDrag(ev.getY(), RsState.PULL_DOWN_TO_REFRESH);
                    } else if (dy < 0 && !RsUtils.canScroll(contentView, 1)) {
                        startDrag(ev.getY(), RsState.PULL_UP_TO_LOAD);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Let go without a drag: the settle that ACTION_DOWN cancelled starts again.
                if (currentOffset != 0) {
                    animateOffset(0, 0, interpolator, SETTLE_DURATION);
                }
                break;
            default:
                break;
        }
        // Once a drag has started, returning true takes the rest of the gesture from the content.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a drag from offset 0 with the finger 200 px lower gives 100. The clamp
                // keeps a header drag at 0 or above and a footer drag at 0 or below.
                float offset = dragStartOffset + (event.getY() - touchStartY) * DRAG_RATE;
                if (dragState.isHeader()) {
                    offset = Math.max(offset, 0);
                } else {
                    offset = Math.min(offset, 0);
                }
                moveOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    /**
     * Restarting from the current finger position means the travel used to pass the slop is not
     * added to the offset.
     */
    private void startDrag(float y, RsState state) {
        dragging = true;
        touchStartY = y;
        dragStartOffset = currentOffset;
        stateHandler.setState(state);
        // Stops ancestors, such as a scrolling parent, from taking the gesture mid-drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void release() {
        int footerHeight = getFooterHeight();
        // Example with a 180 px footer: releasing at -200 opens to -180 and loads; releasing at
        // -150 cancels and springs back to 0, as does any release when canLoadMore is false.
        if (dragState.isFooter() && currentOffset <= -footerHeight && canLoadMore()) {
            stateHandler.setState(RsState.LOAD_RELEASED);
            animateOffset(-footerHeight, 0, interpolator, SETTLE_DURATION);
            // LOADING is set right after the opening animation starts, so its end does not reset
            // the state to NONE, and touches pass to the content until finishLoadMore.
            stateHandler.setState(RsState.LOADING);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
            // An object set as both listeners gets onLoadMore only once.
            if (multiListener != null && multiListener != loadMoreListener) {
                multiListener.onLoadMore(this);
            }
            return;
        }
        stateHandler.setState(dragState.isHeader() ? RsState.PULL_DOWN_CANCELED : RsState.PULL_UP_CANCELED);
        animateOffset(0, 0, interpolator, SETTLE_DURATION);
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !noMoreData && (loadMoreListener != null || multiListener != null);
    }

    private int getFooterHeight() {
        // Uses the measured footer height once laid out; before that it falls back to 60 dp, e.g.
        // 180 px at density 3.
        if (refreshFooter != null && refreshFooter.getView().getHeight() > 0) {
            return refreshFooter.getView().getHeight();
        }
        return RsUtils.dp2px(DEFAULT_FOOTER_DP);
    }

    /**
     * Moves the content (and the footer below it) to the given offset and tells the listeners.
     */
    void moveOffset(float offset) {
        // Rounding, then skipping unchanged values, means listeners hear only whole-pixel changes.
        int newOffset = Math.round(offset);
        if (newOffset == currentOffset) {
            return;
        }
        currentOffset = newOffset;
        applyOffset();
        if (refreshListener != null) {
            refreshListener.onRefreshOffsetChanged(this, currentOffset);
        }
        // The footer-moving notice is sent only while pulled up.
        if (currentOffset < 0 && refreshFooter != null && multiListener != null) {
            multiListener.onFooterMoving(refreshFooter, getFooterHeight());
        }
    }

    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationY(currentOffset);
        }
        if (refreshFooter != null) {
            // Example: with a 180 px footer, offset 0 gives translation 180 (hidden), -90 gives 90
            // (half shown), and -180 gives 0 (fully shown).
            refreshFooter.getView().setTranslationY(getFooterHeight() + currentOffset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applied after each layout because the footer's measured height, and so its
        // translation, can change then.
        applyOffset();
    }

    /**
     * Animates the offset to the target; once back at 0 the layout rests in the NONE state.
     */
    ValueAnimator animateOffset(int targetOffset, int startDelay, Interpolator animInterpolator, int duration) {
        // At most one settle runs; a new one replaces the old from the current offset.
        cancelAnimation();
        animationRunnable = null;
        ValueAnimator animator = ValueAnimator.ofInt(currentOffset, targetOffset);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(animInterpolator);
        // Animated frames go through moveOffset too, so listeners see every animated offset.
        animator.addUpdateListener(animation -> moveOffset((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check stops a cancelled animator, which also reaches
                // onAnimationEnd, from clearing the reference to a newer one.
                if (offsetAnimator == animation) {
                    offsetAnimator = null;
                }
                // Returns to NONE only at rest: offset 0, not loading and no drag in progress.
                if (currentOffset == 0 && currentState != RsState.LOADING && !dragging) {
                    stateHandler.setState(RsState.NONE);
                }
            }
        });
        offsetAnimator = animator;
        animator.start();
        return animator;
    }

    private void cancelAnimation() {
        if (offsetAnimator != null) {
            ValueAnimator animator = offsetAnimator;
            // Cleared before cancel, because cancelling a ValueAnimator calls onAnimationEnd at
            // once, and the end listener must see that it is no longer current.
            offsetAnimator = null;
            animator.cancel();
        }
    }

    void notifyStateChanged(@NonNull RsState newState) {
        RsState oldState = currentState;
        // Setting the same state again is ignored, and no listener is called.
        if (oldState == newState) {
            return;
        }
        currentState = newState;
        // LOAD_FINISH is the only finishing state, so dragState keeps the role of the last drag
        // across the finish.
        if (!newState.isFinishing()) {
            dragState = newState;
        }
        if (multiListener != null) {
            multiListener.onStateChanged(this, oldState, newState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A settle still running when the view leaves the window is stopped.
        cancelAnimation();
        animationRunnable = null;
    }
}
