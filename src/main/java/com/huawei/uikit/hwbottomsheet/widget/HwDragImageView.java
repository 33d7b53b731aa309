package com.huawei.uikit.hwbottomsheet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import java.util.Locale;

/**
 * HwDragImageView
 * <p>
 * Interactive component layer, the state of the drag image view, the coordinate offset and other
 * </p>
 */
public class HwDragImageView extends ImageView {
    // Animation duration
    private static final int ANIMATION_DURATION = 250;

    // Interpolator
    private Interpolator openInterpolator;

    private static final int MAX_OFFSET_X_DP = 12;

    private static final int MAX_OFFSET_Y_DP = 5;

    // Coordinate values
    float offsetX;
    float offsetY;

    // Values of the coordinate do not exceed this maximum value.
    private float maxOffsetX;
    private float maxOffsetY;

    // Coefficient value of the damping effect
    private static final float X_DAMPING = 0.1f;

    private static final float Y_DAMPING = 0.04f;

    // Hover position used when the pointer has left the view.
    private static final float NO_POSITION = -1.0f;

    private static final int SHEET_STATE_COUNT = 2;

    private float hoverX;
    private float hoverY;

    // Refer to HwBottomSheet
    private HwBottomSheet bottomSheet;

    // Description template that is filled with the current state description
    private String expandDescriptionTemplate = "";

    // Description of the half state
    private String stateOneDescription = "";

    // Description of the expanded state
    private String stateTwoDescription = "";

    // Description of the packed state
    private String stateThreeDescription = "";

    // Animation played when a drag starts in the half state
    private Drawable stateOneOpenDrawable;

    // Animation played when a drag starts in the expanded state
    private Drawable stateTwoOpenDrawable;

    // Animation played when a drag starts in the packed state
    private Drawable stateThreeOpenDrawable;

    // Animation played when a drag ends in the half state
    private Drawable stateOneCloseDrawable;

    // Animation played when a drag ends in the packed state
    private Drawable stateThreeCloseDrawable;

    // Animation played when a drag ends in the expanded state
    private Drawable stateTwoCloseDrawable;

    // Mark the state of the drag independently.
    private boolean dragging = false;

    /**
     * HwDragImageView
     *
     * @param context  context
     * @param attrs    attribute set
     * @param defStyle default style attribute
     */
    public HwDragImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * HwDragImageView
     *
     * @param context  context
     * @param attrs attribute set
     */
    public HwDragImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * HwDragImageView
     *
     * @param context  context
     */
    public HwDragImageView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(@NonNull Context context) {
        loadDescriptions(context);
        loadDrawables(context);
        // The dp limits are converted to pixels. At density 3 this gives 36 px horizontally and 15
        // px vertically.
        maxOffsetX = MAX_OFFSET_X_DP * context.getResources().getDisplayMetrics().density;
        maxOffsetY = MAX_OFFSET_Y_DP * context.getResources().getDisplayMetrics().density;
    }

    private void loadDrawables(@NonNull Context context) {
        // Initiates the drawn drawable or vector animation drawable independently for each state.
        stateTwoOpenDrawable = context.getDrawable(2131165394);
        stateTwoCloseDrawable = context.getDrawable(2131165395);
        stateThreeOpenDrawable = context.getDrawable(2131165389);
        stateThreeCloseDrawable = context.getDrawable(2131165390);
        stateOneOpenDrawable = context.getDrawable(2131165399);
        stateOneCloseDrawable = context.getDrawable(2131165400);

        openInterpolator = AnimationUtils.loadInterpolator(context, 2131427336);
    }

