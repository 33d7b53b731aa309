/*
 * Implements a bottom sheet that slides a comment panel up over its own area and lets the user
 * move it by dragging, flinging or tapping a control bar. It collects checked tags and typed text
 * for an OnCommentSubmitListener. Each onLayout pass recomputes the limits totalHeight,
 * halfHeight, maxY and minY from the measured heights of the panel, the history scroll view and
 * the buttons. open posts animateSheet, which raises the panel from totalHeight to its resting
 * top. DragTouchListener moves the panel and snaps it back or closes it on release, and closePanel
 * and animateClose slide it down again. The state shared by these paths is currentY, offsetY,
 * panelOpen and the stored animator; open does nothing until setCommentModel has supplied a model.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.detail.R;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.SoftKeyBoardManager;
import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.android.tips.common.widget.SheetYUpdateListener;
import com.huawei.android.tips.detail.adapter.CommentTagsAdapter;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.ui.behavior.ButtonsBehavior;
import com.huawei.android.tips.detail.ui.behavior.CommentsBehavior;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Optional;

/**
 * Bottom panel for submitting comment tags and text
 *
 */
public class CommentView extends CoordinatorLayout implements TextWatcher, LifecycleObserver {
    /**
     * Static, so every instance shares one value, and each init overwrites it. It limits minY in
     * onLayout and is subtracted in adjustForNavBar.
     */
    private static int statusBarHeight;
    /**
     * Static as well, written by each init from the current context.
     */
    static int navBarHeight;
    public static final int ZERO_OFFSET = 0;
    private HwButton submitButton;
    private HwButton cancelButton;
    private ConstraintLayout constraintLayout;
    private View buttonsContainer;
    NestedScrollView commentsScrollView;
    private TipsControlBar controlBar;
    View commentPanel;
    private EditText inputEdit;
    private CommentTagsAdapter tagsAdapter;
    private CommentModel commentModel;
    private OnCommentSubmitListener submitListener;
    private ValueAnimator animator;
    private GestureDetector gestureDetector;
    private PopupDialogFragment.OnPopupDialogListener popupListener;
    PopupDialogFragment.OnPopupDialogListener progressListener;
    /**
     * Set by requestHeightInit and consumed once by the next onLayout, which resets offsetY to the
     * history view's height and clears the flag.
     */
    private boolean needsHeightInit;
    private ButtonsBehavior buttonsBehavior;
    private CommentsBehavior commentsBehavior;
    private View footerView;

    /**
     * Scratch array reused by isTouchInsideBar and onLayout for getLocationOnScreen; each call
     * overwrites it, so its values only hold until the next call.
     */
    private final int[] locationOnScreen = new int[2];
    /**
     * The first onLayout pass returns right after super, so no limits are computed until the
     * second pass. Until then, totalHeight and halfHeight stay 0.
     */
    private boolean skipFirstLayout = true;
    /**
     * True from open until closePanel or closeInstant begins closing. It guards both paths against
     * running twice and makes keyBoardShow ignore keyboards shown while the panel is closed.
     */
    private boolean panelOpen = false;
    /**
     * Set by onFling and cleared by each onDown. It stops ACTION_UP from starting a snap-back
     * animation while the fling's close is already running.
     */
    private boolean flungDown = false;
    // If true, close the panel once the softKeyboard is hidden
    private boolean pendingHideOnKeyboard = false;
    // Height of the soft keyboard last reported while the panel was open
    int keyboardHeight;

    /**
     * Attached to commentPanel in init; it drives both the panel drag and the control bar drag.
     */
    private final CommentView.DragTouchListener touchListener = new CommentView.DragTouchListener();
    /**
     * DragTouchListener feeds every event here before its own handling, so onDown and onFling run
     * ahead of the drag logic for the same event.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            flungDown = false;
            // A press that lands inside the control bar's on-screen rectangle expands the bar. The
            // null check keeps isTouchInsideBar from dereferencing a missing bar.
            if (controlBar != null && CommentView.isTouchInsideBar(CommentView.this, event)) {
                controlBar.expand();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // A fast downward fling closes the panel
            if (velocityY > 800f) {
                // velocityY is in pixels per second and positive for downward motion, so upward or
                // slower flings fall through to the ACTION_UP threshold logic.
                flungDown = true;
                close();
            }
            return true;
        }
    };
    /**
     * Registered with SoftKeyBoardManager in onStart through registerKeyboardListener.
     */
    private final SoftKeyBoardManager.OnSoftKeyBoardChangeListener keyBoardListener =
            new CommentViewKeyboardListener(this) {
        @Override
        public void keyBoardHide() {
            StringUtils.setButtomTipVisibility(CommentView.this, View.VISIBLE);
            // closePanel and closeInstant set this flag when they hide a visible keyboard. Once
            // the keyboard is gone, the close animation is started again from the panel's current
            // Y and the flag is cleared.
            if (pendingHideOnKeyboard) {
                panelOpen = false;
                animateClose(false);
                pendingHideOnKeyboard = false;
            }
        }

        @Override
        public void keyBoardShow(final int height) {
            // A keyboard shown while the panel is closed is ignored. Otherwise the layout work for
            // the reported height is queued on the main-thread handler rather than run inside the
            // callback.
            if (!panelOpen) {
                return;
            }
            handler.post(new SoftKeyboardLayoutRunnable(this, height));
        }

    };

