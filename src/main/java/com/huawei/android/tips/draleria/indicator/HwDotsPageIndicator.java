/*
 * Draws a row of page dots with a rounded selected bar for an HwViewPager and keeps it in step
 * with the pager. Pager callbacks move the bar's start and end edges, either by interpolating the
 * scroll offset or by starting edge animations. The AnimController.Callback methods write animated
 * values back into the inherited dotsState, which onDraw reads. Touch, hover and key input can
 * expand the row into a larger zoomed-in layout, enlarge one hovered dot, drag the selection
 * between pages or step one page on a tap, and collapsing returns to the common layout. Paging
 * needs setViewPager with a pager whose adapter is set, and layout positions come from the page
 * count n and the view size.
 */
package com.huawei.android.tips.draleria.indicator;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.android.tips.draleria.R;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The view acts as the pager's page-change listener, its own click listener and the animation
 * callback target. Geometry is computed in two layouts, common and zoomed-in, and isCommonStatus()
 * picks which set of dotsState getters each step reads.
 */
public class HwDotsPageIndicator extends IndicatorBase implements HwViewPager.OnPageChangeListener,
        View.OnClickListener, AnimController.Callback {
    /**
     * Tracks which layout the indicator is in. Only COMMON counts as the collapsed layout; VISIBLE
     * and MOUSE_ON_DOT both read the zoomed-in geometry.
     */
    private enum HotZoneStatus {
        COMMON,             // No hotzone and extend view
        VISIBLE,            // Show dots and extend view
        MOUSE_ON_DOT        // Hover dot
    }

    /**
     * Package-visible listener that hover handling depends on: hitTestDot ignores hover while it
     * is null. It is also told about dot clicks, expansion and finished jumps.
     */
    DotClickListener clickListener;
    private ShowTask showTask;
    private HideTask hideTask;
    HwViewPager viewPager;
    private DataSetObserver pagerObserver;
    /**
     * Holds the adapter the observer was registered on, so a later setViewPager unregisters it
     * only if the old pager still holds that same adapter.
     */
    private Object observedAdapter;

    /**
     * Number of pages, set through setPageCount and forced to 3 in the layout editor; at 0
     * drawing, touch and index selection do nothing.
     */
    private int n;
    private int unselectedDotColor;
    private int selectedDotColor;
    private int bgStartColor;
    private int bgEndColor;
    private float focusBoxWidth;
    private int focusBoxColor;
    private boolean hasAnimation;
    private boolean isOperable;
    private boolean bgFocusEnable;
    private int unselectedDiameter;
    private int unselectedZoomInDiameter;
    private float unselectedZoomInSecondDiameter;
    private int defaultGap;
    private int zoomInGap;
    private int selectedWidth;
    private int selectedZoomInLength;
    private int defaultZoneHeight;
    private int totalHeight;
    private int marginStartEnd;
    private int hotZoneMarginStartEnd;

    private Paint unselectedPaint;
    private Paint selectedPaint;
    private Paint bgPaint;
    private float dotRadius;
    /**
     * Outer touch and focus area around the collapsed dots, widened on each side by
     * hotZoneMarginStartEnd minus marginStartEnd; the tap areas and the focus box are cut from it.
     */
    private RectF indicatorRect;
    private RectF bgRect;
    /**
     * Tap areas on either side of the selected bar; each is reset to an empty RectF when there is
     * no page in that direction, so contains() is then false.
     */
    private RectF prePageRect;
    private RectF nextPageRect;
    private RectF dotsRect;
    private float centerY;
    /**
     * Last scroll state passed to onPageScrollStateChanged. animateToPage also sets it to 1 during
     * a finger drag, which makes onBgEdgeChanged ignore animated edge values.
     */
    private int mState = 0;
    private int currentIndex;
    private boolean isRtl = false;
    private boolean autoRtlEnabled = true;
    private boolean needsLayout;
    private boolean isFocusHighlighted;
    private boolean hasViewFocus;
    private boolean hasWindowFocus;
    private boolean mIsAttached;
    /**
     * Uptime of the first ACTION_DOWN of a gesture; 0 means none is recorded, and resetTouch puts
     * it back to 0 on up or cancel.
     */
    private long touchDownTime = 0L;
    private boolean mouseOverDotView = false;
    /**
     * Set only while the scroll state is 1: true when the pager's scroll position equals
     * currentIndex, which selects the branches in the settle and edge helpers below.
     */
    private boolean atEndOfPage = false;
    /**
     * Direction of the last edge animation, read by onBgAnimationEdge to decide whether an
     * animated leading value moves the start or the end edge.
     */
    boolean isForward = true;
    /**
     * True only when a state 2 arrives in DEFAULT mode without a preceding state 1; see
     * updateLoopFlag.
     */
    private boolean isLoop = false;
    final DotsMath.MotionHelper touchState = new DotsMath.MotionHelper();
    private HotZoneStatus status = HotZoneStatus.COMMON;
    /**
     * DEFAULT means the pager drives the selection; TARGET is set by jumps from setCurrentItem and
     * animateToAdjacent; SLIDE by finger drags on the expanded row. State 0 and cancelShow return
     * it to DEFAULT.
     */
    private SwitchMode switchMode = SwitchMode.DEFAULT;
    private HwViewPager.OnPageChangeListener pageChangeListener;
    private PageTapListener mOnClickListener;

    private enum SwitchMode {
        DEFAULT,
        TARGET,
        SLIDE
    }

    /**
     * X of the previous touch event, used as the drag anchor and as the stretch start once the row
     * expands.
     */
    float mLastTouchX;
    IndicatorListener indicatorListener;

    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, null /* attrs */);
    }

    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * initView reads style attributes before dimensions, because the paints created in
     * loadDimensions need the colours. The platform default focus highlight is turned off; focus
     * is tracked through isFocusHighlighted instead.
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(super.getContext(), attrs, defStyleAttr);
        setOnClickListener(this);
        setFocusable(true);
        setDefaultFocusHighlightEnabled(false);
    }

    /**
     * The view pager object relation to the indicator
     *
     * @param pager The view pager
     */
    public void setViewPager(HwViewPager pager) {
        // A pager without an adapter is ignored and any previously bound pager stays attached.
        // Otherwise the old pager's listener is removed first, so a view that is rebound never
        // listens to two pagers.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            if (pagerObserver != null && this.viewPager.getAdapter() == observedAdapter) {
                this.viewPager.getAdapter().unregisterDataSetObserver(pagerObserver);
            }
        }
        this.viewPager = pager;
        // The page count is applied before the observer and listener are attached, and the index
        // is synced last so it reads the new pager's current item.
        setPageCount(this.viewPager.getAdapter().getCount());
        pagerObserver = new PagerDataObserver(this);
        observedAdapter = pager.getAdapter();
        pager.getAdapter().registerDataSetObserver(pagerObserver);
        pager.addOnPageChangeListener(this);
        syncCurrentIndex();
    }

    /**
     * Receives the scroll progress of the HwViewPager.
     *
     * @param position                The current position of HwViewPager.
     * @param positionOffset          The offset of the current page.
     * @param positionOffsetPixels    The offset (pixels) of the current page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The external listener is told first, so it sees every scroll event, including those the
        // indicator itself skips below.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mState == 1) {
            atEndOfPage = (position == currentIndex);
        }
        // Skipped when there is no animation, during a TARGET jump, while expand or collapse runs,
        // or on the last page. For example, with n = 4 and position 3, 4 <= 3 is false, because
        // there is no next dot to move toward.
        if (!canNavigateNext(position)) {
            return;
        }
        onPageScrolledInternal(position, positionOffset);
    }

    @Override
    public void onDotPositionsChanged(float[] positions) {
        dotsState.setDotPositions(positions);
        invalidate();
    }

    @Override
    public void onDotSizeChanged(boolean isSelectedDot, int index, float size) {
        if (isSelectedDot) {
            dotsState.setSelectedRadius(size);
        }

        dotsState.setDotRadius(index, size);
        invalidate();
    }

    @Override
    public void onBgRectChanged(RectF rect) {
        if (rect == null) {
            return;
        }

        // In RTL the start edge is the rect's right side: a rect from 10 to 50 gives start 50 and
        // end 10.
        dotsState.setStart(isRtl ? rect.right : rect.left);
        dotsState.setEnd(isRtl ? rect.left : rect.right);
        dotsState.setTop(rect.top);
        dotsState.setBottom(rect.bottom);
        invalidate();
    }

    @Override
    public void onBgEdgeChanged(boolean isStart, float value) {
        // While the finger drags, or while a pager-driven switch is flagged, the scroll math owns
        // the edges, so animated values are dropped.
        if (mState == 1 || DotsMath.isSwitchByScroll()) {
            return;
        }

        if (isStart) {
            dotsState.setStart(value);
        } else {
            dotsState.setEnd(value);
        }

        invalidate();
    }

    @Override
    public void onBgAnimationEdge(boolean isStart, float value) {
        // An isStart value is the leading edge: it moves the end going forward and the start going
        // backward. The trailing edge is not written during a drag, so finger-driven values are
        // not overwritten.
        if (isStart) {
            if (isForward) {
                dotsState.setEnd(value);
            } else {
                dotsState.setStart(value);
            }
        } else {
            if (isForward) {
                if (!isDragging()) {
                    dotsState.setStart(value);
                }
            } else {
                if (!isDragging()) {
                    dotsState.setEnd(value);
                }
            }
        }

        invalidate();
    }

    private void onPageScrolledInternal(int position, float positionOffset) {
        // An offset of exactly 0 in state 0 means the pager has come to rest. The index is adopted
        // and the state-0 path runs again, which snaps the edges and also forwards the state once
        // more to pageChangeListener.
        if (mState == 0
                && Float.compare(positionOffset, 0f) == 0) {
            currentIndex = position;
            onPageScrollStateChanged(mState);
            return;
        }

        // One page step in pixels for the current layout. With defaultGap 8 and unselectedDiameter
        // 6, the common step is 14, so a full page moves an edge by 14.
        int width = getCurrentGap();
        // State 2 goes through the loop and edge-animation logic; any other state interpolates the
        // edges straight from the offset.
        if (mState == 2) {
            updateScrollByState(position, positionOffset, width);
        } else {
            updateScrollSettle(position, positionOffset, width);
        }
        updateDotOffsets(position, positionOffset);
    }

    private void updateDotOffsets(int position, float positionOffset) {
        // Shifts the dot at position and the one after it by the getDotOffset amount, scaled by
        // the offset. In LTR with offset 0.25, an offset of 20 and a slot at 100, the first dot is
        // drawn at 95, and the next dot sits at its slot plus 20 × 0.75.
        float dotRadiusV = dotsState.getDotOffset(isCommonStatus());
        float dotLineLeft = dotsState.getDotPosition(isCommonStatus(), position);
        if (!isRtl) {
            dotsState.setDotPosition(position, dotLineLeft - dotRadiusV * (positionOffset));
            int count = position + 1;
            if (count < n) {
                float prevLineLeft = dotsState.getDotPosition(isCommonStatus(), count);
                dotsState.setDotPosition(count, prevLineLeft + dotRadiusV * (1 - positionOffset));
            }
        } else {
            dotsState.setDotPosition(position, dotLineLeft + dotRadiusV * (positionOffset));
            int count = position + 1;
            if (count < n) {
                float nextLineLeft = dotsState.getDotPosition(isCommonStatus(), count);
                dotsState.setDotPosition(count, nextLineLeft - dotRadiusV * (1 - positionOffset));
            }
        }
        invalidate();
    }

    private boolean canNavigateNext(int position) {
        if (!hasAnimation || switchMode == SwitchMode.TARGET) {
            return false;
        }
        boolean isOldAnimatorComingAtEnd = animController != null
                && (animController.isExpanding() || animController.isCollapsing());
        if (isOldAnimatorComingAtEnd) {
            return false;
        }
        // The last index is n - 1, so scrolling is followed only when a dot exists at position +
        // 1.
        int count = n - 1;
        return (position + 1) <= count;
    }

    private void updateScrollSettle(int position, float positionOffset, int width) {
        // When the scroll started on the current page, both edges move away from its selection:
        // the start edge on the fast curve and the end edge on the slow curve, each scaled by the
        // page width.
        if (atEndOfPage) {
            float dotLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), position);
            float dotLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), position);
            float distance = getFastInterpolated(positionOffset) * width;
            dotsState.setStart(isRtl ? dotLineLeftStart - distance : dotLineLeftStart + distance);
            distance = getSlowInterpolated(positionOffset) * width;
            dotsState.setEnd(isRtl ? dotLineRightStart - distance : dotLineRightStart + distance);
            return;
        }
        // Otherwise the edges are placed back from the next page's selection by the interpolated
        // remaining fraction 1 - offset. As the offset reaches 1, they approach that page's
        // bounds.
        int nextDotPos = position + 1;
        float dotLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), nextDotPos);
        float dotLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), nextDotPos);
        dotsState.setStart(isRtl ? dotLineLeftStart + getSlowInterpolated(1 - positionOffset) * width
                : dotLineLeftStart - getSlowInterpolated(1 - positionOffset) * width);
        dotsState.setEnd(isRtl ? dotLineRightStart + getFastInterpolated(1 - positionOffset) * width
                : dotLineRightStart - getFastInterpolated(1 - positionOffset) * width);
    }

    private void updateScrollByState(int position, float positionOffset, int width) {
        // A position that differs from currentIndex means the pager is moving toward a page before
        // the current one. The loop path skips all edge work while DotsMath flags a pager-driven
        // switch.
        boolean isPageScrolledNext = currentIndex != position;
        if (isLoop) {
            if (DotsMath.isSwitchByScroll()) {
                return;
            }
            if (isPageScrolledNext) {
                updateScrollForward(position, positionOffset, width);
            } else {
                updateRightScroll(position, positionOffset, width);
            }
        } else {
            if (isPageScrolledNext) {
                updateLeftScroll(position, positionOffset, width);
            } else {
                updateScrollNoFade(position, positionOffset, width);
            }
        }
    }

    /**
     * The start edge follows the slow curve, measured back from the next page. The end edge
     * follows the fast curve until the remaining fraction passes the switch threshold. After that
     * it is handed to an edge animation toward the current position's selected end, unless a
     * finger drag is in progress.
     */
    private void updateRightScroll(int position, float positionOffset, int width) {
        float factor;
        int nextPageIndex = position + 1;
        float dotLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), nextPageIndex);
        factor = getSlowInterpolated(1 - positionOffset) * width;
        dotsState.setStart(isRtl ? dotLineLeftStart + factor : dotLineLeftStart - factor);
        if ((1 - positionOffset) < getSwitchThreshold()) {
            factor = getFastInterpolated(1 - positionOffset) * width;
            float dotLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), nextPageIndex);
            dotsState.setEnd(isRtl ? dotLineRightStart + factor : dotLineRightStart - factor);
        } else {
            float bgLineRight = dotsState.getEnd();
            float bgLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), position);
            if (!isDragging()) {
                isForward = false;
                startEdgeAnimation(false, bgLineRight, bgLineRightStart, animTop, animBottom);
            }
        }
    }

    /**
     * Mirror of updateRightScroll for forward motion. The end edge follows the slow curve from the
     * current position. The start edge follows the fast curve below the threshold, or whenever
     * edge following is disabled, and above it is animated to the next page's selected start.
     */
    private void updateScrollForward(int position, float positionOffset, int width) {
        float factor;
        float dotLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), position);
        factor = getSlowInterpolated(positionOffset) * width;
        dotsState.setEnd(isRtl ? dotLineRightStart - factor : dotLineRightStart + factor);
        if (DotsMath.isEdgeFollowDisabled() || positionOffset < getSwitchThreshold()) {
            float dotLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), position);
            factor = getFastInterpolated(positionOffset) * width;
            dotsState.setStart(isRtl ? dotLineLeftStart - factor : dotLineLeftStart + factor);
        } else {
            float bgLineRight = dotsState.getStart();
            float bgLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), position + 1);
            if (!isDragging()) {
                isForward = true;
                startEdgeAnimation(true, bgLineRight, bgLineLeftStart, animTop, animBottom);
            }
        }
    }

    /**
     * Reached in state 2 when the position differs from currentIndex and the pager is not looping.
     * It falls back to forward following if the scroll began on the current page. Otherwise the
     * end edge is pulled back from the current selection and the start edge is animated forward.
     */
    private void updateLeftScroll(int position, float positionOffset, int width) {
        float factor;
        if (atEndOfPage) {
            updateScrollForward(position, positionOffset, width);
            return;
        }
        float dotLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), currentIndex);
        factor = getFastInterpolated(1 - positionOffset) * width;
        dotsState.setEnd(isRtl ? dotLineRightStart + factor : dotLineRightStart - factor);
        float bgLineRight = dotsState.getStart();
        float bgLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), position + 1);
        if (!isDragging()) {
            isForward = true;
            startEdgeAnimation(true, bgLineRight, bgLineLeftStart, animTop, animBottom);
        }
    }

    /**
     * Reached when the position equals currentIndex outside loop mode. If the scroll did not begin
     * on that page, the backward logic applies. Otherwise the start edge follows the fast curve
     * and the end edge is animated toward the position's selected end.
     */
    private void updateScrollNoFade(int position, float positionOffset, int width) {
        float factor;
        if (!atEndOfPage) {
            updateRightScroll(position, positionOffset, width);
            return;
        }
        float dotLineLeftStart = dotsState.getSelectedStart(isCommonStatus(), position);
        factor = getFastInterpolated(positionOffset) * width;
        dotsState.setStart(isRtl ? dotLineLeftStart - factor : dotLineLeftStart + factor);
        float bgLineRight = dotsState.getEnd();
        float bgLineRightStart = dotsState.getSelectedEnd(isCommonStatus(), position);
        if (!isDragging()) {
            isForward = false;
            startEdgeAnimation(false, bgLineRight, bgLineRightStart, animTop, animBottom);
        }
    }

    /**
     * Static package-level entry to the private startEdgeAnimation, so code outside this class can
     * start an edge animation on a given indicator.
     */
    static void runEdgeAnimation(HwDotsPageIndicator indicator, boolean forward,
                                 float start, float end, float top, float bottom) {
        indicator.startEdgeAnimation(forward, start, end, top, bottom);
    }

    private void startEdgeAnimation(boolean forward, float start, float end, float top, float bottom) {
        animateBgEdge(new IndicatorBase.EdgeParams(forward, start, end, top, bottom), this);
    }

    private void syncCurrentIndex() {
        // The index is read from the pager, not passed in, and RTL is recomputed on every sync, so
        // locale or layout-direction changes take effect at the next sync.
        currentIndex = (viewPager != null) ? viewPager.getCurrentItem() : 0;
        dotsState.setIndex(currentIndex);
        isRtl = autoRtlEnabled && isRtlLanguage();
        dotsState.setRtl(isRtl);
    }

    /**
     * Let HwViewPager call this method to inform the indicator of the newly selected page.
     *
     * @param position The position you choose.
     */
    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // Before attachment no animation is started; only the index and RTL flag are refreshed.
        if (!mIsAttached) {
            syncCurrentIndex();
            return;
        }

        // A selection in DEFAULT mode comes from the pager itself. The flag is set in shared
        // static DotsMath state, running animations are dropped, and the common layout is written
        // at once.
        DotsMath.setSwitchByScroll(switchMode == SwitchMode.DEFAULT);
        if (DotsMath.isSwitchByScroll()) {
            cancelAnimation();
            selectIndex(position);
            applyCurrentState();
            invalidate();
            return;
        }
        // Only a loop wraparound (last to first or first to last) in the common layout takes the
        // jump path below; focus-highlighted key navigation just selects.
        if (!shouldLoopNavigate(position) || isFocusHighlighted) {
            selectIndex(position);
            return;
        }

        if (animController != null) {
            animController.stopTargetSwitch();
            animController.stopFollow();
            cancelAnimation();
        }
        // setCurrentItem runs before selectIndex because its guard rejects item == currentIndex,
        // and selectIndex is what resyncs currentIndex.
        setCurrentItem(position, false /* smoothScroll */);
        selectIndex(position);
    }

    public void selectIndex(int position) {
        // The position only gates the call: the index actually used comes from the pager through
        // syncCurrentIndex.
        if (position == currentIndex || n == 0) {
            return;
        }
        syncCurrentIndex();
        // With animation enabled, only a redraw is requested here; the edges are left to the
        // scroll and animation paths.
        if (isNotAnimated()) {
            if (isCommonStatus()) {
                applyCurrentState();
            } else {
                // outside the common status the zoomed-in positions are used
                float[] zoomInPositions = dotsState.getTargetDotPositions(false, currentIndex);
                dotsState.setDotPositions(zoomInPositions);
                dotsState.setStart(dotsState.getZoomInSelectedStart(currentIndex));
                dotsState.setEnd(dotsState.getZoomInSelectedEnd(currentIndex));
            }
        }
        invalidate();
    }

    /**
     * Writes the full common layout: a bar 2 × dotRadius tall centred on centerY, the selection
     * edges and dot positions for currentIndex, and the start colour. It expects computeDotRects
     * to have set centerY and dotsRect already.
     */
    private void applyCurrentState() {
        dotsState.setRtl(isRtl);
        dotsState.setTop(centerY - dotRadius);
        dotsState.setBottom(centerY + dotRadius);
        dotsState.setStart(dotsState.getCommonSelectedStart(currentIndex));
        dotsState.setEnd(dotsState.getCommonSelectedEnd(currentIndex));
        dotsState.setRadius(dotRadius);
        dotsState.setSelectedRadius(dotRadius);
        dotsState.setBgColor(bgStartColor);
        float[] unselectedPositions = dotsState.getCommonDotPositions(currentIndex);
        dotsState.setDotPositions(unselectedPositions);
        dotsState.setCenterY(centerY);
        dotsState.setBgRect(dotsRect);
    }

    private boolean isNotAnimated() {
        return !hasAnimation;
    }

    /**
     * Let HwViewPager call this method to inform the indicator of scroll state changes.
     *
     * @param state The state of scrolling
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // The loop flag has to be computed before mState is overwritten, because it compares the
        // previous state with the new one.
        updateLoopFlag(state);
        mState = state;

        // When the finger starts dragging the pager in the common layout, running animations and
        // any target switch or follow are stopped so the scroll math takes over.
        if (mState == 1 && status == HotZoneStatus.COMMON) {
            cancelAnimation();
            if (animController != null && (animController.isTargetSwitching() || animController.isFollowing())) {
                animController.stopTargetSwitch();
                animController.stopFollow();
                switchMode = SwitchMode.DEFAULT;
            }
        }

        if (mState != 0) {
            stopAndResetDots();
        }

        // Once at rest, the edges are snapped to the current selection unless an animation is
        // still running, an expand or collapse is finishing, or the edges are already there. The
        // dots are snapped only when no expand or collapse is finishing.
        if (mState == 0) {
            boolean isOldAnimatorComingAtEnd = animController != null
                    && (animController.isExpanding() || animController.isCollapsing());
            boolean isDone = isAnimating() || isOldAnimatorComingAtEnd
                    || dotsState.isAtSelectedBounds(isCommonStatus(), currentIndex,
                    dotsState.getStart(), dotsState.getEnd());
            if (!isDone) {
                cancelAnimation();
                dotsState.setStart(dotsState.getSelectedStart(isCommonStatus(), currentIndex));
                dotsState.setEnd(dotsState.getSelectedEnd(isCommonStatus(), currentIndex));
                invalidate();
            }
            switchMode = SwitchMode.DEFAULT;
            dotsState.setIndex(currentIndex);
            if (!isOldAnimatorComingAtEnd) {
                snapToCurrent(isCommonStatus());
            }
        }
    }

    private boolean shouldLoopNavigate(int position) {
        // Wraparound handling applies only in the common layout, when the pager reports loop
        // support and the move crosses the first/last boundary.
        boolean supportLoop = (viewPager != null && viewPager.isSupportLoop());
        return isCommonStatus() && supportLoop && isLoopEdgeNav(position);
    }

    private void updateLoopFlag(int state) {
        // For example, 0 → 2 in DEFAULT mode sets isLoop (settling with no drag first), while 1 →
        // 2 clears it.
        if (switchMode == SwitchMode.DEFAULT && mState != 1
                && state == 2) {
            isLoop = true;
        } else {
            isLoop = false;
        }
    }

    private void stopAndResetDots() {
        // Any scroll that is not at rest leaves the hot zone, putting the bar back to the
        // zoomed-in height around the current selection.
        if (animController != null && animController.isEnteringHotZone()) {
            animController.startExitingHotZone();
            resetDotsToCurrent();
        }
        if (dotsState.isHotZoneEntered()) {
            resetDotsToCurrent();
        }
    }

    private boolean isLoopEdgeNav(int position) {
        // With n = 5, a move from index 4 to position 0 counts when looping or when the scroll
        // began on the current page. The reverse move from 0 to 4 counts when looping or when it
        // did not begin there.
        boolean isLoadNodeLoop = position == 0
                && currentIndex == n - 1
                && (isLoop || atEndOfPage);
        boolean isEndLoop = position == n - 1
                && currentIndex == 0
                && (isLoop || !atEndOfPage);
        return isLoadNodeLoop || isEndLoop;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        float hoverX = event.getX();
        float hoverY = event.getY();
        int action = event.getAction();

        // hitTestDot also updates mouseOverDotView and may schedule the delayed hide. While it
        // reports false, because of an animation or an unusable state, hover is passed straight to
        // the superclass.
        if (!hitTestDot(action, hoverX, hoverY)) {
            return super.onHoverEvent(event);
        }

        if (status != HotZoneStatus.COMMON) {
            handleHover(hoverX, hoverY);
            return super.onHoverEvent(event);
        }

        // In the common layout, a pointer over the background cancels any pending hide and expands
        // without auto-hide.
        if (mouseOverDotView) {
            stopHideTask();
            expandIndicator(false);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event == null) {
            return false;
        }
        // D-pad left and right page only when there is more than one page and the indicator is
        // focus-highlighted. Direction is mirrored in RTL: right means next in LTR, and left means
        // next in RTL.
        if (n > 1 && isFocusHighlighted
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isRtl)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isRtl)) {
                nextPage();
            } else {
                prePage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Up event need to check if clicking on prePage or nextPage button
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a dot hovered by the mouse, touch only cancels the pending hide; the dot click
        // itself is handled in onClick.
        if (event == null) {
            return false;
        }
        if (n == 0 || !isOperable) {
            return super.onTouchEvent(event);
        }

        float touchX = event.getX();
        float touchY = event.getY();
        int action = event.getAction();

        if (status == HotZoneStatus.MOUSE_ON_DOT) {
            stopHideTask();
            return super.onTouchEvent(event);
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // A down event schedules a delayed expand; only the first down of a gesture sets
            // touchDownTime.
            scheduleShow();
            if (touchDownTime == 0) {
                touchDownTime = SystemClock.uptimeMillis();
            }
            mLastTouchX = touchX;
        } else if (action == MotionEvent.ACTION_UP) {
            // For a down at 1000 ms and an up at 1250 ms, the duration is 250, under the 300
            // limit, so the tap areas are checked.
            long duration = SystemClock.uptimeMillis() - touchDownTime;
            // only a short tap counts as a click on the page areas
            boolean isMovedByFingerTooFar = duration >= 300L;
            if (!isMovedByFingerTooFar) {
                handleTapOnArrows(touchX, touchY);
            }
            resetTouch();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // onDragProgress reads mLastTouchX before it is updated here, so an anchor reset uses
            // the previous event's X.
            onDragProgress(touchX);
            mLastTouchX = touchX;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            resetTouch();
        } else {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hover is ignored unless the indicator is operable, a click listener is set, it is not
     * focus-highlighted, a background exists and pages exist. A hover exit with no animation
     * running posts the hide task 100 ms later.
     */
    private boolean hitTestDot(int action, float x, float y) {
        if (!isOperable || clickListener == null || isFocusHighlighted
                || dotsState.getBgRect() == null || n == 0) {
            return false;
        }

        boolean isAnimating = isAnimating();
        if (action == MotionEvent.ACTION_HOVER_EXIT && !isAnimating) {
            if (hideTask == null) {
                hideTask = new HideTask();
            }
            postDelayed(hideTask, 100L); // delay before hiding
        }

        // Records whether the pointer is inside the background rect; this is done even during an
        // animation, when false is returned.
        mouseOverDotView = dotsState.getBgRect().contains(x, y);
        return !isAnimating;
    }

    private void handleHover(float hoverX, float hoverY) {
        // Leaving the background collapses the row. Over the selected bar, the hot zone is entered
        // and any hovered dot is released.
        if (!mouseOverDotView) {
            collapseIndicator(false);
            return;
        }
        if (DotsMath.isOnSelectedDot(dotsState, isRtl, hoverX, hoverY)) {
            enterHotZone();
            releaseHoverDot(dotsState.getHoverIndex());
            dotsState.setHoverIndex(-1);
        } else {
            exitHotZone();
            // The hit test uses half the second zoom diameter as the radius and half of gap plus
            // diameter as the horizontal tolerance. With a diameter of 8 and zoomInGap 6, xGap is
            // 7.
            float radius = unselectedZoomInSecondDiameter / 2.0f;
            float xGap = (unselectedZoomInDiameter + zoomInGap) / 2.0f;
            int nextHover = DotsMath.findHoverDot(dotsState, radius, xGap, hoverX, hoverY);
            // Hovering the selected dot's index changes nothing; the selected bar was handled
            // above.
            if (nextHover == currentIndex) {
                return;
            }
            boolean isInOther = nextHover == -1; // mouse in the gap between dots
            if (isInOther) {
                if (dotsState.getHoverIndex() != -1) {
                    releaseHoverDot(dotsState.getHoverIndex());
                    dotsState.setHoverIndex(-1);
                }
            } else {
                // Moving to another dot releases the previous one first, and the hover index is
                // recorded only if the zoom-in was actually applied or started.
                if (nextHover == dotsState.getHoverIndex()) {
                    return;
                }
                releaseHoverDot(dotsState.getHoverIndex());
                dotsState.setHoverIndex(-1);
                if (hoverOnDot(nextHover)) {
                    dotsState.setHoverIndex(nextHover);
                }
            }
        }
    }

    /**
     * Refused while expand or collapse runs, while this dot is already zooming in, or if it is
     * already hovered. Without animation, the radius jumps to half the second zoom diameter.
     */
    private boolean hoverOnDot(int dot) {
        if (!isOperable || animController == null || animController.isExpanding()
                || animController.isCollapsing() || animController.isDotZoomingIn(dot)) {
            return false;
        }
        // the dot is already hovered
        if (dotsState.getHoverIndex() == dot) {
            return false;
        }
        if (!hasAnimation) {
            dotsState.setDotRadius(dot, unselectedZoomInSecondDiameter / 2.0f);
            status = HotZoneStatus.MOUSE_ON_DOT;
            invalidate();
            return true;
        }

        animateDotZoomIn(dot, unselectedZoomInSecondDiameter / 2.0f, this);
        status = HotZoneStatus.MOUSE_ON_DOT;
        return true;
    }

    private void releaseHoverDot(int dot) {
        // An index of -1 means no dot is hovered. Without animation, the radius is reset but the
        // status stays as it was.
        if (!isOperable || animController == null || dot == -1 || animController.isDotZoomingOut(dot)) {
            return;
        }
        if (!hasAnimation) {
            dotsState.resetDotRadius(dot);
            invalidate();
            return;
        }
        animateDotZoomOut(dot, this, this);
        status = HotZoneStatus.VISIBLE;
    }

    protected void drawBgWithColor(@NonNull Canvas canvas, @ColorInt int colorRes) {
        if (bgPaint == null || dotsState.getBgRect() == null) {
            return;
        }
        // A corner radius of half the height gives the background rounded ends.
        float halfHeight = (dotsState.getBgRect().bottom - dotsState.getBgRect().top) / 2;
        bgPaint.setColor(colorRes);
        canvas.drawRoundRect(dotsState.getBgRect(), halfHeight, halfHeight, bgPaint);
    }

    /**
     * Called from outside the class to collapse unless the pointer is still over the background.
     */
    final void hideIfNotPressed() {
        if (mouseOverDotView) {
            return;
        }
        collapseIndicator(false);
    }

    /**
     * Only the delayed hide is cancelled; the task object is kept for reuse.
     */
    private void stopHideTask() {
        if (hideTask != null) { // only stop hide task
            removeCallbacks(hideTask);
        }
    }

    private void enterHotZone() {
        // Entered only at rest, once, and not while expanding or already entering.
        if (!isOperable || animController == null || mState != 0 || dotsState.isHotZoneEntered()
                || animController.isExpanding() || animController.isEnteringHotZone()) {
            return;
        }
        animController.startEnteringHotZone();
        // verticalDis is the target height minus the current height. Without animation, top and
        // bottom each grow by half of it and each horizontal edge grows by all of it. For a
        // current height of 6 and a second diameter of 10, verticalDis is 4: top -2, bottom +2,
        // start -4 and end +4 in LTR.
        float verticalDis = unselectedZoomInSecondDiameter - (dotsState.getBottom() - dotsState.getTop());
        if (!hasAnimation) {
            dotsState.setTop(dotsState.getTop() - verticalDis / 2);
            dotsState.setBottom(dotsState.getBottom() + verticalDis / 2);
            float dis = (isRtl ? (dotsState.getStart() + verticalDis) :
                    (dotsState.getStart() - verticalDis));
            dotsState.setStart(dis);
            dis = (isRtl ? (dotsState.getEnd() - verticalDis) :
                    (dotsState.getEnd() + verticalDis));
            dotsState.setEnd(dis);
            dotsState.setHotZoneEntered(true);
            invalidate();
            return;
        }
        // The animated target is built in left-to-right coordinates, so in RTL the end edge
        // supplies the left side.
        RectF start = new RectF(isRtl ? dotsState.getEnd() - verticalDis : dotsState.getStart() - verticalDis,
                dotsState.getTop() - verticalDis / 2,
                isRtl ? dotsState.getStart() + verticalDis : dotsState.getEnd() + verticalDis,
                dotsState.getBottom() + verticalDis / 2);
        animateHotZoneEnter(start, this);
        status = HotZoneStatus.MOUSE_ON_DOT;
    }

    private void exitHotZone() {
        // Mirror of enterHotZone toward unselectedZoomInDiameter. verticalDis is negative when
        // shrinking, so the edges move inward: from height 10 to 8 it is -2.
        if (!isOperable || animController == null || !dotsState.isHotZoneEntered()
                || animController.isExpanding() || animController.isExitingHotZone()) {
            return;
        }
        animController.startExitingHotZone();
        float verticalDis = unselectedZoomInDiameter - (dotsState.getBottom() - dotsState.getTop());
        if (!hasAnimation) {
            dotsState.setTop(dotsState.getTop() - verticalDis / 2);
            dotsState.setBottom(dotsState.getBottom() + verticalDis / 2);
            float dis = (isRtl ? (dotsState.getStart() + verticalDis) :
                    (dotsState.getStart() - verticalDis));
            dotsState.setStart(dis);
            dis = (isRtl ? (dotsState.getEnd() - verticalDis) :
                    (dotsState.getEnd() + verticalDis));
            dotsState.setEnd(dis);
            status = HotZoneStatus.VISIBLE;
            dotsState.setHotZoneEntered(false);
            invalidate();
            return;
        }

        RectF end = new RectF(isRtl ? dotsState.getEnd() - verticalDis : dotsState.getStart() - verticalDis,
                dotsState.getTop() - verticalDis / 2,
                isRtl ? dotsState.getStart() + verticalDis : dotsState.getEnd() + verticalDis,
                dotsState.getBottom() + verticalDis / 2);
        animateHotZoneExit(end, this);
        status = HotZoneStatus.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (n <= 0) {
            return;
        }
        // The dots are drawn first, so the selected bar paints over the dot under it.
        drawDots(canvas);
        drawSelectedBackground(canvas);
    }

    /**
     * Inform this view that the window focus has changed.
     *
     * @param hasWindowFocus Indicates whether the View is in a window that has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!bgFocusEnable) {
            return;
        }

        // The highlight changes only when the combined view-and-window focus actually flips.
        if (isFocusStateChanged(hasViewFocus, hasWindowFocus)) {
            setFocusHighlight(hasWindowFocus);
        }

        this.hasWindowFocus = hasWindowFocus;
        invalidate();
    }

    /**
     * Updates the focus highlight when the view focus changes.
     *
     * @param gainFocus         True if the View has focus; false otherwise.
     * @param direction         FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT.
     * @param previouslyFocused The rectangle of the previously focused view.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocused) {
        super.onFocusChanged(gainFocus, direction, previouslyFocused);
        if (!bgFocusEnable) {
            return;
        }

        // Gaining focus while expanded is ignored entirely, and hasViewFocus is not updated in
        // that case.
        if (gainFocus && status != HotZoneStatus.COMMON) {
            return;
        }

        if (isFocusStateChanged(gainFocus, hasWindowFocus)) {
            setFocusHighlight(gainFocus);
        }

        hasViewFocus = gainFocus;
        invalidate();
    }

    /**
     * Set whether the indicator is shown as focused.
     *
     * @param isHighlight True if focused, false otherwise.
     */
    protected void setFocusHighlight(boolean isHighlight) {
        this.isFocusHighlighted = isHighlight;
    }

    private boolean isFocusStateChanged(boolean gainViewFocus, boolean gainedWindowFocus) {
        // An exclusive-or of the old and new combined focus: old true and new false gives true,
        // and both true gives false.
        boolean focused = hasViewFocus && hasWindowFocus;
        boolean gainFocus = gainViewFocus && gainedWindowFocus;
        return (focused && !gainFocus) || (!focused && gainFocus);
    }

    /**
     * After the view was attached to a window, the focus state is initialized.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mIsAttached is set before the bgFocusEnable check, so onPageSelected animates even when
        // focus handling is disabled.
        mIsAttached = true;
        if (!bgFocusEnable) {
            return;
        }

        hasViewFocus = hasFocus();
        hasWindowFocus = hasWindowFocus();
        boolean heightLight = hasViewFocus && hasWindowFocus;
        setFocusHighlight(heightLight);
    }

    /**
     * Marks the view as detached from its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
    }

    /**
     * Return the background rectangle.
     *
     * @return The background rectangle, or null.
     */
    @Nullable
    protected RectF getBgRect() {
        return dotsState.getBgRect();
    }

    /**
     * Return whether the indicator is shown as focused.
     *
     * @return True if focused.
     */
    protected boolean isFocusBoxShown() {
        return isFocusHighlighted;
    }

    /**
     * Return the current background color.
     *
     * @return The background color.
     */
    @ColorInt
    protected int getBgColor() {
        return dotsState.getBgColor();
    }

    /**
     * Setup a callback to be invoked when the page in HwViewPager changed.
     *
     * @param listener The callback that will run.
     */
    public void setOnPageChangeListener(HwViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Handles a tap on the indicator and checks whether it hit the prePage or the nextPage area.
     *
     * @param touchX touch x position.
     * @param touchY touch y position.
     */
    private void handleTapOnArrows(float touchX, float touchY) {
        // Tap paging needs a tap listener and touch mode. The next area is tested first, and the
        // areas are recomputed on each draw.
        if (mOnClickListener == null || !isInTouchMode()) {
            return;
        }
        if (nextPageRect != null && nextPageRect.contains(touchX, touchY)) {
            nextPage();
            return;
        }

        if (prePageRect != null && prePageRect.contains(touchX, touchY)) {
            prePage();
        }
    }

    /**
     * Jump to the previous page.
     */
    protected void prePage() {
        // The first page wraps to the last only if the pager loops. The listener is told before
        // the jump, so it gets the index from before it.
        if (currentIndex == 0) {
            if (!viewPager.isSupportLoop()) {
                return;
            }
            dispatchPageChange(currentIndex, n - 1);
            setCurrentItem(n - 1, false);
            return;
        }

        // The listener gets the old and new index before the move, and then the page either jumps
        // or slides the bar with animation.
        dispatchPageChange(currentIndex, currentIndex - 1);
        if (!hasAnimation) {
            goToPrevPage();
            return;
        }

        animateToAdjacent(false);
    }

    private void resetTouch() {
        // Clearing touchDownTime lets the next down start a fresh tap timer. cancelShow also
        // collapses the row if it had expanded.
        touchDownTime = 0;
        touchState.setAnchorReset(true);
        cancelShow();
    }

    /**
     * Jump to the next page.
     */
    protected void nextPage() {
        // On the last page the move wraps to 0 only for a looping pager. setCurrentItem makes that
        // jump, and it does nothing while an animation runs.
        if (currentIndex == n - 1) {
            if (!viewPager.isSupportLoop()) {
                return;
            }
            dispatchPageChange(currentIndex, 0);
            setCurrentItem(0, false);
            return;
        }

        dispatchPageChange(currentIndex, currentIndex + 1);
        if (!hasAnimation) {
            goToNextPage();
            return;
        }

        animateToAdjacent(true);
    }

    private void dispatchPageChange(int currentPos, int nextPos) {
        if (mOnClickListener != null) {
            mOnClickListener.onPageTap(currentPos, nextPos);
        }
    }

    private void animateToAdjacent(boolean isForward) {
        // A tap is ignored while an animation runs. Otherwise the jump is marked TARGET so pager
        // scroll callbacks stop driving the edges.
        if (isAnimating()) {
            return;
        }
        cancelAnimation();
        switchMode = SwitchMode.TARGET;
        int position = isForward ? (currentIndex + 1) : (currentIndex - 1);

        float tempDotLineLeft = dotsState.getSelectedStart(isCommonStatus(), position);
        float tempDotLineRight = dotsState.getSelectedEnd(isCommonStatus(), position);
        // A copy of the state with the target edges supplies the destination. The leading edge
        // (the end going forward) is animated from the current edge to the target edge, and the
        // trailing edge goes through AdjacentListener.
        DotsState swipeState = dotsState.deepCopy();
        swipeState.setStart(tempDotLineLeft);
        swipeState.setEnd(tempDotLineRight);
        int currentPos = dotsState.getIndex();
        swipeState.setIndex(isForward ? (currentPos + 1) : (currentPos - 1));
        float factor = getSwitchThreshold();
        this.isForward = swipeState.getIndex() > currentPos;
        float currentBgLineLeft = isForward ? this.dotsState.getEnd() : dotsState.getStart();
        float currentBgLineRight = isForward ? swipeState.getEnd() : swipeState.getStart();
        animateHotZoneX(currentBgLineLeft, currentBgLineRight);
        AdjacentListener listener = new AdjacentListener(this, factor, isForward,
            tempDotLineLeft, tempDotLineRight);
        currentBgLineLeft = isForward ? dotsState.getStart() : dotsState.getEnd();
        currentBgLineRight = isForward ? swipeState.getStart() : swipeState.getEnd();
        animateTrailingEdge(currentBgLineLeft, currentBgLineRight, this, listener);
        // currentIndex is updated before the pager moves. When onPageSelected then calls
        // selectIndex with that position, the equal index makes it return early.
        currentIndex = position;
        float[] unselectedPositions = dotsState.getTargetDotPositions(isCommonStatus(), currentIndex);
        updateDotPositions(unselectedPositions);
        if (isForward) {
            goToNextPage();
        } else {
            goToPrevPage();
        }
    }

    /**
     * Apply dots state from another instance
     *
     * @param stateFrom The dots state that retrieved from.
     */
    @Override
    public void applyDotsState(DotsState stateFrom) {
        // Copies only the background rect, colour, dot positions, radius and selected rect; the
        // index and the hover state stay as they are.
        if (stateFrom == null) {
            return;
        }
        dotsState.setBgRect(stateFrom.getBgRect());
        dotsState.setBgColor(stateFrom.getBgColor());
        dotsState.setDotPositions(stateFrom.getDotPositions());
        dotsState.setRadius(stateFrom.getRadius());
        dotsState.setSelectedRect(stateFrom.getSelectedRect());
        invalidate();
    }

    private void setCurrentItem(int item, boolean smoothScroll) {
        // The jump needs an adapter with at least two pages, an item within [0, n) that differs
        // from the current one, and no animation running.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() < 2
                || item < 0 || item >= n || item == currentIndex) {
            return;
        }
        if (isAnimating()) {
            return;
        }

        switchMode = SwitchMode.TARGET;
        dotsState.setIndex(currentIndex);
        float[] defaultPositions = dotsState.getTargetDotPositions(isCommonStatus(), item);
        float leftPositions = dotsState.getSelectedStart(isCommonStatus(), item);
        float rightPositions = dotsState.getSelectedEnd(isCommonStatus(), item);
        // Without animation, the edges and dots jump, the pager moves without smooth scrolling,
        // and the click listener gets a progress of 1.0.
        if (!hasAnimation) {
            dotsState.setStart(leftPositions);
            dotsState.setEnd(rightPositions);
            updateDotPositions(defaultPositions);
            viewPager.setCurrentItem(item, false);
            if (clickListener != null) {
                clickListener.onProgress(1.0f);
            }
            return;
        }

        cancelAnimation();
        DotsState swipeState = dotsState.deepCopy();
        swipeState.setIndex(item);
        swipeState.setStart(leftPositions);
        swipeState.setEnd(rightPositions);
        boolean isForward = swipeState.getIndex() > dotsState.getIndex();
        float currentBgLineLeft = isForward ? dotsState.getEnd() : dotsState.getStart();
        float currentBgLineRight = isForward ? swipeState.getEnd() : swipeState.getStart();
        // The trailing edge goes through animateToIndex, whose TargetListener receives
        // smoothScroll. The leading edge goes through animateBgTo. The pager is then moved with
        // the one-argument setCurrentItem.
        animateToIndex(item, isForward,
                isForward ? dotsState.getStart() : dotsState.getEnd(),
                isForward ? swipeState.getStart() : swipeState.getEnd(), smoothScroll);
        animateBgTo(currentBgLineLeft, currentBgLineRight);
        this.isForward = swipeState.getIndex() > dotsState.getIndex();
        updateDotPositions(defaultPositions);
        viewPager.setCurrentItem(item);
    }

    private void snapToCurrent(boolean isScaleRect) {
        // Dot positions are rewritten only if they differ from the snapped positions for the
        // current index, which avoids a redraw.
        if (!dotsState.isAtDotPositions(isScaleRect, currentIndex, dotsState.getDotPositions())) {
            dotsState.setDotPositions(dotsState.getSnapDotPositions(isScaleRect, currentIndex));
            invalidate();
        }
    }

    protected void goToNextPage() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        // The pager's own current item is used, not currentIndex. For count 3 at item 2, a looping
        // pager jumps to 0 without smooth scrolling; a non-looping pager stays put.
        int nextPagePosition = viewPager.getCurrentItem();

        if (nextPagePosition == count - 1) {
            // If it is the last one
            if (viewPager.isSupportLoop()) {
                viewPager.setCurrentItem(0, false);
            }
        } else {
            viewPager.setCurrentItem(nextPagePosition + 1, true);
        }
    }

    protected void goToPrevPage() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        int prePagePosition = viewPager.getCurrentItem();

        // At the first page, a looping pager jumps to the last page without smooth scrolling;
        // otherwise the pager smooth-scrolls back one page.
        if (prePagePosition <= 0) {
            // If it is the first one
            if (viewPager.isSupportLoop()) {
                viewPager.setCurrentItem(count - 1, false);
            }
        } else {
            viewPager.setCurrentItem(prePagePosition - 1, true);
        }
    }

    private void scheduleShow() {
        if (!isOperable) {
            return;
        }
        if (indicatorListener == null) {
            return;
        }
        // The listener hears state 0 on every down. showTask stays set after it runs, and only
        // cancelShow clears it, so a new delayed expand is posted only after the previous gesture
        // ended through resetTouch.
        indicatorListener.onStateChanged(0);
        if (showTask == null) {
            showTask = new ShowTask();
            postDelayed(showTask, 300L);
        }
    }

    private void cancelShow() {
        if (!isOperable || indicatorListener == null) {
            return;
        }
        if (showTask != null) {
            removeCallbacks(showTask);
            showTask = null;
        }
        // Nothing more is needed in the common layout. Otherwise the row collapses, SLIDE mode
        // ends and the stretch start is cleared.
        if (isCommonStatus()) {
            return;
        }
        collapseIndicator(true);
        if (switchMode == SwitchMode.SLIDE) {
            switchMode = SwitchMode.DEFAULT;
        }
        touchState.setStartX(0);
    }

    protected void collapseIndicator(boolean fromScroll) {
        DotsState newState = buildUnselectedState();
        // Without animation, dotsState is replaced wholesale, and the hover index and per-dot
        // radii are cleared. With animation, a collapse already running makes this a no-op, and
        // the status turns COMMON at once while the animation plays.
        if (!hasAnimation) {
            dotsState = newState;
            invalidate();
            status = HotZoneStatus.COMMON;
            dotsState.setHoverIndex(-1);
            dotsState.clearDotRadii();
            return;
        }
        if (animController == null || animController.isCollapsing()) {
            return;
        }
        animController.startCollapsing();
        cancelAnimation();
        animateCollapse(fromScroll, newState, this, this);
        status = HotZoneStatus.COMMON;
    }

    private DotsState buildUnselectedState() {
        // A deep copy keeps the live state untouched, so the collapse animation can run from the
        // old values to these.
        DotsState state = dotsState.deepCopy();
        state.setRadius(dotRadius);
        state.setBgColor(bgStartColor);
        state.setDotPositions(dotsState.getCommonDotPositions(currentIndex));
        state.setCenterY(dotsState.getCenterY());
        state.setBgRect(dotsRect);
        state.setTop(centerY - dotRadius);
        state.setStart(dotsState.getCommonSelectedStart(currentIndex));
        state.setEnd(dotsState.getCommonSelectedEnd(currentIndex));
        state.setBottom(centerY + dotRadius);
        return state;
    }

    private void resetDotsToCurrent() {
        dotsState.setStart(dotsState.getSelectedStart(isCommonStatus(), currentIndex));
        dotsState.setEnd(dotsState.getSelectedEnd(isCommonStatus(), currentIndex));
        // The bar returns to the zoomed-in height, unselectedZoomInDiameter, centred on centerY,
        // and the hot zone flag is cleared.
        dotsState.setTop(centerY - unselectedZoomInDiameter / 2.0f);
        dotsState.setBottom(centerY + unselectedZoomInDiameter / 2.0f);
        dotsState.setHotZoneEntered(false);
    }

    protected void expandIndicator(boolean autoHide) {
        // autoHide is true when ShowTask runs after a touch-hold and false for a mouse hover. That
        // choice decides whether indicatorListener or clickListener hears about the expansion. The
        // stretch start is recorded only in the non-animated branch.
        DotsState newState = buildExpandedState();
        if (!hasAnimation) {
            dotsState = newState;
            invalidate();
            status = HotZoneStatus.VISIBLE;
            touchState.setStartX(mLastTouchX);
            if (autoHide && indicatorListener != null) {
                indicatorListener.onStateChanged(2);
            }
            if (!autoHide && clickListener != null) {
                clickListener.onExpand(2);
            }
            return;
        }
        // A second expand while one runs is ignored; ExpandListener carries autoHide to the end of
        // the animation.
        if (animController == null || animController.isExpanding()) {
            return;
        }
        animController.startExpanding();
        cancelAnimation();
        ExpandListener listener = new ExpandListener(this, autoHide);
        if (!autoHide && clickListener != null) {
            clickListener.onExpand(1);
        }
        animateExpand(newState, autoHide, this, listener);
        status = HotZoneStatus.VISIBLE;
    }

    private DotsState buildExpandedState() {
        DotsState state = dotsState.deepCopy();
        state.setRadius(unselectedZoomInDiameter / 2.0f);
        state.setBgColor(bgEndColor);
        state.setDotPositions(dotsState.getZoomInDotPositions(currentIndex));
        state.setCenterY(dotsState.getCenterY());
        state.setBgRect(bgRect);
        state.setTop(centerY - unselectedZoomInDiameter / 2.0f);
        state.setBottom(centerY + unselectedZoomInDiameter / 2.0f);
        state.setStart(dotsState.getZoomInSelectedStart(currentIndex));
        state.setEnd(dotsState.getZoomInSelectedEnd(currentIndex));
        return state;
    }

    private int computeExpandedWidth() {
        // With n = 4, marginStartEnd 12, zoomInGap 8, diameter 8 and selected length 24, the width
        // is 24 + 24 + 24 + 24 = 96. The selected bar replaces one of the n dots.
        return (int) (marginStartEnd * 2.0f + zoomInGap * (n - 1)
                + unselectedZoomInDiameter * (n - 1) + selectedZoomInLength);
    }

    private int getCurrentGap() {
        return isCommonStatus() ? (defaultGap + unselectedDiameter) :
                (zoomInGap + unselectedZoomInDiameter);
    }

    private boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private int computeCollapsedWidth() {
        // Same shape as the expanded width with the common sizes. For n = 1, it is just the two
        // margins plus selectedWidth.
        return (int) (marginStartEnd * 2.0f + defaultGap * (n - 1)
                + unselectedDiameter * (n - 1) + selectedWidth);
    }

    private boolean isCommonStatus() {
        return status == HotZoneStatus.COMMON;
    }

    private void animateHotZoneX(float start, float end) {
        animateLeadingEdge(start, end, this);
    }

    private void animateBgTo(float start, float end) {
        BgListener listener = new BgListener(this);
        animateLeadingEdgeTo(start, end, this, listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth;
        // Width is measured against the expanded layout rather than the collapsed one.
        desiredWidth = DotsMath.getDesiredWidth(n, computeExpandedWidth());
        Pair<Integer, Integer> size = DotsMath.measure(widthMeasureSpec,
                heightMeasureSpec, desiredWidth, getDesiredHeight());
        setMeasuredDimension(size.first, size.second);
    }

    private void refreshLayout() {
        syncFromPager();
    }

    private void syncFromPager() {
        // The order matters: computeDotRects sets centerY and dotsRect, computeBgRect uses
        // centerY, and applyCurrentState reads both. With no pages, only the index is refreshed.
        currentIndex = viewPager != null ? viewPager.getCurrentItem() : 0;
        if (n < 1) {
            return;
        }
        computeDotRects();
        computeBgRect();
        applyCurrentState();
        syncCurrentIndex();
    }

    private void computeBgRect() {
        // Centres the expanded width in the padded area. With no padding, a width of 200, an
        // expanded width of 96 and margin 12, the dots start at 52 + 12 = 64 and bgRect spans 52
        // to 148.
        float bgLeftStart = getPaddingLeft()
                + (getWidth() - getPaddingRight() - computeExpandedWidth()) / 2.0f + marginStartEnd;
        dotsState.setZoomInDotsStart(bgLeftStart);
        float renderer = bgLeftStart - marginStartEnd;
        float top = centerY - totalHeight / 2.0f;
        float end = renderer + computeExpandedWidth();
        float bottom = centerY + totalHeight / 2.0f;
        bgRect = new RectF(renderer, top, end, bottom);
    }

    private void computeDotRects() {
        // Same centring for the collapsed width. centerY depends only on totalHeight, not on the
        // view height. indicatorRect takes the full totalHeight and the wider hot-zone margins.
        float dotsRight = getPaddingLeft()
                + (getWidth() - getPaddingRight() - computeCollapsedWidth()) / 2.0f + marginStartEnd;
        centerY = totalHeight / 2.0f;
        dotsState.setCenterY(centerY);
        dotsState.setDotsStart(dotsRight);
        float renderer = dotsRight - marginStartEnd;
        float top = centerY - defaultZoneHeight / 2.0f;
        float end = renderer + computeCollapsedWidth();
        float bottom = centerY + defaultZoneHeight / 2.0f;
        dotsRect = new RectF(renderer, top, end, bottom);
        indicatorRect = new RectF((renderer - (hotZoneMarginStartEnd - marginStartEnd)),
                (centerY - totalHeight / 2.0f),
                (end + (hotZoneMarginStartEnd - marginStartEnd)), (centerY + totalHeight / 2.0f));
    }

    private float getSlowInterpolated(float fraction) {
        return getSlowInterpolator().getInterpolation(fraction);
    }

    private boolean canDragForward(float touchX) {
        // A stretch is possible only on the expanded row with animation, more than one page and
        // nothing animating. DotsMath.shouldStretch then decides, given whether the selection is
        // on the first or the last page.
        if (n <= 1
                || !isOperable
                || !hasAnimation
                || isCommonStatus()
                || (animController != null && (animController.isExpanding() || isAnimating()))) {
            return false;
        }
        boolean canDragChangePage = DotsMath.shouldStretch(touchState, touchX, isRtl,
                currentIndex == 0, currentIndex == n - 1);
        return canDragChangePage;
    }

    private float getFastInterpolated(float fraction) {
        return getFastInterpolator().getInterpolation(fraction);
    }

    private void notifyScrollProgress(float progress, int state, int target) {
        if (indicatorListener != null) {
            indicatorListener.onScrollProgress(progress, state, target);
        }
    }

    private void onDragProgress(float touchX) {
        if (!isOperable || indicatorListener == null) {
            return;
        }
        // A response length of 0 would make the fraction below divide by zero, so drags do nothing
        // without it.
        if (touchState.getResponseLength() <= 0) {
            return;
        }
        // The edge stretch is tried first. If neither a stretch nor a page switch fits, the anchor
        // is reset so a later switch measures from a fresh point.
        if (canDragForward(touchX)) {
            onDragFallback(touchX);
            return;
        }
        if (!canDragBackward(touchX)) {
            touchState.setAnchorReset(true);
            return;
        }
        if (touchState.isAnchorReset()) {
            touchState.setAnchorX(mLastTouchX);
            touchState.setAnchorReset(false);
        }

        // The fraction is the distance from the anchor over the response length. With a length of
        // 40, a move of 30 gives 0.75 and slides the bar, and 40 gives 1.0 and switches. A
        // positive move in LTR, or a negative one in RTL, targets the next page.
        float dis = touchX - touchState.getAnchorX();
        float fraction = Math.abs(dis) / touchState.getResponseLength();
        int movedPage = (dis > 0 && !isRtl) || (dis < 0 && isRtl)
                ? currentIndex + 1 : currentIndex - 1;
        switchMode = SwitchMode.SLIDE;
        int pos = currentIndex;
        if (hasAnimation) {
            animateToPage(pos, movedPage, fraction);
            return;
        }
        // Without animation there is no partial slide; the page changes only once the full
        // response length is covered.
        if (Float.compare(fraction, 1.0f) < 0) {
            return;
        }
        currentIndex = movedPage;
        dotsState = buildExpandedState();
        invalidate();
        notifyPagerSelected(movedPage);
    }

    private boolean canDragBackward(float touchX) {
        // The checks mirror canDragForward, but DotsMath.canSwitchPage is told whether a previous
        // page and a next page exist.
        return n > 1
                && isOperable
                && !isCommonStatus()
                && !(animController != null && animController.isExpanding())
                && DotsMath.canSwitchPage(touchState, touchX,
                        isRtl, currentIndex > 0, currentIndex < n - 1);
    }

    private void animateToPage(int from, int to, float fraction) {
        // At a fraction of 1 or more, the switch completes. Below it, the bar follows the finger,
        // the old dot shifts aside, and mState = 1 keeps animated edge values from overriding the
        // drag.
        if (Float.compare(fraction, 1.0f) >= 0) {
            completeDragSwitch(from, to);
        } else {
            dragSelectedBg(from, to, fraction);
            shiftDotPosition(from, to > from);
            mState = 1;
            invalidate();
        }
    }

    private void completeDragSwitch(int from, int to) {
        // Puts the bar exactly on the target's zoomed-in bounds. The old dot moves to its forward
        // or backward slot and the target dot to its target slot, and then the pager is told.
        float end = dotsState.getZoomInSelectedEnd(to);
        float start = dotsState.getZoomInSelectedStart(to);
        dotsState.setStart(start);
        dotsState.setEnd(end);
        boolean toNext = to > from;
        float forwardPosition = dotsState.getForwardDotPosition(from);
        float backwardPosition = dotsState.getBackwardDotPosition(from);
        float targetPosition = dotsState.getTargetDotPosition(to);
        dotsState.setDotPosition(from, toNext ? forwardPosition : backwardPosition);
        dotsState.setDotPosition(to, targetPosition);
        invalidate();
        notifyPagerSelected(to);
    }

    private void shiftDotPosition(int index, boolean toNext) {
        float position = toNext ? dotsState.getForwardDotPosition(index) : dotsState.getBackwardDotPosition(index);
        dotsState.setDotPosition(index, position);
    }

    private void dragSelectedBg(int from, int to, float fraction) {
        // A target equal to the start or outside [0, n - 1] is ignored. Moving forward, the start
        // edge takes the fast fraction and the end edge the slow one; backward swaps them. If fast
        // is 0.8, a start moving from 100 to 130 lands at 124.
        if (from == to || to > n - 1 || to < 0) {
            return;
        }
        boolean toNext = to > from;
        notifyScrollProgress(fraction, 1, from);
        float slow = getSlowInterpolator().getInterpolation(fraction);
        float fast = getFastInterpolator().getInterpolation(fraction);
        cancelAnimation();
        float fromEnd = dotsState.getSelectedEnd(isCommonStatus(), from);
        float toEnd = dotsState.getSelectedEnd(isCommonStatus(), to);
        float fromStart = dotsState.getSelectedStart(isCommonStatus(), from);
        float start = fromStart + (dotsState.getSelectedStart(isCommonStatus(), to) - fromStart)
                * (toNext ? fast : slow);
        float end = fromEnd + (toEnd - fromEnd) * (toNext ? slow : fast);
        dotsState.setStart(start);
        dotsState.setEnd(end);
    }

    private void notifyPagerSelected(int page) {
        // The start and the anchor move to the last touch X, so a further switch needs another
        // full response length from here.
        touchState.setStartX(mLastTouchX);
        touchState.setAnchorX(mLastTouchX);
        touchState.setAnchorReset(true);
        setPagerItem(page);
        if (isHapticFeedbackEnabled()) {
            com.huawei.uikit.hwcommon.a.b_2.h(this, 7, 0);
        }
        notifyScrollProgress(1.0f, 3, page);
    }

    private void setPagerItem(int position) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // The page is set without smooth scrolling, and only for adapters with at least two pages
        // and an index inside [0, n).
        if (viewPager.getAdapter().getCount() < 2 || position < 0 || position >= n) {
            return;
        }
        viewPager.setCurrentItem(position, false);
    }

    private void onDragFallback(float touchX) {
        cancelAnimation();
        if (n - 1 <= 0) {
            return;
        }
        // Stretching needs at least two pages and positive valid and maximum distances; the
        // maximum is the divisor below.
        if (touchState.getValidLength() <= 0 || touchState.getMaxScaleDistance() <= 0) {
            return;
        }
        float dis = touchX - touchState.getStartX();
        boolean canDragForward = dis > 0 && !isRtl;
        boolean canDragBackward = dis < 0 && isRtl;
        // The fraction is clamped to [0, 1]: with a maximum of 60, a move of 90 gives 1. The
        // stretched height is centred on bgRect, so top and bottom each move in by half of the
        // lost height.
        float fraction = Math.min(Math.abs(dis), touchState.getMaxScaleDistance())
                / touchState.getMaxScaleDistance();
        if (indicatorListener != null) {
            indicatorListener.onStretch(fraction);
        }
        Pair<Float, Float> canvasData = DotsMath.computeStretch(getDragInterpolator(), fraction, n,
                computeExpandedWidth(), totalHeight);
        float bgWidth = canvasData.first;
        float bgHeight = canvasData.second;
        float topAnim = bgRect.top + (totalHeight - bgHeight) / 2;
        float bottomAnim = bgRect.bottom - (totalHeight - bgHeight) / 2;
        layoutDraggedBg(canDragBackward, canDragForward, bgWidth, topAnim, bottomAnim);
    }

    private void animateToIndex(int position, boolean highlight, float start, float end, boolean smoothScroll) {
        float threshold = getSwitchThreshold();
        // The number of pages jumped goes to ScrollListener together with the switch threshold.
        int abs = Math.abs(position - currentIndex);
        ScrollListener listener = new ScrollListener(this, threshold, highlight,
                abs, end, new TargetListener(this, smoothScroll));
        animateTrailingEdge(start, end, this, listener);
    }

    private boolean isRtlLanguage() {
        // Language codes are matched by substring. A right-to-left layout direction alone also
        // turns RTL on, and syncCurrentIndex applies the result only when autoRtlEnabled.
        String lang = Locale.getDefault().getLanguage();
        boolean isArLan = lang.contains("ar")
                || lang.contains("fa")
                || lang.contains("iw");
        boolean isUgLan = lang.contains("ug") || lang.contains("ur");
        boolean isRTL = isArLan || isUgLan;
        return isRTL || isLayoutRtl();
    }

    private void drawSelectedBackground(@NonNull Canvas canvas) {
        // The tap areas are recomputed on every draw, so they follow the current index without
        // separate bookkeeping.
        float radius = (dotsState.getBottom() - dotsState.getTop()) / 2;
        canvas.drawRoundRect(dotsState.getSelectedRect(), radius, radius, selectedPaint);
        computePrevArrowRect();
        computeNextArrowRect();
    }

    private void computePrevArrowRect() {
        if (indicatorRect == null) {
            return;
        }
        if (prePageRect == null) {
            prePageRect = new RectF();
        }
        // On the first page the area is empty. Otherwise it runs from the indicator's outer edge
        // to half a default gap before the selected start; in RTL the start is the right edge, so
        // the area lies to its right.
        if (currentIndex == 0) {
            prePageRect = new RectF();
            return;
        }
        prePageRect.left = isRtl ? dotsState.getCommonSelectedStart(currentIndex) + defaultGap / 2.0f
                : indicatorRect.left;
        prePageRect.top = indicatorRect.top;
        prePageRect.right = isRtl ? indicatorRect.right
                : dotsState.getCommonSelectedStart(currentIndex) - defaultGap / 2.0f;
        prePageRect.bottom = indicatorRect.bottom;
    }

    private void computeNextArrowRect() {
        if (indicatorRect == null) {
            return;
        }
        if (nextPageRect == null) {
            nextPageRect = new RectF();
        }
        // On the last page the area is empty. Otherwise it runs from half a default gap past the
        // selected end to the indicator's outer edge, mirrored in RTL.
        if (currentIndex == n - 1) {
            nextPageRect = new RectF();
            return;
        }
        nextPageRect.left = isRtl ? indicatorRect.left
                : dotsState.getCommonSelectedEnd(currentIndex) + defaultGap / 2.0f;
        nextPageRect.top = indicatorRect.top;
        nextPageRect.right = isRtl ? dotsState.getCommonSelectedEnd(currentIndex) - defaultGap / 2.0f
                : indicatorRect.right;
        nextPageRect.bottom = indicatorRect.bottom;
    }

    protected void drawFocusBox(@NonNull Canvas canvas, @Nullable RectF boundRect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(focusBoxWidth);
        paint.setColor(focusBoxColor);
        paint.setStyle(Paint.Style.STROKE);
        RectF focusBoxRect = new RectF();
        if (indicatorRect == null) {
            return;
        }
        RectF baseRect = boundRect == null ? indicatorRect : boundRect;
        // The stroke is centred on the path, so insetting by half its width keeps the whole stroke
        // inside the base rect.
        focusBoxRect.left = baseRect.left + focusBoxWidth / 2;
        focusBoxRect.top = baseRect.top + focusBoxWidth / 2;
        focusBoxRect.right = baseRect.right - focusBoxWidth / 2;
        focusBoxRect.bottom = baseRect.bottom - focusBoxWidth / 2;
        float radius = (totalHeight - focusBoxWidth) / 2;
        canvas.drawRoundRect(focusBoxRect, radius, radius, paint);
    }

    private void drawDots(@NonNull Canvas canvas) {
        ConcurrentHashMap<Integer, Float> draggingDotSet = dotsState.getDotRadii();
        float[] dotsRect = dotsState.getDotPositions();
        for (int i = 0; i < n; i++) {
            // Every dot is drawn on centerY. A dot with its own entry in the per-dot radii uses
            // that radius, except the current index, which keeps the shared radius.
            float radius = dotsState.getRadius();
            boolean isAnimatingDots = draggingDotSet != null
                    && draggingDotSet.get(i) != null && i != currentIndex;
            if (isAnimatingDots) {
                radius = draggingDotSet.get(i);
            }
            if (dotsRect == null || i >= dotsRect.length || unselectedPaint == null) {
                continue;
            }
            canvas.drawCircle(dotsRect[i], centerY, radius, unselectedPaint);
        }
    }

    private void updateDotPositions(float[] positions) {
        // Without animation, positions are written and redrawn at once; otherwise they are
        // animated and arrive through onDotPositionsChanged.
        if (!hasAnimation) {
            dotsState.setDotPositions(positions);
            invalidate();
            return;
        }
        animateDotPositions(positions, this);
    }

    /**
     * initialize view
     *
     * @param context      The context of the application.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr The default style attribute.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        readStyleAttributes(context, attrs, defStyleAttr);

        // animController exists only when animation is on, which is why so many paths check it for
        // null.
        if (hasAnimation) {
            animController = new AnimController();
        }

        // The layout editor has no pager, so three dots are shown for preview.
        if (isInEditMode()) {
            n = 3;
            dotsState.setPageCount(n);
        }
        loadDimensions();

        setOnClickListener(this);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Each colour falls back to a theme colour resource. Animation and operability default to
        // on and background focus to off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HwDotsPageIndicator, defStyle, 0);

        unselectedDotColor = ta.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor,
                ContextCompat.getColor(getContext(),
                        R.color.emui_control_normal));
        selectedDotColor = ta.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor,
                ContextCompat.getColor(getContext(),
                        R.color.emui_control_focused));
        bgEndColor = ta.getColor(R.styleable.HwDotsPageIndicator_hwBgEndColor,
                ContextCompat.getColor(getContext(),
                        R.color.emui_clickeffic_default_color));
        bgStartColor = ta.getColor(R.styleable.HwDotsPageIndicator_hwBgStartColor,
                ContextCompat.getColor(getContext(),
                        R.color.emui_clickeffic_default_color));
        dotsState.setBgStartColor(bgStartColor);
        dotsState.setBgEndColor(bgEndColor);
        focusBoxColor = ta.getColor(R.styleable.HwDotsPageIndicator_hwFocusBoxColor,
                ContextCompat.getColor(getContext(),
                        R.color.hwdotspageindicator_control_focused_outline));
        hasAnimation = ta.getBoolean(R.styleable.HwDotsPageIndicator_hwHasAnimation, true);
        isOperable = ta.getBoolean(R.styleable.HwDotsPageIndicator_hwIsOperable, true);
        bgFocusEnable = ta.getBoolean(R.styleable.HwDotsPageIndicator_hwBgFocusEnable, false);
        ta.recycle();
    }

    private void loadDimensions() {
        // Init the dimensions
        Resources res = getResources();
        unselectedZoomInDiameter = res.getDimensionPixelSize(
                R.dimen.hwdotspageindicator_unselected_zoom_in_diameter);
        unselectedZoomInSecondDiameter = res.getDimensionPixelSize(
                R.dimen.hwdotspageindicator_unselected_zoom_in_second_diameter);
        unselectedDiameter = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_unselected_diameter);
        defaultGap = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_gap);
        zoomInGap = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_zoom_in_gap);
        selectedWidth = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_selected_width);
        totalHeight = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_total_height);
        selectedZoomInLength = res.getDimensionPixelSize(
                R.dimen.hwdotspageindicator_selected_zoom_in_length);
        focusBoxWidth = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_focus_box_width);
        defaultZoneHeight = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_zone_height);
        marginStartEnd = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_start_end);
        hotZoneMarginStartEnd = res.getDimensionPixelSize(
                R.dimen.hwdotspageindicator_hot_zone_margin_start_end);
        // These three lengths configure touch handling: the response length sets how far a drag
        // must go to switch a page, and the maximum scale distance caps the edge stretch.
        float responseLength = res.getDimensionPixelSize(
                R.dimen.hwdotspageindicator_touch_move_response_length);
        float validLength = res.getDimensionPixelOffset(
                R.dimen.hwdotspageindicator_touch_move_valid_length);
        float maxScaleDistance = res.getDimensionPixelOffset(
                R.dimen.hwdotspageindicator_touch_bottom_max_scale_distance);
        touchState.setResponseLength(responseLength);
        touchState.setValidLength(validLength);
        touchState.setMaxScaleDistance(maxScaleDistance);

        // The common radius is half the unselected diameter, and the same value is kept in
        // dotRadius for later rebuilds of the common state.
        dotsState.setRadius(unselectedDiameter / 2f);
        dotsState.setDefaultGap(defaultGap);
        dotsState.setZoomInGap(zoomInGap);
        dotsState.setSelectedWidth(selectedWidth);
        dotsState.setSelectedZoomInLength(selectedZoomInLength);
        dotsState.setZoomInDiameter(unselectedZoomInDiameter);
        dotRadius = unselectedDiameter / 2f;
        // Init paint
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedDotColor);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedDotColor);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgEndColor);
    }

    protected int getDesiredHeight() {
        return totalHeight;
    }

    @Override
    public TimeInterpolator getDragInterpolator() {
        return super.getDragInterpolator();
    }

    @Override
    public TimeInterpolator getAnimInterpolator() {
        return super.getAnimInterpolator();
    }

    @Override
    public TimeInterpolator getFastInterpolator() {
        return super.getFastInterpolator();
    }

    @Override
    public TimeInterpolator getSlowInterpolator() {
        return super.getSlowInterpolator();
    }

    protected boolean isRtl() {
        return isRtl;
    }

    @Override
    public void onClick(View view) {
        if (!isOperable) {
            return;
        }

        // A click during an animated drag is dropped.
        if (isAnimating() && isDragging()) {
            return;
        }
        // A click acts only on a mouse-hovered dot: the listener gets the old and new index, the
        // pager is asked to jump, and the hovered dot is released.
        if (status == HotZoneStatus.MOUSE_ON_DOT && dotsState.getHoverIndex() != -1) {
            if (clickListener != null) {
                clickListener.onDotClick(currentIndex, dotsState.getHoverIndex());
            }
            setCurrentItem(dotsState.getHoverIndex(), true);
            releaseHoverDot(dotsState.getHoverIndex());
            dotsState.setHoverIndex(-1);
        }
    }

    private class ShowTask implements Runnable {
        @Override
        public void run() {
            // Runs 300 ms after a touch down unless cancelShow removed it, expanding with
            // auto-hide.
            if (indicatorListener != null && hasAnimation) {
                indicatorListener.onStateChanged(1);
            }
            expandIndicator(true /* autoHide */);
        }
    }

    private class HideTask implements Runnable {
        @Override
        public void run() {
            collapseIndicator(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are rebuilt only when the bounds changed or needsLayout is set.
        if (changed || needsLayout) {
            refreshLayout();
            needsLayout = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Positions depend on the width, so they are rebuilt on every size change.
        setMeasuredDimension(w, h);
        refreshLayout();
    }

    final void setPageCount(int n) {
        // The count goes to dotsState before the positions are recomputed, and a new measure is
        // requested because the desired width depends on n.
        this.n = n;
        dotsState.setPageCount(this.n);
        refreshLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Lays out the stretched background and the dots while dragging beyond the first or last page.
     */
    private void layoutDraggedBg(boolean endOfPage, boolean rtlValue, float startOffset, float top, float bottom) {
        // startOffset is the stretched background width. Removing the margins, the selected length
        // and n - 1 dot diameters leaves the space shared by n - 1 gaps. For width 100, margin 12,
        // selected 24, diameter 8 and n = 3, that is 36, so stepX is 18.
        float defaultBgWidth = (startOffset - marginStartEnd * 2.0f - selectedZoomInLength)
                - unselectedZoomInDiameter * (n - 1);
        float stepX = defaultBgWidth / (n - 1);
        float[] defaultPositions = new float[n];
        boolean defaultRtl = isRtl && endOfPage;
        boolean defaultRight = isRtl && !endOfPage;
        boolean defaultBoolean = (!isRtl && !rtlValue);

        float left;
        float right;
        float selectedStart;
        float selectedEnd;

        // The right end of bgRect stays fixed when the stretch grows leftward; otherwise the left
        // end stays fixed.
        if (defaultRtl || defaultBoolean) {
            right = bgRect.right;
            left = right - startOffset;
            for (int i = n - 1; i >= 0; i--) {
                // Slots are laid out from the right edge, col 0 being the rightmost. With right at
                // 200, col 0 is at 184 and col 1 at 158; in RTL the indices are reversed.
                int col = n - 1 - i;
                int index = isRtl ? (n - 1 - i) : i;
                defaultPositions[index] = right - marginStartEnd - col * stepX
                        - unselectedZoomInDiameter / 2.0f - col * unselectedZoomInDiameter;
            }
            if (defaultRtl) {
                selectedEnd = marginStartEnd + left;
                selectedStart = selectedZoomInLength + selectedEnd;
            } else {
                selectedStart = left + marginStartEnd;
                selectedEnd = selectedZoomInLength + selectedStart;
            }
        } else {
            left = bgRect.left;
            right = startOffset + left;
            // Slots are laid out from the left edge: slot i sits at the margin plus i steps, i
            // diameters and half a diameter. In RTL the indices are reversed.
            for (int i = 0; i < n; i++) {
                int index = isRtl ? (n - 1 - i) : i;
                defaultPositions[index] = marginStartEnd + left
                        + i * stepX
                        + unselectedZoomInDiameter / 2.0f + unselectedZoomInDiameter * i;
            }
            if (defaultRight) {
                selectedEnd = defaultPositions[1] + unselectedZoomInDiameter / 2.0f + stepX;
                selectedStart = selectedZoomInLength + selectedEnd;
            } else {
                selectedStart = stepX + (defaultPositions[n - 1 - 1] + unselectedZoomInDiameter / 2.0f);
                selectedEnd = selectedZoomInLength + selectedStart;
            }
        }
        // The stretched background, dots and selection edges are written together, so a single
        // redraw shows them consistently.
        dotsState.setBounds(left, top, right, bottom);
        dotsState.setDotPositions(defaultPositions);
        dotsState.setStart(selectedStart);
        dotsState.setEnd(selectedEnd);

        invalidate();
    }
}