    /**
     * Initialize HwBottomSheet reference
     *
     * @param bottomSheet the owning bottom sheet
     */
    void setBottomSheet(@NonNull HwBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    private void loadDescriptions(Context context) {
        expandDescriptionTemplate = context.getString(2131820668);
        stateTwoDescription = context.getString(2131820667);
        stateOneDescription = context.getString(2131820669);
        stateThreeDescription = context.getString(2131820670);
    }

    private void startDrag() {
        animateDrawable(getDragDrawable(true), true);
        // Offsets restart at zero so each drag accumulates from the rest position.
        offsetX = 0.0f;
        offsetY = 0.0f;
    }

    /**
     * Updates the flag for dragging the interaction.
     */
    void resetDragging() {
        // This clears the flag without playing the close animation or springing back, unlike
        // endDrag.
        dragging = false;
    }

    private void endDrag() {
        // The dragging flag is set only when the open drawable was an AnimatedVectorDrawable.
        // Otherwise a drag never starts, moves are ignored and ending it does nothing.
        if (!dragging) {
            return;
        }
        animateDrawable(getDragDrawable(false), false);
        springBack();
        // The flag is cleared last, after the close animation and spring back have been started.
        dragging = false;
    }

    /**
     * Rebound drag layout animation
     */
    void springBack() {
        // Determining whether the controller is in an uninteractable state
        if (bottomSheet == null || bottomSheet.isDragDisabled()) {
            return;
        }

        // Executes the animation only when the drag offset is not zero.
        if (Float.compare(offsetX, 0.0f) != 0 || Float.compare(offsetY, 0.0f) != 0) {
            // The animator counts from 1 down to 0 over 250 ms. It runs only when there is an
            // offset to return from.
            ValueAnimator springBackAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            springBackAnimator.setDuration(ANIMATION_DURATION);
            springBackAnimator.setInterpolator(openInterpolator);
            springBackAnimator.addListener(new SpringBackAnimatorListener(this));
            springBackAnimator.addUpdateListener(new SpringBackUpdateListener(this));
            springBackAnimator.start();
        }
    }

    /**
     * draw
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    public void draw(Canvas canvas) {
        // A null canvas draws nothing.
        if (canvas == null) {
            return;
        }
        if (bottomSheet == null || bottomSheet.isDragDisabled()) {
            super.draw(canvas);
            return;
        }
        // The canvas is shifted before drawing, so the whole image moves by the current offset.
        // When dragging is disabled the offset is ignored.
        canvas.translate(offsetX, offsetY);
        super.draw(canvas);
    }

    /**
     * Callback before accessibility status
     *
     * @param event A {@link AccessibilityEvent} describing the event to dispatch. This
     *              event may be altered arbitrarily.
     */
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // The current control status and the current state Populate the control
        if (event == null || bottomSheet == null) {
            return;
        }
        super.onPopulateAccessibilityEvent(event);

        // If the sheet state matches none of the cases, the unformatted template is used as the
        // description.
        String currentDescription = expandDescriptionTemplate;
        if (currentDescription == null) {
            return;
        }
        HwBottomSheet.SheetState state = bottomSheet.getSheetState();
        switch (state) {
            case EXPANDED:
                // A fixed locale keeps the formatting of the template independent of the device
                // locale.
                currentDescription = String.format(Locale.ENGLISH, expandDescriptionTemplate, stateTwoDescription);
                break;
            case ANCHORED:
                currentDescription = String.format(Locale.ENGLISH, expandDescriptionTemplate, stateOneDescription);
                break;
            case COLLAPSED:
                currentDescription = String.format(Locale.ENGLISH, expandDescriptionTemplate, stateThreeDescription);
                break;
            default:
                break;
        }
        if (currentDescription == null) {
            return;
        }
        setContentDescription(currentDescription);
    }

    /**
     * AccessibilityClassName
     *
     * @return String
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return "";
    }

    private Drawable getDragDrawable(boolean isDrawStart) {
        if (bottomSheet == null || bottomSheet.isDragDisabled()) {
            return null;
        }

        // Select the corresponding drawable based on the value of state
        Drawable dragDrawable = null;
        HwBottomSheet.SheetState state = bottomSheet.getSheetState();
        switch (state) {
            case EXPANDED:
                dragDrawable = isDrawStart ? stateTwoOpenDrawable : stateTwoCloseDrawable;
                break;

            case ANCHORED:
                dragDrawable = isDrawStart ? stateOneOpenDrawable : stateOneCloseDrawable;
                break;

            case COLLAPSED:
                dragDrawable = isDrawStart ? stateThreeOpenDrawable : stateThreeCloseDrawable;
                break;
            default:
                break;
        }

        return dragDrawable;
    }

    void animateDrawable(Drawable drawable, boolean isDragging) {
        if (bottomSheet == null || bottomSheet.isDragDisabled()) {
            return;
        }
        // Only an AnimatedVectorDrawable replaces the image and is started. Any other drawable, or
        // null, leaves the image unchanged.
        if (drawable != null && drawable instanceof AnimatedVectorDrawable) {
            setImageDrawable(drawable);
            ((AnimatedVectorDrawable) drawable).start();
            if (isDragging) {
                dragging = true;
            }
        }
    }

    /**
     * Obtains status indicating whether drag interaction is being performed.
     *
     * @return Dragging status
     */
    boolean isDragging() {
        return dragging;
    }