    /**
     * Main-looper handler for the delayed animateSheet in open and for the keyboard and scrollbar
     * runnables. onDestroy removes all of its pending callbacks.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both values come from onLayout. While they are 0, calcDuration returns 0, so any animation
     * started before the second layout pass is instant.
     */
    private int halfHeight = 0;
    private int totalHeight = 0;

    // Current Y coordinate of the commentPanel, relative to the parent's top
    private int currentY = 0;
    // Space between the commentPanel's bottom and the buttons container's top
    private float offsetY = 0;
    int initialY = 0;
    // Top limit for the commentPanel, keeps it below the status bar
    private int minY = 0;
    /**
     * The top Y at which the panel, the full history view and the buttons (including the bottom
     * inset) all fit above the bottom edge. It is recomputed on every layout.
     */
    private int maxY = 0;
    /**
     * Selects the like tags in showTags and hasTags until setShowType changes it.
     */
    private ShowType showType = ShowType.LIKE;

    /**
     * view showtype
     */
    public enum ShowType {
        LIKE,
        UNLIKE
    }

    /**
     * Every constructor ends in init, which inflates the layout, wires the listeners and leaves
     * the view INVISIBLE.
     */
    public CommentView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * True on large screens outside foldable mode. In that mode the panel rests no higher than
     * halfHeight, both when it opens (animateSheet) and when it is released (ACTION_UP).
     */
    private boolean isBottomInsetActive() {
        final boolean isFoldableMode = DeviceUtils.isFoldableMode(getContext());
        return !isFoldableMode && (DeviceUtils.isLargeScreen(getContext()));
    }

    /**
     * Raises the panel from the bottom (totalHeight) to clampMinY, or to halfHeight in
     * bottom-inset mode when clampMinY is at or above it. For example, with totalHeight 2000 and
     * clampMinY 800, the animation runs 2000 to 800, and onExpandUpdate turns each frame into
     * progress from 0 to 1.
     */
    public static void animateSheet(CommentView commentView) {
        // Any running open, close or midpoint animation is cancelled first so two animators never
        // set the panel's Y at once. The history view is then scrolled back to its top.
        Optional.ofNullable(commentView.animator).ifPresent(ValueAnimator::cancel);
        commentView.commentsScrollView.scrollTo(0, 0);
        int startY = commentView.totalHeight;
        int endY = commentView.clampMinY();
        if (commentView.isBottomInsetActive() && endY <= commentView.halfHeight) {
            endY = commentView.halfHeight;
        }
        boolean goingTop = endY == commentView.halfHeight; // Whether the sheet stops at half height
        int referenceHeightOffset = Math.min(startY, endY); // To determine popup transparency based on subject's coordinate
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(commentView.calcDuration(startY, endY));
        int targetY = endY;
        // endY is reassigned above, so the lambda needs the effectively final copy targetY.
        animator.addUpdateListener(animation -> commentView.onExpandUpdate(targetY, startY, referenceHeightOffset, animation));
        animator.addListener(new CommentViewPopupAnimListener(commentView, goingTop));
        animator.start();
        // Stored so isAnimating and the next open or close can see and cancel it.
        commentView.animator = animator;
    }

    /**
     * Called from onStart once the context is known to yield a FragmentActivity.
     */
    public static void registerKeyboardListener(CommentView commentView, FragmentActivity fragmentActivity) {
        SoftKeyBoardManager.registerListener(fragmentActivity, commentView.keyBoardListener);
    }

    /**
     * The constraint set is cloned from a layout resource and applied to constraintLayout.
     * onSizeChanged picks this hidden variant when a button label is wider than its button's
     * content area.
     */
    public static void applyHiddenLayout(CommentView commentView) {
        if (commentView.constraintLayout != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(commentView.getContext(), R.layout.tip_card_comment_submit_button_toggle_hidden_layout);
            constraintSet.applyTo(commentView.constraintLayout);
        }
    }

    public static void applyShownLayout(CommentView commentView) {
        if (commentView.constraintLayout != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(commentView.getContext(), R.layout.tip_card_comment_submit_button_toggle_show_layout);
            constraintSet.applyTo(commentView.constraintLayout);
        }
    }

