/*
 * Image view for a bottom-sheet handle that plays animated vector drawables as the sheet moves
 * between COLLAPSED, ANCHORED and EXPANDED, and shifts its image while dragged. expand starts the
 * current state's open animation and arms dragging; onDrag then adds damped, clamped offsets that
 * draw applies as a canvas translation; collapse plays the close animation and eases the offsets
 * back to zero. setSheetState picks a transition drawable from the old and new states, and the
 * accessibility description is rebuilt from the current state whenever an event is populated.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.detail.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

import java.util.Locale;

public class TipsControlBar extends AppCompatImageView {
    /**
     * Current image shift in pixels applied in draw; onDrag adds to it, expand zeroes it and
     * collapse shrinks it to zero.
     */
    float offsetX;
    float offsetY;
    /**
     * Open and close animations per state, chosen by pickDrawable for expand and collapse.
     */
    private Drawable expandedOpenDrawable;
    private Drawable expandedCloseDrawable;
    private Drawable collapsedOpenDrawable;
    private Drawable collapsedCloseDrawable;
    private Drawable anchoredOpenDrawable;
    private Drawable anchoredCloseDrawable;
    /**
     * Transition animations that setSheetState picks from the old and new state.
     */
    private Drawable expandedToCollapsedDrawable;
    private Drawable expandedToHalfDrawable;
    private Drawable anchoredToExpandedDrawable;
    private Drawable anchoredToCollapsedDrawable;
    private Drawable anchoredToExpandedDrawableAlt;
    private Drawable otherStateDrawable;
    /**
     * Eases the collapse offset animation; it stays null when the resource is missing, and a null
     * interpolator makes ValueAnimator interpolate linearly.
     */
    private Interpolator animationInterpolator;
    private String accessibilityTemplate = "";
    private String anchoredDescription = "";
    private String expandedDescription = "";
    private String collapsedDescription = "";
    /**
     * True after an expand that started an animated drawable and until the next collapse; onDrag
     * and collapse do nothing while it is false.
     */
    private boolean isAnimating = false;
    /**
     * Drag limits in pixels, 12 dp horizontally and 5 dp vertically, computed in initResources.
     */
    private float maxOffsetX;
    private float maxOffsetY;

    /**
     * The state starts as COLLAPSED.
     */
    private HwBottomSheet.SheetState sheetState = HwBottomSheet.SheetState.COLLAPSED;

    public TipsControlBar(@NonNull Context context) {
        super(context);
        initResources(context);
    }

    public TipsControlBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public TipsControlBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * Every constructor calls this, so strings, drawables and limits are all loaded before the
     * view is first drawn or dragged.
     */
    private void initResources(@NonNull Context context) {
        accessibilityTemplate = context.getString(R.string.accessibility_settings_state_template);
        expandedDescription = context.getString(R.string.scenetips_statusbar_handle_state_expanded);
        anchoredDescription = context.getString(R.string.scenetips_statusbar_handle_state_anchored);
        collapsedDescription = context.getString(R.string.scenetips_statusbar_handle_state_collapsed);

        expandedOpenDrawable = context.getDrawable(R.drawable.second_level_expanded_opened);
        expandedCloseDrawable = context.getDrawable(R.drawable.second_level_expanded_closed);
        collapsedOpenDrawable = context.getDrawable(R.drawable.second_level_collapsed_opened);
        collapsedCloseDrawable = context.getDrawable(R.drawable.second_level_collapsed_closed);
        anchoredOpenDrawable = context.getDrawable(R.drawable.second_level_anchored_opened);
        anchoredCloseDrawable = context.getDrawable(R.drawable.second_level_anchored_closed);

        try {
            animationInterpolator = AnimationUtils.loadInterpolator(context, R.anim.pathlist_interpolator);
        } catch (Resources.NotFoundException e) {
            Logger.error("loadInterpolator error");
        }

        anchoredToExpandedDrawable = context.getDrawable(R.drawable.collapsed_to_expanded);
        anchoredToCollapsedDrawable = context.getDrawable(R.drawable.expanded_to_collapsed);
        expandedToHalfDrawable = context.getDrawable(R.drawable.second_level_expanded_to_half);
        expandedToCollapsedDrawable = context.getDrawable(R.drawable.second_level_expanded_to_collapsed);
        anchoredToExpandedDrawableAlt = context.getDrawable(R.drawable.anim_collapsed_to_expand_pad);
        otherStateDrawable = context.getDrawable(R.drawable.anim_expand_to_anchored_pad);
        // The static entry handle is shown until the first animation replaces it.
        setImageDrawable(context.getDrawable(R.drawable.second_level_entry_handle));

        // Example: at density 3.0 the limits are 36 px and 15 px.
        maxOffsetX = 12 * context.getResources().getDisplayMetrics().density;
        maxOffsetY = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the open drawable (forward) or the close drawable for the current state. Other
     * states return null, and callers skip null through their instanceof checks.
     */
    private Drawable pickDrawable(boolean isForward) {
        switch (sheetState) {
            case COLLAPSED:
                return isForward ? collapsedOpenDrawable : collapsedCloseDrawable;
            case ANCHORED:
                return isForward ? anchoredOpenDrawable : anchoredCloseDrawable;
            case EXPANDED:
                return isForward ? expandedOpenDrawable : expandedCloseDrawable;
            default:
                return null;
        }
    }

    private void animateDrawable(Drawable targetDrawable) {
        // Anything that is not an AnimatedVectorDrawable, including null, is ignored and the
        // current image stays.
        if (!(targetDrawable instanceof AnimatedVectorDrawable)) {
            return;
        }
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) targetDrawable;
        setImageDrawable(drawable);
        drawable.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Translating the canvas before super.draw moves the whole image by the drag offset
        // without a new layout pass.
        canvas.translate(offsetX, offsetY);
        super.draw(canvas);
    }

    public HwBottomSheet.SheetState getSheetState() {
        return sheetState;
    }

    public void expand() {
        Drawable drawable = pickDrawable(true);
        // isAnimating is set only when an animated drawable started, so states without one never
        // enable dragging or collapse.
        if (drawable instanceof AnimatedVectorDrawable) {
            setImageDrawable(drawable);
            ((AnimatedVectorDrawable) drawable).start();
            isAnimating = true;
        }
        // Offsets restart from zero so each drag begins from the unshifted position.
        offsetY = offsetX = 0.0f;
    }

    public boolean collapse() {
        // Without a pending expand this returns false and changes nothing, so no close animation
        // plays.
        if (!isAnimating) {
            return false;
        }
        Drawable drawable = pickDrawable(false);
        if (drawable instanceof AnimatedVectorDrawable) {
            setImageDrawable(drawable);
            ((AnimatedVectorDrawable) drawable).start();
        }
        // The easing animator is built only when the image has actually moved.
        if (Float.compare(offsetX, 0) != 0 || Float.compare(offsetY, 0) != 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(250);
            animator.setInterpolator(animationInterpolator);
            animator.addListener(new ControlBarAnimatorListener(this));
            animator.addUpdateListener(animation -> {
                if (animation == null) {
                    return;
                }
                if (!(animation.getAnimatedValue() instanceof Float)) {
                    return;
                }
                // Each frame multiplies the current offsets by the animated value, so the decay
                // compounds: offsetX 10 becomes 8 at 0.8, then 4 at 0.5, and 0 at the final value.
                float scale = (Float) animation.getAnimatedValue();
                offsetX *= scale;
                offsetY *= scale;
                invalidate();
            });
            animator.start();
        }
        // Cleared at once rather than at animation end, so drags during the easing no longer move
        // the image.
        isAnimating = false;
        return true;
    }

    void onDrag(float deltaX, float deltaY) {
        if (!isAnimating) {
            return;
        }
        // Deltas are damped to a tenth horizontally and a twenty-fifth vertically before clamping.
        offsetX += deltaX * 0.1f;
        offsetY += deltaY * 0.04f;
        // Clamping keeps the sign: at density 3, offsetX 30 plus a delta of 100 gives 40, limited
        // to 36, and -40 would become -36.
        offsetX = Math.abs(offsetX) > maxOffsetX ? ((Float.compare(offsetX, 0) >= 0) ? maxOffsetX : -maxOffsetX) :
                offsetX;
        offsetY = Math.abs(offsetY) > maxOffsetY ? ((Float.compare(offsetY, 0) >= 0) ? maxOffsetY : -maxOffsetY) :
                offsetY;
        invalidate();
    }

    public void setSheetState(HwBottomSheet.SheetState newState) {
        if (newState == null) {
            return;
        }
        // A null or repeated state neither replays an animation nor changes sheetState.
        if (sheetState == newState) {
            return;
        }
        // The switch reads the old state.
        switch (sheetState) {
            case COLLAPSED:
                // From COLLAPSED, a move to ANCHORED uses the alternate expand drawable and any
                // other target uses otherStateDrawable.
                if (newState == HwBottomSheet.SheetState.ANCHORED) {
                    animateDrawable(anchoredToExpandedDrawableAlt);
                } else {
                    animateDrawable(otherStateDrawable);
                }
                break;
            case ANCHORED:
                // From ANCHORED, EXPANDED and every other target each get their own transition.
                if (newState == HwBottomSheet.SheetState.EXPANDED) {
                    animateDrawable(anchoredToExpandedDrawable);
                } else {
                    animateDrawable(anchoredToCollapsedDrawable);
                }
                break;
            case EXPANDED:
                // From EXPANDED, ANCHORED plays the half transition and any other target the
                // collapse transition.
                if (newState == HwBottomSheet.SheetState.ANCHORED) {
                    animateDrawable(expandedToHalfDrawable);
                } else {
                    animateDrawable(expandedToCollapsedDrawable);
                }
                break;
            default:
                break;
        }
        // The new state is stored after the animation is chosen, so pickDrawable and the
        // accessibility text follow it from now on.
        sheetState = newState;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "";
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }
        super.onPopulateAccessibilityEvent(event);
        // Starts from the raw template; a null template skips setting any description at all.
        String stateShortHand = accessibilityTemplate;
        if (stateShortHand == null) {
            return;
        }
        switch (sheetState) {
            case COLLAPSED:
                // Locale.ENGLISH keeps number formatting inside the template the same whatever the
                // device locale.
                stateShortHand = String.format(Locale.ENGLISH, accessibilityTemplate, collapsedDescription);
                break;
            case ANCHORED:
                stateShortHand = String.format(Locale.ENGLISH, accessibilityTemplate, anchoredDescription);
                break;
            case EXPANDED:
                stateShortHand = String.format(Locale.ENGLISH, accessibilityTemplate, expandedDescription);
                break;
            // Any other state leaves the unformatted template as the description.
            default:
                break;
        }
        if (stateShortHand == null) {
            return;
        }
        setContentDescription(stateShortHand);
    }
}
