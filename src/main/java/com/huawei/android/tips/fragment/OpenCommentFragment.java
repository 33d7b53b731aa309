/*
 * Shows a bottom sheet where the user checks comment tags and may type extra text, then passes
 * them to a submit listener. initViews wires the views, and every position calculation runs
 * through runAfterLayout, which re-measures heights before calling back. show slides the bar from
 * rootHeight up to its expanded Y. Drags on the bar, taps and flings move, snap or dismiss it, and
 * submit or close clears the input and slides it down. currentY mirrors the bar's Y and is written
 * by every drag, animation and layout callback. slideAnimator holds the latest animation, and
 * isShowing guards show and dismiss against repeated calls.
 */
package com.huawei.android.tips.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.view.design.FlowLayoutManager;
import com.huawei.android.tips.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.R;
import com.huawei.android.tips.adapter.BaseRecyclerViewAdapter;
import com.huawei.android.tips.adapter.BaseViewHolder;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.utils.AnimUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewStateUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.view.design.KeyboardUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class OpenCommentFragment extends PopupDialogFragment implements TextWatcher {
    /**
     * Tablets use the fixed value 79 in place of the queried height. The value serves as the
     * lowest allowed top and as notch padding.
     */
    private int statusBarHeight;
    private EditText sayMoreEditText;
    private Drawable currentIndicator;
    View buttonsFrame;
    private View buttonsLayout;
    /**
     * Y of the slide bar inside the root view. It is kept in step by drags, per-frame animation
     * updates and layout callbacks.
     */
    int currentY;
    View popupBackground;
    private Button submitButton;
    private Button dismissButton;
    private ValueAnimator slideAnimator;
    private GestureDetector gestureDetector;
    /**
     * Smallest Y the sheet may reach. It is set after layout from how far the root overlaps the
     * status bar, and is 0 on tablets and in split screen.
     */
    int minTop;
    int contentTop;
    int navigationBarHeight;
    int tagsBottomSpacing;
    private CommentSubmitListener submitListener;
    NestedScrollView tagsScrollView;
    private Drawable upMiddleAnim;
    private Drawable upDownAnim;
    private Drawable middleDownAnim;
    private Drawable downMiddleAnim;
    private Drawable middleUpAnim;
    private ImageView slideIcon;
    View slideBar;
    private View commentsLayout;
    private BaseWindowStateUpdateActivity.WindowState windowState;
    private CommentTagAdapter tagAdapter;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These height fields stay 0 until MeasureLayoutListener runs, so any position math before the
     * first layout pass works on zeros.
     */
    int contentHeight = 0;
    int halfHeight = 0;
    int rootHeight = 0;
    int keyboardHeight = 0;
    int buttonsHeight = 0;
    int slideBarHeight = 0;
    int tagsHeight = 0;
    /**
     * Set true only inside show's layout callback, and false when the sheet starts sliding down.
     */
    boolean isShowing = false;
    /**
     * Cleared on every touch down and set by a fast downward fling, so the following ACTION_UP
     * does not also start a snap animation.
     */
    private boolean isFlung = false;
    /**
     * Read and cleared by KeyboardHeightListener.onKeyboardHidden to slide the sheet down once the
     * keyboard is gone.
     */
    boolean dismissAfterKeyboardHidden = false;
    private SlideTouchListener slideTouchListener = new SlideTouchListener();
    /**
     * Rotation angle from the last window state that triggered a full re-placement. It starts at
     * 0.
     */
    private int lastAngle = 0;
    /**
     * Receives every slide-bar touch, fed by SlideTouchListener before it checks the keyboard.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent event) {
            isFlung = false;
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            // Taps are ignored during a slide animation and while the icon is gone.
            if (event != null && !isAnimating() && slideIcon != null && !ViewStateUtils.isViewGone(slideIcon)) {
                // With the keyboard up, a tap only closes the keyboard.
                if (isKeyboardShowing()) {
                    KeyboardUtils.hideSoftInput(sayMoreEditText);
                } else {
                    // getRawX and getRawY are screen coordinates, so the icon's bounds are built
                    // in screen space from getLocationOnScreen and its measured size.
                    int[] location = new int[2];
                    slideIcon.getLocationOnScreen(location);
                    Rect rect = new Rect();
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = rect.left + slideIcon.getMeasuredWidth();
                    rect.bottom = rect.top + slideIcon.getMeasuredHeight();
                    // only taps on the slide icon itself toggle the sheet
                    if (new Region(rect).contains((int) event.getRawX(), (int) event.getRawY())) {
                        // When the indicator shows the expanded state, a tap dismisses. Any other
                        // indicator makes the tap expand the sheet.
                        if (currentIndicator != middleDownAnim && currentIndicator != upDownAnim) {
                            animateToExpanded();
                        } else {
                            dismiss();
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            // Positive velocityY means downward. Only a downward fling faster than 800 dismisses,
            // and upward flings are ignored.
            if (velocityY > 800.0F) {
                isFlung = true;
                dismiss();
            }
            return true;
        }
    };

    /**
     * submitComment passes every adapter item, checked or not, so the receiver must read isCheck
     * itself.
     */
    public interface CommentSubmitListener {
        void submitData(List<CommentTagEntity> tags, String text);
    }

    public interface TagCheckListener {
        void notifyHasCheckedTags(boolean hasCheckedTags);
    }

    /**
     * False before any animation has been started.
     */
    private boolean isAnimating() {
        return Optional.ofNullable(slideAnimator).filter(ValueAnimator::isRunning).isPresent();
    }

    private boolean isKeyboardShowing() {
        return WebUtils.isSoftKeyboardShowing(getContext());
    }

    /**
     * currentY jumps to the target at once rather than following each frame, so during the motion
     * it already holds the destination.
     */
    private void animateToExpanded() {
        letIndicateAnimStart(middleDownAnim);
        int expandedY = getExpandedY();
        AnimUtils.animateViewY(slideBar, currentY, expandedY, -1L);
        currentY = expandedY;
    }

    /** Snaps a floating window sheet either to its content top or to the middle of the screen. */
    private void animateToNearestPosition() {
        int startY = currentY;
        int targetY;
        // Example with root 2000 and half 1000: contentTop 1100 snaps to 1100, while contentTop
        // 600 stops at 1000 so the sheet stays in the lower half.
        if (contentTop > halfHeight) {
            targetY = contentTop;
            letIndicateAnimStart(middleDownAnim);
        } else {
            targetY = halfHeight;
            letIndicateAnimStart(downMiddleAnim);
        }
        ValueAnimator animator = ValueAnimator.ofInt(startY, targetY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(getAnimDuration(startY, targetY));
        // updateSlideY keeps currentY equal to the drawn Y on each frame.
        animator.addUpdateListener(animation -> updateSlideY(animation));
        animator.start();
        // Kept so isAnimating can see it and animateSlideDown or show can cancel it.
        slideAnimator = animator;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clearing the text disables submit only when no tag is checked. Any non-empty text
        // enables it.
        if (StringUtils.isEmpty(charSequence.toString())) {
            Optional.ofNullable(tagAdapter).filter(adapter -> !adapter.hasCheckedTag())
                    .ifPresent(adapter -> disableSubmitButton());
        } else {
            Optional.ofNullable(submitButton).ifPresent(button -> button.setEnabled(true));
        }
    }

    final void disableSubmitButton() {
        Optional.ofNullable(submitButton).ifPresent(button -> button.setEnabled(false));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private int getExpandedY() {
        // Returns the larger of contentTop and minTop. Example: contentTop 1100 with minTop 60
        // gives 1100, while content taller than the root (contentTop -100) gives minTop.
        return contentTop < minTop ? minTop : contentTop;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_open_comment;
    }

    private void letIndicateAnimStart(Drawable drawable) {
        // Passing the current drawable again does nothing, so repeated move events do not restart
        // the animation. A null icon or drawable is skipped, and the drawables are null if
        // initViews had no context.
        if (slideIcon != null && drawable != null && drawable != currentIndicator) {
            slideIcon.setImageDrawable(drawable);
            if (drawable instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) drawable).start();
            }
            currentIndicator = drawable;
        }
    }

    final void submitComment() {
        if (!ViewStateUtils.isViewGone(sayMoreEditText)) {
            Optional.ofNullable(submitListener).ifPresent(listener -> {
                // The text is read before clearInput empties the field. A missing adapter yields
                // an empty tag list.
                String text = sayMoreEditText.getText().toString();
                listener.submitData((List) Optional.ofNullable(tagAdapter).map(BaseRecyclerViewAdapter::getItems)
                        .orElse(CollectionUtils.emptyList()), text);
            });
            clearInput();
            hideAndReset();
        }
    }

    final void clearAndHide() {
        if (!ViewStateUtils.isViewGone(sayMoreEditText)) {
            clearInput();
            hideAndReset();
        }
    }

    private void clearInput() {
        if (sayMoreEditText != null) {
            sayMoreEditText.setText("");
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected final void initViews() {
        // 8 dp converted to pixels, added below the tags content when the height is measured.
        tagsBottomSpacing = (int) UiUtils.dp2px(getContext(), 8);
        isShowing = false;
        statusBarHeight = UiUtils.isTablet() ? 79 : WebUtils.getStatusBarHeight(getContext());
        navigationBarHeight = UiUtils.getNavigationBarHeight(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_comment_tags);
        FlowLayoutManager flexboxLayoutManager = new FlowLayoutManager(getHostActivity());
        flexboxLayoutManager.setFlexDirection(FlowLayoutManager.DIRECTION_ROW);
        flexboxLayoutManager.setFlexWrap(FlowLayoutManager.WRAP);
        flexboxLayoutManager.setJustifyContent(FlowLayoutManager.JUSTIFY_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new CommentTagAdapter(getHostActivity());
        // Unchecking the last tag disables submit only if the text is empty, and a missing edit
        // text counts as empty.
        tagAdapter.setTagListener(hasChecked -> {
            if (hasChecked) {
                Optional.ofNullable(submitButton).ifPresent(button -> button.setEnabled(true));
            } else if (Optional.ofNullable(sayMoreEditText)
                    .map(editText -> StringUtils.isEmpty(editText.getText().toString()))
                    .orElse(Boolean.TRUE)) {
                Optional.ofNullable(submitButton).ifPresent(button -> button.setEnabled(false));
            }
        });
        recyclerView.setAdapter(tagAdapter);
        submitButton = (Button) findViewById(R.id.btn_submit);
        dismissButton = (Button) findViewById(R.id.btn_dismiss);
        UiUtils.setButtonText(submitButton, getResources().getString(R.string.submit));
        UiUtils.setButtonText(dismissButton, getResources().getString(R.string.close));
        submitButton.setOnClickListener(view -> submitComment());
        dismissButton.setOnClickListener(view -> clearAndHide());
        // Submit starts disabled until a tag is checked or text is typed.
        submitButton.setEnabled(false);
        // The keyboard listener is registered only when there is a host activity.
        Optional.ofNullable(getHostActivity())
                .ifPresent(activity -> KeyboardUtils.setKeyboardListener(activity, new KeyboardHeightListener(this)));
        Optional.ofNullable(getContext()).ifPresent(context -> {
            upMiddleAnim = context.getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
            upDownAnim = context.getDrawable(R.drawable.hwbottomsheet_up_down_anim);
            middleDownAnim = context.getDrawable(R.drawable.hwbottomsheet_middle_down_anim);
            downMiddleAnim = context.getDrawable(R.drawable.hwbottomsheet_dowm_middle_anim);
            middleUpAnim = context.getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
        });
        popupBackground = findViewById(R.id.view_popupDialogBg);
        commentsLayout = findViewById(R.id.srl_comments);
        buttonsFrame = findViewById(R.id.fl_buttons);
        buttonsLayout = findViewById(R.id.ll_buttons);
        slideIcon = (ImageView) findViewById(R.id.iv_slideIcon);
        // Returning false leaves the event to the icon's normal touch handling.
        slideIcon.setOnTouchListener((view, event) -> isSlideIconTouchConsumed());
        slideBar = findViewById(R.id.fl_slideBar);
        sayMoreEditText = (EditText) findViewById(R.id.et_say_more);
        sayMoreEditText.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(hasFocus));
        sayMoreEditText.addTextChangedListener(this);
        // Drags on the slide bar move the sheet, and the same listener feeds the gesture detector.
        slideBar.setOnTouchListener(slideTouchListener);
        tagsScrollView = (NestedScrollView) findViewById(R.id.nsv_tags);
        tagsScrollView.setVerticalScrollBarEnabled(false);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        View sayMoreLayout = findViewById(R.id.fl_say_more);
        textView.setTextDirection(UiUtils.isRtl(getHostActivity()) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        // While the say-more field is gone, the submit and close buttons do nothing.
        sayMoreLayout.setVisibility(Utils.isChinaROM() && UiUtils.isSayMoreSupported() ? View.VISIBLE : View.GONE);
        ViewUtils.setMarginBottom(buttonsLayout, NotchUtils.isNavigationBarExist(getContext()) ? navigationBarHeight : 0);
        // After the first measurement the sheet starts off-screen at rootHeight. On phones, a root
        // whose top is at 0 under an 80 status bar gets minTop 80. A root already below the status
        // bar keeps the current minTop.
        runAfterLayout(() -> {
            currentY = rootHeight;
            if (!DeviceUtils2.isTablet(getHostActivity()) && !DeviceUtils.isSplitScreenMode(getHostActivity())) {
                int[] location = new int[2];
                getRootViewOptional().ifPresent(rootView -> {
                    rootView.getLocationOnScreen(location);
                    int top = location[1];
                    // keep the sheet below the status bar
                    if (top < statusBarHeight) {
                        minTop = statusBarHeight - top;
                    }
                });
            } else {
                minTop = 0;
            }
        });
        // Bottom padding follows the keyboard height only when a navigation bar exists and the
        // device is not a tablet.
        applyBottomInset(DeviceUtils.hasNavigationBar(getHostActivity()));
    }

    static final boolean isSlideIconTouchConsumed() {
        return false;
    }

    final void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewStateUtils.isViewGone(sayMoreEditText);
        }
    }

    /**
     * Multi-window mode counts as not floating, even if the floating-window check would pass.
     */
    private boolean isFloatingWindow() {
        Optional hostActivity = Optional.ofNullable(getHostActivity());
        if (hostActivity.filter((Predicate<Activity>) Activity::isInMultiWindowMode).isPresent()) {
            return false;
        }
        return hostActivity.filter((Predicate<Context>) DeviceUtils2::isFloatingWindowMode).isPresent();
    }

    private void applyBottomInset(boolean enabled) {
        // A disabled inset or a tablet gets zero padding. Otherwise UiUtils.observeKeyboardHeight
        // supplies the padding through its callback.
        if (!enabled || DeviceUtils2.isTablet(getHostActivity())) {
            setBottomPadding(0);
        } else {
            UiUtils.observeKeyboardHeight(getRootView(), padding -> setBottomPadding(padding));
        }
    }

    private void setBottomPadding(int padding) {
        // The same bottom padding goes to the buttons frame, the slide bar and the comments
        // layout.
        ViewUtils.setPaddingBottom(buttonsFrame, padding);
        ViewUtils.setPaddingBottom(slideBar, padding);
        ViewUtils.setPaddingBottom(commentsLayout, padding);
    }

    public final void setSubmitListener(CommentSubmitListener commentSubmitListener) {
        this.submitListener = commentSubmitListener;
    }

    public final void setTags(List<CommentTagEntity> list) {
        // A non-empty list has every tag unchecked and the text cleared, which changes the
        // caller's entities. A null or empty list still reaches the adapter, and the text is kept.
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(entity -> entity.setCheck(false));
            clearInput();
        }
        Optional.ofNullable(tagAdapter).ifPresent(adapter -> adapter.setItems(list));
    }

    void runAfterLayout(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        // Each call adds a new MeasureLayoutListener, so the callback runs once, after the next
        // layout pass and with fresh heights. Without a root view it never runs.
        getRootViewOptional().ifPresent(view -> view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new MeasureLayoutListener(this, view, onGlobalLayoutListener)));
    }

    /** Scales the duration to the travelled distance, capped at 300 ms. */
    private int getAnimDuration(int from, int to) {
        int duration = 300;
        // The half-screen distance rootHeight minus halfHeight counts as a full 300 ms.
        int range = Math.abs(rootHeight - halfHeight);
        int distance = Math.abs(from - to);
        if (distance == 0) {
            duration = 0;
        } else {
            // Example with root 2000 and half 1000: a distance of 500 gives 150 ms. A distance of
            // 1500 gives 450, which is over the cap, so it stays 300. A zero range makes the float
            // division infinite, the cast gives Integer.MAX_VALUE, and the result is 300.
            int scaled = (int) (distance * 1.0F / range * 300.0F);
            if (scaled <= 300) {
                duration = scaled;
            }
        }
        return duration;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Forces a layout pass on the whole window. Layout passes are what fire global-layout
        // callbacks registered by runAfterLayout.
        Optional.ofNullable(getHostActivity()).map(Activity::getWindow).map(Window::getDecorView)
                .ifPresent(View::requestLayout);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaches this TextWatcher so text changes stop reaching the fragment after its views are
        // destroyed.
        Optional.ofNullable(sayMoreEditText).ifPresent(editText -> editText.removeTextChangedListener(this));
    }

    final void updateSlideY(ValueAnimator valueAnimator) {
        int y = (Integer) valueAnimator.getAnimatedValue();
        slideBar.setY(y);
        currentY = y;
    }

    final void animateSlideDown() {
        // Cancels any running slide first so that two animators never write the bar's Y and
        // currentY at once.
        Optional.ofNullable(slideAnimator).ifPresent(ValueAnimator::cancel);
        int startY = currentY;
        int endY = rootHeight;
        int animDuration = getAnimDuration(startY, endY);
        int min = Math.min(startY, endY);
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animDuration);
        animator.addUpdateListener(valueAnimator -> {
            int y = (Integer) valueAnimator.getAnimatedValue();
            slideBar.setY(y);
            if (showListener != null) {
                int distance = Math.abs(endY - startY);
                if (distance != 0) {
                    // Progress goes from 1 at the start to 0 at the end. Example: from 1000 to
                    // 2000, y 1500 reports 0.5. A zero-length move reports nothing.
                    showListener.onSlide(1.0F - (y - min) * 1.0F / distance);
                }
            }
            currentY = y;
        });
        animator.addListener(new AnimUtils.AnimatorEndAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                Optional.ofNullable(OpenCommentFragment.this.showListener).ifPresent(PopupDialogFragment.PopupListener::onShow);
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // The keyboard is closed and onHide is sent once the sheet is fully down.
                // requestLayout is posted to the main looper so it runs after this callback
                // returns.
                KeyboardUtils.hideSoftInput(OpenCommentFragment.this.sayMoreEditText);
                Optional.ofNullable(OpenCommentFragment.this.showListener).ifPresent(PopupDialogFragment.PopupListener::onHide);
                OpenCommentFragment.this.currentY = 0;
                OpenCommentFragment.this.mainHandler.post(() -> OpenCommentFragment.this.slideBar.requestLayout());
            }
        });
        animator.start();
        slideAnimator = animator;
    }

    @Override
    public final void show() {
        // Calls made while already showing are ignored. Submit is disabled and the comment list
        // scrolled to the top before the sheet appears.
        if (!isShowing) {
            Optional.ofNullable(submitButton).ifPresent(button -> button.setEnabled(false));
            commentsLayout.setScrollY(0);
            runAfterLayout(() -> {
                currentY = rootHeight;
                isShowing = true;
                Optional.ofNullable(slideAnimator).ifPresent(ValueAnimator::cancel);
                tagsScrollView.scrollTo(0, 0);
                int startY = currentY;
                int targetY = getExpandedY();
                // In a floating window the sheet opens no higher than halfway. Example: expandedY
                // 400 with half 1000 becomes 1000.
                if (isFloatingWindow() && targetY <= halfHeight) {
                    targetY = halfHeight;
                }
                // The indicator reflects the target: the half-height stop uses downMiddleAnim, and
                // any other target uses middleDownAnim.
                if (targetY == halfHeight) {
                    letIndicateAnimStart(downMiddleAnim);
                } else {
                    letIndicateAnimStart(middleDownAnim);
                }
                int min = Math.min(startY, targetY);
                ValueAnimator animator = ValueAnimator.ofInt(startY, targetY);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(getAnimDuration(startY, targetY));
                int endY = targetY;
                animator.addUpdateListener(valueAnimator -> {
                    int y = (Integer) valueAnimator.getAnimatedValue();
                    slideBar.setY(y);
                    if (hideListener != null) {
                        int distance = Math.abs(endY - startY);
                        if (distance != 0) {
                            // Progress rises from 0 at the off-screen start to 1 at the target.
                            // Example: from 2000 to 1100, y 1550 reports 0.5.
                            hideListener.onSlide(1.0F - (y - min) * 1.0F / distance);
                        }
                    }
                    currentY = y;
                });
                // ShowAnimatorListener sends onShow and onHide to hideListener around this entry
                // animation.
                animator.addListener(new ShowAnimatorListener(this));
                animator.start();
                slideAnimator = animator;
            });
        }
    }

    @Override
    public final void dismiss() {
        // With the keyboard up, only the keyboard is closed and the pending flag is cleared, so
        // the sheet stays up until the next dismiss.
        if (isShowing) {
            dismissAfterKeyboardHidden = false;
            if (WebUtils.isSoftKeyboardShowing(getContext())) {
                KeyboardUtils.hideSoftInput(sayMoreEditText);
            } else {
                isShowing = false;
                animateSlideDown();
            }
        }
    }

    private void hideAndReset() {
        if (isShowing) {
            // With the keyboard up, it also marks dismissAfterKeyboardHidden for
            // KeyboardHeightListener.onKeyboardHidden and closes the keyboard.
            if (WebUtils.isSoftKeyboardShowing(getContext())) {
                dismissAfterKeyboardHidden = true;
                KeyboardUtils.hideSoftInput(sayMoreEditText);
            }
            isShowing = false;
            animateSlideDown();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The keyboard is closed before the configuration is applied. A re-placement follows only
        // when the window sits at START in portrait.
        if (WebUtils.isSoftKeyboardShowing(getContext())) {
            KeyboardUtils.hideSoftInput(sayMoreEditText);
        }
        super.onConfigurationChanged(configuration);
        Optional.ofNullable(windowState)
                .filter(state -> state.getLocation() == BaseWindowStateUpdateActivity.WindowLocation.START)
                .filter(state -> state.getRotation().isPortrait())
                .ifPresent(state -> refreshLayout());
    }

    final void refreshLayout() {
        updateSlidePosition();
    }

    @Override
    public final void onWindowStateChanged(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateChanged(windowState);
        this.windowState = windowState;
        BaseWindowStateUpdateActivity.NavigationBarState navigationBarState = windowState.getNavigationBarState();
        BaseWindowStateUpdateActivity.WindowLocation location = windowState.getLocation();
        BaseWindowStateUpdateActivity.WindowRotation rotation = windowState.getRotation();
        boolean isPortrait = rotation.isPortrait();
        int barHeight = navigationBarState.getNavigationBarHeight();
        boolean barVisible = navigationBarState.isNavigationBarShown();
        // The buttons get a bottom margin equal to the navigation bar height only in a full window
        // that is portrait, on a tablet or in special screen mode.
        if (location == BaseWindowStateUpdateActivity.WindowLocation.FULL
                && (isPortrait || UiUtils.isTablet() || DeviceUtils.isSpecialScreenMode(getContext()))) {
            ViewUtils.setMarginBottom(buttonsLayout, barVisible ? barHeight : 0);
        } else {
            ViewUtils.setMarginBottom(buttonsLayout, 0);
        }
        applyBottomInset(rotation.isPortrait());
        if (!DeviceUtils2.isTablet(getHostActivity()) && NotchUtils.hasNotchInScreen(getContext())) {
            // pad the notch side when the notch is at the start of the rotated screen
            Supplier supplier = () -> windowState.getLocation().isStart() && windowState.getRotation().isR90()
                    || windowState.getLocation().isEnd() && windowState.getRotation().isR270()
                    ? Integer.valueOf(statusBarHeight) : Integer.valueOf(0);
            getRootViewOptional().ifPresent(view -> {
                ViewUtils.setPaddingStart(view, (Integer) supplier.get());
                ViewUtils.setPaddingEnd(view, 0);
            });
        }
        // An unchanged angle outside a floating window only nudges a full-window sheet. A new
        // angle or a floating window re-places the sheet at its expanded Y.
        int angle = rotation.getAngle();
        if (lastAngle == angle && location != BaseWindowStateUpdateActivity.WindowLocation.FLOAT) {
            if (location == BaseWindowStateUpdateActivity.WindowLocation.FULL) {
                runAfterLayout(() -> {
                    if (isShowing) {
                        int targetY = getExpandedY();
                        int shiftedY;
                        // Example: bar shown, height 120, currentY 1100 and expanded 1100 give a
                        // shifted 980, below the target, so the target stays 1100 and then becomes
                        // 1101. With the bar hidden, 1220 is used.
                        if (barVisible) {
                            shiftedY = currentY - barHeight;
                        } else {
                            shiftedY = currentY + barHeight;
                        }
                        if (shiftedY >= targetY) {
                            targetY = shiftedY;
                        }
                        // The +1 keeps the requested move from ever having zero length.
                        if (targetY == currentY) {
                            targetY++;
                        }
                        AnimUtils.animateViewY(slideBar, currentY, targetY, 50L);
                        currentY = targetY;
                    }
                });
            }
        } else {
            lastAngle = angle;
            updateSlidePosition();
        }
    }

    private void updateSlidePosition() {
        // Moves the bar directly without animation and only while showing. In a floating window
        // the Y is clamped to no higher than halfHeight.
        runAfterLayout(() -> {
            if (isShowing) {
                int expandedY = getExpandedY();
                currentY = expandedY;
                if (isFloatingWindow()) {
                    currentY = expandedY < halfHeight ? halfHeight : expandedY;
                }
                slideBar.setY(currentY);
                slideBar.requestLayout();
            }
        });
    }

    /**
     * Holds CommentTagEntity items. Each bound tag view shows its entity's check state, and the
     * listener hears whether any tag in the list is checked.
     */
    static final class CommentTagAdapter extends BaseRecyclerViewAdapter {
        private TagCheckListener tagCheckListener;

        @Override
        public final void bindItem(@NonNull BaseViewHolder baseViewHolder, @NonNull Object item, int position) {
            // getItem returns an Optional, so a position with no item binds nothing.
            getItem(position).ifPresent(entity -> baseViewHolder.setChecked(R.id.tv_tag_content,
                    ((CommentTagEntity) entity).isCheck()));
        }

        CommentTagAdapter(Context context) {
            super(context);
        }

        final void setTagListener(TagCheckListener tagCheckListener) {
            this.tagCheckListener = tagCheckListener;
        }

        @Override
        protected final View createItemView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.view_comment_tag_item, viewGroup, false);
        }

        final void setTagChecked(CommentTagEntity commentTagEntity, boolean checked) {
            commentTagEntity.setCheck(checked);
            // The listener gets the state of the whole list, not of this one tag.
            Optional.ofNullable(tagCheckListener).ifPresent(listener -> listener.notifyHasCheckedTags(hasCheckedTag()));
        }

        private boolean hasCheckedTag() {
            // Scans every item and stops at the first checked one. An empty list gives false.
            for (Object item : getItems()) {
                if (((CommentTagEntity) item).isCheck()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Works in the parent's coordinates: the bar's Y plus the touch Y within the bar. It consumes
     * every event.
     */
    private final class SlideTouchListener implements View.OnTouchListener {
        private int downY;
        private int lastY;
        private int touchY;
        private boolean moved;

        private SlideTouchListener() {
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Runs before the keyboard check, so taps and flings are still seen while the keyboard
            // is up, but dragging is not.
            gestureDetector.onTouchEvent(motionEvent);
            if (!isKeyboardShowing()) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // downY is the finger's offset inside the bar, and touchY is the same
                        // point in parent coordinates.
                        downY = (int) motionEvent.getY();
                        touchY = (int) (view.getY() + downY);
                        lastY = touchY;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A touch with no movement is left to the gesture listener's tap handling
                        // and does not snap.
                        if (moved) {
                            boolean floating = isFloatingWindow();
                            // In a floating window, a bar released at or above halfway stays where
                            // it is.
                            if (floating && currentY <= halfHeight) {
                                break;
                            }
                            int targetY = getExpandedY();
                            if (floating && targetY <= halfHeight) {
                                targetY = halfHeight;
                            }
                            // dragged more than 40% of the way down: dismiss
                            int dismissThreshold = (int) ((rootHeight - targetY) * 0.4F + (float) targetY);
                            if (currentY > dismissThreshold) {
                                dismiss();
                                break;
                            }
                            // No snap if a fling already dismissed the sheet or a slide is still
                            // running.
                            if (!isFlung && !isAnimating()) {
                                if (floating) {
                                    animateToNearestPosition();
                                    break;
                                }
                                animateToExpanded();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        int y = (int) (view.getY() + motionEvent.getY());
                        int delta = y - lastY;
                        if (Math.abs(delta) > 0) {
                            // Example: a press 30 inside a bar at 1100 gives touchY 1130. After a
                            // 50 move, touchY is 1180 and the new Y is 1150, so the finger keeps
                            // its offset.
                            touchY = delta + touchY;
                            int newY = touchY - downY;
                            int expandedY = getExpandedY();
                            // The bar cannot be dragged above its expanded Y and is clamped there.
                            if (newY > expandedY) {
                                currentY = newY;
                            } else {
                                currentY = expandedY;
                            }
                            view.setY(currentY);
                            // The indicator shows middle at exactly halfHeight, up when above
                            // halfway but not at the top limit, and down otherwise.
                            if (currentY == halfHeight) {
                                letIndicateAnimStart(upMiddleAnim);
                            } else if (currentY != expandedY && currentY < halfHeight) {
                                letIndicateAnimStart(middleUpAnim);
                            } else {
                                letIndicateAnimStart(middleDownAnim);
                            }
                            moved = true;
                            lastY = y;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return true;
        }
    }
}