    /**
     * Foldable devices in foldable mode, outside a floating window, lose statusBarHeight;
     * everything else returns the height unchanged. For example, 2200 with a status bar of 100
     * gives 2100.
     */
    static int adjustForNavBar(CommentView commentView, int measuredHeight) {
        if (DeviceUtils.isFoldableDevice()) {
            Context context = commentView.getContext();
            boolean isExtreme = DeviceUtils.isFoldableMode(context) && !DeviceUtils.isFloatingWindow(context);
            return isExtreme ? measuredHeight - statusBarHeight : measuredHeight;
        } else {
            return measuredHeight;
        }
    }

    /**
     * No-op when there is no control bar, so callers need not check.
     */
    static void setBarState(CommentView commentView, HwBottomSheet.SheetState state) {
        if (commentView.controlBar != null) {
            commentView.controlBar.setSheetState(state);
        }
    }

    /**
     * Animates the panel from currentY up to clampMinY. currentY and offsetY are set to the target
     * at once, so a layout during the animation already uses the final position. The bar is marked
     * EXPANDED only when the animation ends.
     */
    private void expandSheet() {
        int endY = clampMinY();
        View commentPanel = this.commentPanel;
        float startY = currentY;
        float stopY = endY;
        AnimationController.AnimationListener listener = new AnimationController.AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setBarState(CommentView.this, HwBottomSheet.SheetState.EXPANDED);
            }
        };
        setAnimatedPanelToY(commentPanel, startY, stopY, listener);
        currentY = endY;
        updateOffset();
    }

    @SuppressWarnings({"UnusedReturnValue", "SameParameterValue"})
    private void setAnimatedPanelToY(View targetView, float startY, float stopY,
            AnimationController.AnimationListener listener) {
        // With no view or zero distance no animator starts, so the listener, and with it any
        // onAnimationEnd state change, never runs.
        if (targetView == null || startY == stopY) {
            return;
        }
        // The duration works out to one millisecond per dp travelled. For example, at a density of
        // 3, 300 px gives 300 / 3 = 100 ms.
        float unitTime = CommonUtils.dpToPx(1f);
        // BigDecimal.divide throws ArithmeticException on a zero divisor, so a zero dp size skips
        // the animation.
        if (unitTime == 0f) {
            return;
        }
        float distance = Math.abs(startY - stopY);
        // Rounds half up to whole milliseconds. Unlike calcDuration, this duration has no 300 ms
        // cap.
        long duration = new BigDecimal(distance).divide(new BigDecimal(unitTime), RoundingMode.HALF_UP).longValue();
        ValueAnimator animation = ValueAnimator.ofFloat(startY, stopY);
        animation.setDuration(duration);
        animation.addUpdateListener(new SheetYUpdateListener(targetView));
        animation.addListener(listener);
        animation.start();
    }

    // Slides the commentPanel down to the bottom and hides the view; an instant close uses no duration
    private void animateClose(boolean instant) {
        // Cancels any open or midpoint animation so it cannot keep moving the panel while it
        // slides down.
        Optional.ofNullable(animator).ifPresent(ValueAnimator::cancel);
        // The start is read from the view rather than currentY because expandSheet sets currentY
        // before its animation finishes.
        int fromY = (int) commentPanel.getY();
        int toY = totalHeight;
        // An instant close still runs the animator with zero duration, so the start and end
        // callbacks below fire as usual.
        int duration = instant ? 0 : calcDuration(fromY, toY);
        int referenceHeightOffset = Math.min(fromY, toY); // To determine popup transparency based on subject's coordinate
        ValueAnimator animator = ValueAnimator.ofInt(fromY, toY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            int animatedY = (Integer) animation.getAnimatedValue();
            commentPanel.setY(animatedY);
            // Each frame passes the target, start and current Y to popupListener so it can follow
            // the slide. Nothing is reported when no popup listener was set.
            Optional.ofNullable(popupListener).ifPresent(new PopupProgressConsumer(toY, fromY, animatedY, referenceHeightOffset));
            currentY = animatedY;
        });
        animator.addListener(new CommentViewScrollController(this) {
            @Override
            public void onAnimationStart(Animator animation) {
                Optional.ofNullable(popupListener).ifPresent(PopupDialogFragment.OnPopupDialogListener::onBegin);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The keyboard is hidden and the popup told the slide is over. currentY returns to
                // 0, and open sets it back to totalHeight before the next animation.
                SoftKeyBoardManager.hideKeyboard(inputEdit);
                Optional.ofNullable(popupListener).ifPresent(PopupDialogFragment.OnPopupDialogListener::onEnd);
                currentY = 0;
                pendingHideOnKeyboard = false;
                handler.post(new CommentViewScrollbarDisableRunnable(this));
                setBarState(CommentView.this, HwBottomSheet.SheetState.COLLAPSED);
                // INVISIBLE keeps the closed view hidden until the next open's progress passes 0.1
                // in onExpandUpdate.
                setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
        this.animator = animator;
    }

    // When the control bar was tapped, close the panel if expanded, otherwise expand it
    static boolean toggleSheetState(CommentView commentView) {
        // With no bar this returns true, which makes ACTION_UP skip all drag-release handling.
        TipsControlBar controlBar = commentView.controlBar;
        if (controlBar == null) {
            return true;
        }
        // When collapse() returns false, this method returns false and ACTION_UP falls through to
        // the drag threshold logic. Otherwise the tap closes an expanded sheet or expands any
        // other.
        if (controlBar.collapse()) {
            if (controlBar.getSheetState() == HwBottomSheet.SheetState.EXPANDED) {
                commentView.closePanel();
            } else {
                commentView.expandSheet();
            }
            // Covers the case where expandSheet had no distance to animate, so its end listener
            // never ran to mark the bar EXPANDED.
            if (commentView.currentY == commentView.clampMinY() && commentView.controlBar != null) {
                commentView.controlBar.setSheetState(HwBottomSheet.SheetState.EXPANDED);
            }
            return true;
        }
        return false;
    }

    /**
     * Only animators stored in the animator field count here: those from animateSheet,
     * animateClose and animateToMidpoint. The one started by expandSheet is not tracked.
     */
    static boolean isAnimating(CommentView commentView) {
        return Optional.ofNullable(commentView.animator).filter(ValueAnimator::isRunning).isPresent();
    }

    /**
     * Settles the panel at maxY when that is lower than halfHeight, otherwise at halfHeight. For
     * example, with halfHeight 1000 and maxY 1050 it goes to 1050 with isHalfHeight false; with
     * maxY 600 it goes to 1000. It cancels nothing itself; ACTION_UP calls it only when
     * isAnimating is false.
     */
    static void animateToMidpoint(CommentView commentView) {
        int endY;
        int startY = commentView.currentY;
        boolean isHalfHeight = true;
        if (commentView.maxY > commentView.halfHeight) {
            isHalfHeight = false;
            endY = commentView.maxY;
        } else {
            endY = commentView.halfHeight;
        }
        int duration = commentView.calcDuration(startY, endY);
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(anim -> commentView.updateSheetY(anim));
        animator.addListener(new CommentViewSheetAnimListener(commentView, isHalfHeight));
        animator.start();
        commentView.animator = animator;
    }

    /**
     * Compares the event's raw screen coordinates with the control bar's on-screen rectangle built
     * from its measured size. The bar must be non-null.
     */
    static boolean isTouchInsideBar(CommentView commentView, MotionEvent event) {
        if (event == null) {
            return false;
        }
        commentView.controlBar.getLocationOnScreen(commentView.locationOnScreen);
        Rect barRect = new Rect();
        barRect.left = commentView.locationOnScreen[0];
        barRect.top = commentView.locationOnScreen[1];
        barRect.right = barRect.left + commentView.controlBar.getMeasuredWidth();
        barRect.bottom = barRect.top + commentView.controlBar.getMeasuredHeight();
        Region touchIndicatorRegion = new Region(barRect);
        return touchIndicatorRegion.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * offsetY is the gap between the panel's bottom and the buttons' top. For example, buttons at
     * Y 1850, currentY 1050 and a 200 px panel give 600. onLayout reuses this gap to place the
     * panel.
     */
    final void updateOffset() {
        offsetY = buttonsContainer.getY() - currentY - commentPanel.getMeasuredHeight();
    }

    // Duration scales with the distance and is capped at 300 ms
    private int calcDuration(int startY, int endY) {
        // The scale is the distance from halfHeight to the bottom. For example, with totalHeight
        // 2000 and halfHeight 1000, 500 px takes 150 ms and 1200 px gives 360, capped to 300. A
        // zero distance or an unlaid-out view gives 0.
        int totalDistance = Math.abs(totalHeight - halfHeight);
        int distance = Math.abs(startY - endY);
        if (distance != 0 && totalDistance != 0) {
            int duration = (int) (distance * 1f / totalDistance * 300);
            return duration <= 300 ? duration : 300;
        }
        return 0;
    }

    /**
     * Moves commentPanel with the finger so the touched point stays under it, never above
     * clampMinY. On release it either closes the panel or settles it.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int downY;
        private int lastY;
        private boolean dragging;
        // The total dY from beginning till lastY
        private int totalDy;
        // Last raw touch position, used to move the controlBar along with the finger
        private float lastRawX = 0f;
        private float lastRawY = 0f;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The gesture detector sees the event first, so flungDown is already set by the time
            // ACTION_UP is handled below.
            gestureDetector.onTouchEvent(event);

            // The first pass forwards raw screen deltas to the control bar so it follows the
            // finger independently of the panel.
            if (event != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = event.getRawX() - lastRawX;
                        float deltaY = event.getRawY() - lastRawY;
                        controlBar.onDrag(deltaX, deltaY);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    default:
                        break;
                }
            }

            int dy;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // downY is the touch offset inside the panel, and totalDy and lastY start at
                    // the finger's Y in the parent. For example, a panel at 600 touched 40 px
                    // below its top gives downY 40 and totalDy 640.
                    downY = (int) event.getY();
                    totalDy = lastY = (int) (view.getY() + downY);
                    dragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // Drag-release logic runs only when toggleSheetState did not treat this
                    // release as a bar tap.
                    if (!CommentView.toggleSheetState(CommentView.this)) {
                        boolean dialogMode = isBottomInsetActive();
                        if (!dragging) {
                            break;
                        }
                        // A tap without movement changes nothing. In bottom-inset mode, a panel
                        // released at or above halfHeight also stays where it is.
                        if (dialogMode && currentY <= halfHeight) {
                            break;
                        }
                        int minMaxY = clampMinY();
                        // In dialog mode the panel stops no higher than half of the view
                        if (dialogMode && minMaxY <= halfHeight) {
                            minMaxY = halfHeight;
                        }
                        // The close threshold lies 40% of the way from the resting top to the
                        // bottom. For example, with totalHeight 2000 and resting top 400, the
                        // threshold is 400 + 1600 * 0.4 = 1040, so a release at 1100 closes and
                        // one at 900 snaps back.
                        int height = totalHeight - minMaxY;
                        float factor = 0.4f;
                        int threshold = (int) (minMaxY + height * factor);

                        if (currentY > threshold) {
                            close();
                        } else if (!flungDown && !isAnimating(CommentView.this)) {
                            if (dialogMode) {
                                animateToMidpoint(CommentView.this);
                            } else {
                                expandSheet();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // touchY is the finger's Y in the parent, because event.getY() is relative to
                    // the panel, which moves. Continuing the example, a finger at parent Y 700
                    // makes totalDy 700 and the new panel top 700 - 40 = 660.
                    float panelY = event.getY();
                    int touchY = (int) (view.getY() + panelY);
                    dy = touchY - lastY;
                    if (Math.abs(dy) > 0) {
                        totalDy += dy;
                        int dragDistance = totalDy - downY;
                        int minMaxY = clampMinY();
                        // Dragging above the resting top is clamped to it, so the panel never
                        // rises past clampMinY.
                        if (dragDistance > minMaxY) {
                            currentY = dragDistance;
                        } else {
                            currentY = minMaxY;
                        }
                        view.setY(currentY);
                        updateOffset();
                        dragging = true;
                        lastY = touchY;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Returns the larger of maxY and minY, so the resting top never sits above minY, the
     * status-bar limit.
     */
    private int clampMinY() {
        return maxY < minY ? minY : maxY;
    }

    private void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /**
     * Closes with animation. When the keyboard is up it also hides it and sets
     * pendingHideOnKeyboard, so keyBoardHide starts the close again once the keyboard is gone.
     */
    private void closePanel() {
        // already close
        if (!panelOpen) {
            return;
        }

        if (SoftKeyBoardManager.isKeyboardShown(getContext())) {
            pendingHideOnKeyboard = true;
            SoftKeyBoardManager.hideKeyboard(inputEdit);
        }

        panelOpen = false;
        animateClose(false);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.tip_card_comment_submit_dialog, this, true);
        // These static bar heights are refreshed by every instance's init.
        statusBarHeight = DeviceUtils.getStatusBarHeight();
        navBarHeight = DeviceUtils.getNavigationBarHeight(getContext());

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        buttonsBehavior = new ButtonsBehavior(context, attrs);
        commentsBehavior = new CommentsBehavior(context, attrs);
        constraintLayout = findViewById(R.id.next_tip_card_view);
        submitButton = findViewById(R.id.comment_submit_button);
        buttonsContainer = findViewById(R.id.buttons_container);
        ViewGroup.LayoutParams buttonsLayoutParams = buttonsContainer.getLayoutParams();
        // The behaviors are attached only when the layout params are CoordinatorLayout params;
        // otherwise the children keep their default layout.
        if (buttonsLayoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) buttonsLayoutParams;
            params.setBehavior(buttonsBehavior);
            buttonsContainer.setLayoutParams(params);
        }

        // Button labels are upper-cased using the app's current locale rather than the default
        // one.
        submitButton.setText(getContext().getString(R.string.comment_submit_button).toUpperCase(LocaleUtils.getCurrentLocale()));
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setText(getContext().getString(R.string.report_dialog_cancel).toUpperCase(LocaleUtils.getCurrentLocale()));
        submitButton.setOnClickListener(this::onSubmitClicked);
        cancelButton.setOnClickListener(view -> {
            if (!ClickUtils.isDoubleClick(inputEdit)) {
                clearInput();
                closePanel();
            }
        });
        // Starts disabled; the tag check listener and onTextChanged enable it.
        submitButton.setEnabled(false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        RecyclerView tagsView = findViewById(R.id.comment_tags_container);
        // The tag list does not take part in nested scrolling, and the flexbox manager wraps tags
        // across rows.
        tagsView.setNestedScrollingEnabled(false);
        tagsView.setLayoutManager(flexboxLayoutManager);
        // Turning off change animations stops a tag that is re-bound on a check change from
        // running a change animation.
        if (tagsView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) tagsView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        tagsAdapter = new CommentTagsAdapter();
        // Any checked tag enables submit. With none checked, submit is disabled when
        // EditTextContentFunction yields true for the input, or when there is no input field.
        this.tagsAdapter.setCheckListener(hasChecked -> {
            if (hasChecked) {
                Optional.ofNullable(submitButton).ifPresent(HwButtonEnableConsumer.INSTANCE);
            } else if ((Boolean) Optional.ofNullable(inputEdit).map(EditTextContentFunction.INSTANCE).orElse(true)) {
                Optional.ofNullable(submitButton).ifPresent(HwButtonDisableSecondConsumer.INSTANCE);
            }
        });
        tagsView.setAdapter(this.tagsAdapter);
        controlBar = findViewById(R.id.scrollbar_high_layout);
        controlBar.setOnTouchListener(NoOpTouchListener.INSTANCE);
        commentPanel = findViewById(R.id.scroll_bar_low_layout);
        // Only the panel receives the drag listener; the control bar's listener is
        // NoOpTouchListener.
        commentPanel.setOnTouchListener(touchListener);
        footerView = findViewById(R.id.comment_panel_footer);
        inputEdit = findViewById(R.id.tip_comment_user_input_text);
        inputEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ClickUtils.isDoubleClick(inputEdit);
            }
        });
        // This view is the text watcher for the input; onDestroy removes it again.
        inputEdit.addTextChangedListener(this);

        commentsScrollView = findViewById(R.id.scroll_history_layout);
        ViewGroup.LayoutParams scrollLayoutParams = commentsScrollView.getLayoutParams();
        if (scrollLayoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollLayoutParams;
            params.setBehavior(commentsBehavior);
            commentsScrollView.setLayoutParams(params);
        }
        commentsScrollView.setVerticalScrollBarEnabled(false);
        commentsScrollView.setNestedScrollingEnabled(true);

        TextView textViewTitle = findViewById(R.id.tip_comment_title);
        View fillerviewDialog = findViewById(R.id.tip_comment_title_fillerview);
        // Setting header text layout direction to RTL or LTR.
        textViewTitle.setTextDirection(DeviceUtils3.isRtl(getContext()) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        // The title filler view is hidden unless the tablet feature is on.
        if (!AbilityManager.getInstance().isTabletFeature()) {
            StringUtils.setViewVisible(fillerviewDialog, false);
        }

        // Starts hidden; onExpandUpdate makes it visible during the first open animation.
        setVisibility(INVISIBLE);
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // The comments scroll view skips the base handling
        if (target == commentsScrollView) {
            // Skipping super means CoordinatorLayout does not pass this stop to its children's
            // behaviors.
            return;
        }
        super.onStopNestedScroll(target, type);
    }

    /**
     * Submit listener
     */
    public interface OnCommentSubmitListener {
        /**
         * Invoked when submit is clicked by user
         *
         * @param customTags tags of the adapter
         * @param description text entered by the user
         * @param funNum function number of the comment model
         * @param showType current show type
         */
        void onSubmit(List<CommentTagEntity> customTags, String description, String funNum, ShowType showType);
    }

    /**
     * A double click is ignored. Otherwise the listener receives every tag in the adapter, checked
     * or not, along with the typed text, the model's function number (empty when there is no
     * model) and the current show type.
     */
    public void onSubmitClicked(View view) {
        if (!ClickUtils.isDoubleClick(inputEdit)) {
            Optional.ofNullable(submitListener).ifPresent(submit -> {
                String descText = inputEdit.getText().toString();
                submit.onSubmit(Optional.ofNullable(tagsAdapter).map(BaseQuickAdapter::getData).orElse(CommonUtils.newArrayList()),
                        descText, Optional.ofNullable(commentModel).map(CommentModel::getFunNum).orElse(""),
                        showType);
            });
            // Clearing, closing and the toast run even when no submit listener is set.
            clearInput();
            closePanel();
            DeviceUtils3.showToast(getContext(), R.string.submitted);
        }
    }

    /**
     * Update step for animateToMidpoint. It keeps currentY and offsetY in step with each frame.
     */
    public void updateSheetY(ValueAnimator animation) {
        int offsetY = (int) animation.getAnimatedValue();
        commentPanel.setY(offsetY);
        currentY = offsetY;
        updateOffset();
    }

    /**
     * Update data and view when model got update
     *
     * @param commentModel CommentModel
     */
    public void showTags(CommentModel commentModel) {
        // The model must be non-null. setShowType only calls this when a model is present.
        List<CommentTagEntity> data
                = showType == ShowType.LIKE ? commentModel.getLikeTags() : commentModel.getUnlikeTags();
        if (!CommonUtils.isCollectionEmpty(data)) {
            // Every tag is unchecked and the input cleared so a new show type starts fresh. An
            // empty or null list leaves the input as it was.
            data.forEach(CommentTagUncheckAction.INSTANCE);
            clearInput();
        }
        this.tagsAdapter.setNewData(data);
        // A layout pass follows so onLayout recomputes maxY for the new tag rows.
        requestLayout();
    }

    /**
     * Progress runs from 0 at the start to 1 at the target. For example, from 2000 into 800 with
     * offset 800 gives progress 1 - (offsetY - 800) / 1200, which is 0 at 2000, 0.5 at 1400 and 1
     * at 800. Without a progress listener the view's visibility is not changed here.
     */
    public void onExpandUpdate(int into, int from, int offset, ValueAnimator animation) {
        int offsetY = (int) animation.getAnimatedValue();
        commentPanel.setY(offsetY);
        if (progressListener != null) {
            int distance = Math.abs(into - from);
            if (distance != 0) {
                float progress = 1.0f - ((offsetY - offset) * 1.0f / distance);
                if (progress > 0.1f) { // Make it visible only when it's going to appear on-screen
                    setVisibility(VISIBLE);
                }
                progressListener.onProgress(progress);
            }
        }
        currentY = offsetY;
    }

    /**
     * Makes the next onLayout set offsetY to the history view's height, placing the panel at maxY.
     */
    public void requestHeightInit() {
        this.needsHeightInit = true;
    }

    /**
     * Set show type
     *
     * @param showType showtype
     */
    public void setShowType(ShowType showType) {
        // A null type is ignored. A valid one re-shows the tags when a model is already set.
        if (showType == null) {
            return;
        }
        this.showType = showType;
        Optional.ofNullable(commentModel).ifPresent(this::showTags);
    }

    /**
     * Set comment model
     *
     * @param commentModel CommentModel
     */
    public void setCommentModel(@Nullable CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    /**
     * Set popup dialog listener
     *
     * @param popupListener popup dialog listener
     */
    public void setPopupListener(PopupDialogFragment.OnPopupDialogListener popupListener) {
        // Null is ignored, so a popup listener once set cannot be cleared through this method.
        if (popupListener == null) {
            return;
        }
        this.popupListener = popupListener;
    }

    public void setSubmitListener(CommentView.OnCommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Set on popup progress listener
     *
     * @param progressListener on popup dialog listener
     */
    public void setProgressListener(PopupDialogFragment.OnPopupDialogListener progressListener) {
        // Null is accepted here and turns off progress reporting and the visibility change in
        // onExpandUpdate.
        this.progressListener = progressListener;
    }

    /**
     * Open comment view
     */
    public void open() {
        // Opening twice, or opening without a comment model, does nothing.
        if (this.panelOpen) {
            return;
        }
        if (this.commentModel == null) {
            return;
        }
        Optional.ofNullable(this.submitButton).ifPresent(HwButtonDisableConsumer.INSTANCE);
        this.commentsScrollView.setScrollY(0);
        // currentY starts at the bottom edge to match animateSheet's starting point.
        this.currentY = totalHeight;
        this.panelOpen = true;
        // The animation starts after 100 ms on the main handler. onDestroy removes it if it is
        // still pending.
        this.handler.postDelayed(() -> animateSheet(this), 100L);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Detaches this text watcher from the input and drops every pending handler callback.
        Optional.ofNullable(inputEdit).ifPresent(new CommentViewTextWatcherRemover(this));
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (skipFirstLayout) {
            skipFirstLayout = false;
            return;
        }
        // For example, with totalHeight 2000, buttons 150 including the bottom inset, panel 200
        // and history 600: maxY = 2000 - 950 = 1050. With offsetY 600, endY is 2000 - (350 + 600)
        // = 1050 as well.
        totalHeight = bottom - top;
        int buttonContainerHeight = this.buttonsContainer.getMeasuredHeight();
        buttonContainerHeight += DeviceUtils.getBottomInset(getContext());
        int panelHeight = commentPanel.getMeasuredHeight();
        int historyHeight = commentsScrollView.getMeasuredHeight();

        if (needsHeightInit) {
            offsetY = historyHeight;
            needsHeightInit = false;
        }
        int beforeY = buttonContainerHeight + panelHeight;
        int beforeYWithScrollView = beforeY + historyHeight;
        int afterYWithOffset = (int) (beforeY + offsetY);
        int startY = totalHeight - beforeYWithScrollView;
        int endY = totalHeight - afterYWithOffset;
        maxY = startY;

        // Shifting right by one halves the height, rounding down.
        halfHeight = totalHeight >> 1;
        // Foldable-with-config devices get no top limit, and foldable mode uses the full status
        // bar height. Otherwise only the part of the status bar overlapping the root view counts;
        // when the root starts below it, minY keeps its previous value.
        if (DeviceUtils.isFoldableWithConfig(getContext())) {
            minY = 0;
        } else if (DeviceUtils.isFoldableMode(getContext())) {
            minY = statusBarHeight;
        } else {
            getRootView().getLocationOnScreen(locationOnScreen);
            if (locationOnScreen[1] < statusBarHeight) {
                minY = statusBarHeight - locationOnScreen[1];
            }
        }

        if (panelOpen) {
            // Clamp to available space including status bar
            if (endY < minY) {
                endY = minY;
            }
            // While open, the panel is re-placed at endY on each layout so the gap to the buttons,
            // held in offsetY, is preserved.
            commentPanel.setY(endY);
            currentY = endY;
        }

        // The buttons and history view are positioned relative to the panel after it has moved.
        buttonsBehavior.onDependentViewChanged(this, buttonsContainer, commentPanel);
        commentsBehavior.layoutBelowAnchor(this, commentsScrollView, commentPanel);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // When either label's text is wider than its button's content width, the hidden layout
        // variant is used, otherwise the shown one. Applying it is posted so it runs after the
        // current layout pass.
        if (cancelButton != null && submitButton != null) {
            int cancelBtnTextWidth = StringUtils.getTextWidth(cancelButton);
            int submitBtnTextWidth = StringUtils.getTextWidth(submitButton);
            int cancelBtnContentWidth = cancelButton.getMeasuredWidth() - cancelButton.getPaddingStart()
                    - cancelButton.getPaddingEnd();
            if (submitBtnTextWidth > submitButton.getMeasuredWidth() - submitButton.getPaddingStart()
                    - submitButton.getPaddingEnd() || cancelBtnTextWidth > cancelBtnContentWidth) {
                post(() -> applyHiddenLayout(this));
            } else {
                post(() -> applyShownLayout(this));
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The keyboard listener is registered only when the context passes
        // FragmentActivityPredicate.
        Optional.ofNullable(getContext()).filter(FragmentActivityPredicate.INSTANCE)
                .map(ContextFragmentActivityFunction.INSTANCE)
                .ifPresent(fragmentActivity -> registerKeyboardListener(this, (FragmentActivity) fragmentActivity));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text disables submit only when the adapter passes AdapterHasItemsPredicate. Any
        // text enables it, whatever the tag state.
        if (StringUtils.isEmpty(charSequence.toString())) {
            Optional.ofNullable(tagsAdapter).filter(AdapterHasItemsPredicate.INSTANCE)
                    .ifPresent(adapter ->
                            Optional.ofNullable(submitButton).ifPresent(HwButtonDisableAltConsumer.INSTANCE));
        } else {
            Optional.ofNullable(submitButton).ifPresent(HwButtonEnableAltConsumer.INSTANCE);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is not applied to this view itself but passed on to its children. The footer
        // receives only the top and bottom values.
        Optional.ofNullable(footerView).ifPresent(new ViewPaddingConsumer(top, bottom));
        Optional.ofNullable(commentsScrollView).ifPresent(new ScrollViewPaddingConsumer(left, top, right, bottom));
        Optional.ofNullable(commentPanel).ifPresent(new ScrollViewPaddingConsumer(left, top, right, bottom));
        Optional.ofNullable(buttonsContainer).ifPresent(new ScrollViewPaddingConsumer(left, top, right, bottom));
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Same redirection as setPadding, with start and end instead of left and right.
        Optional.ofNullable(footerView).ifPresent(new ViewPaddingRelativeConsumer(top, bottom));
        Optional.ofNullable(commentsScrollView).ifPresent(new ScrollViewPaddingRelativeConsumer(start, top, end, bottom));
        Optional.ofNullable(commentPanel).ifPresent(new ScrollViewPaddingRelativeConsumer(start, top, end, bottom));
        Optional.ofNullable(buttonsContainer).ifPresent(new ScrollViewPaddingRelativeConsumer(start, top, end, bottom));
    }

    /**
     * Close comment view
     */
    public void close() {
        // Delegates to closePanel, so it is a no-op when the panel is already closed.
        closePanel();
    }

    /**
     * close comment view instantly
     */
    public void closeInstant() {
        // already close
        if (!panelOpen) {
            // Same as closePanel, but the slide runs with zero duration.
            return;
        }

        if (SoftKeyBoardManager.isKeyboardShown(getContext())) {
            pendingHideOnKeyboard = true;
            SoftKeyBoardManager.hideKeyboard(inputEdit);
        }
        panelOpen = false;
        animateClose(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // do nothing
    }

    /**
     * Returns true if the comment model has tags for the current show type, otherwise false
     *
     * @return boolean
     */
    public boolean hasTags() {
        // With no model there are no tags. Otherwise the answer depends on whether the list for
        // the current show type is empty.
        if (commentModel == null) {
            return false;
        }
        return showType == ShowType.LIKE ? !CommonUtils.isCollectionEmpty(commentModel.getLikeTags())
                : !CommonUtils.isCollectionEmpty(commentModel.getUnlikeTags());
    }
}