    /**
     * Update the offset coordinates.
     *
     * @param x Horizontal offset
     * @param y Vertical offset
     */
    void moveOffset(float x, float y) {
        // Determining whether the controller is in an uninteractable state
        if (bottomSheet == null || bottomSheet.isDragDisabled() || !dragging) {
            return;
        }

        // Damping makes the image follow only a fraction of the finger. A 100 px move shifts it 10
        // px horizontally but only 4 px vertically.
        offsetX += x * X_DAMPING;
        offsetY += y * Y_DAMPING;
        // Each offset is clamped to its maximum, keeping the sign. For example, at density 2
        // maxOffsetX is 24 px. A raw move of 300 adds 30, which is clamped to 24, and -300 gives
        // -24.
        offsetX = Math.abs(offsetX) > maxOffsetX ? Float.compare(offsetX, 0.0f) >= 0 ?
                maxOffsetX : -maxOffsetX : offsetX;
        offsetY = Math.abs(offsetY) > maxOffsetY ? Float.compare(offsetY, 0.0f) >= 0 ?
                maxOffsetY : -maxOffsetY : offsetY;
        invalidate();
    }

    /**
     * onTouchEvent
     *
     * @param event The MotionEvent object containing full information about the event.
     * @return true if the event was handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (bottomSheet == null || bottomSheet.isDragDisabled()) {
            return super.onTouchEvent(event);
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the press starts a drag. Move events are not handled here, and offsets
                // change only through moveOffset.
                if (!bottomSheet.isDragStartBlocked()) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // If the drag helper is missing or still dragging, the cancel is ignored, so the
                // dragging flag and the offsets stay as they are.
                if (bottomSheet == null || bottomSheet.getViewDragHelper() == null
                        || bottomSheet.getViewDragHelper().getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                    break;
                }
                endDrag();
                break;
            default:
                break;
        }
        // Every event still reaches the ImageView, so its own touch handling and return value are
        // kept.
        return super.onTouchEvent(event);
    }

    /**
     * onHoverEvent
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The base handler runs first and its result is returned unchanged. This method only
        // records the pointer position.
        boolean isSuperHandled = super.onHoverEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                hoverX = event.getRawX();
                hoverY = event.getRawY();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                hoverX = NO_POSITION;
                hoverY = NO_POSITION;
                break;
            default:
                break;
        }

        return isSuperHandled;
    }

    /**
     * Clears the hovered state when the last hover position lies outside this view.
     */
    void updateHoverState() {
        // A hover exit stores -1 for both coordinates, so a value at or below zero means there is
        // no last position to test. The check also stops when the view is not hovered.
        if (Float.compare(hoverX, 0.0f) <= 0 || Float.compare(hoverY, 0.0f) <= 0 || !isHovered()) {
            return;
        }
        // getLocationOnScreen fills two slots, x then y, so this array must hold at least two
        // entries; the count constant happens to equal that length.
        int[] location = new int[SHEET_STATE_COUNT];
        getLocationOnScreen(location);
        // Positions are raw screen coordinates, the same space as getLocationOnScreen. A point
        // exactly on an edge counts as inside, so the view stays hovered.
        if (Float.compare(hoverX, location[0]) < 0 || Float.compare(hoverX, location[0] + getWidth()) > 0 ||
                Float.compare(hoverY, location[1]) < 0 || Float.compare(hoverY, location[1] + getHeight()) > 0) {
            setHovered(false);
        }
    }

    /**
     * These are the close drawables, giving the image shown for each state. The result is null
     * when dragging is disabled or the state is unknown.
     */
    Drawable getStateDrawable(HwBottomSheet.SheetState state) {
        if (state == null) {
            return null;
        }
        if (bottomSheet == null || bottomSheet.isDragDisabled()) {
            return null;
        }

        Drawable stateDrawable = null;
        switch (state) {
            case ANCHORED:
                stateDrawable = stateOneCloseDrawable;
                break;
            case EXPANDED:
                stateDrawable = stateTwoCloseDrawable;
                break;
            case COLLAPSED:
                stateDrawable = stateThreeCloseDrawable;
                break;
            default:
                break;
        }
        return stateDrawable;
    }
}
