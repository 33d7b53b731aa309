/*
 * Plays a looping gesture hint: a hand image slides up and pulses in scale, then two arrow images
 * move apart or together beside a caption. The guide type comes from the guideType layout
 * attribute or is set later, and it picks the arrow icons, caption, arrow constraints and arrow
 * direction. initAnimator builds one sequential animator set from the current height and type. Its
 * listener replays the set until three plays finish or a cancel occurs, then hides the view and
 * tells the end consumer whether it was cancelled. Size changes rebuild the set, and hiding the
 * view stops it.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.util.CommonUtils;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.uikit.animations.interpolator.HwFastOutSlowInInterpolator;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * 自定义控件引导手势动画
 *
 */
public class GuideAnimationView extends FrameLayout {
    /**
     * Arrow margins from the parent edges in dp: 15 for SHRINK and 35 for ZOOM.
     */
    private static final int ARROW_SHRINK_MARGIN_DP = 15;
    private static final int ARROW_ZOOM_MARGIN_DP = 35;
    /**
     * Durations in ms. The parts run one after another, so one play lasts 500 + 150 + 300 = 950
     * ms.
     */
    private static final int HAND_SLIDE_DURATION = 500;
    private static final int HAND_SCALE_DURATION = 150;
    private static final int ARROW_SLIDE_DURATION = 300;
    private static final float ARROW_TRANSLATION_X_DP = 20f;
    private static final float ARROW_TRANSLATION_Y_DP = 8f;
    private static final String PROPERTY_NAME_TRANSLATION_X = "translationX";
    private static final String PROPERTY_NAME_TRANSLATION_Y = "translationY";
    private static final String PROPERTY_NAME_SCALE_X = "scaleX";
    private static final String PROPERTY_NAME_SCALE_Y = "scaleY";
    /**
     * The hand's scale dips to this value in the middle of its pulse, going 1 → 0.85 → 1.
     */
    private static final float HANDLE_SCALE_RADIO = 0.85f;
    /**
     * Fraction of the view height by which the hand starts below its resting place.
     */
    private static final float TRANSLATION_Y_BEGIN_PERCENT = 0.6f;
    /**
     * Number of plays per startAnim call before the view hides itself.
     */
    private static final int ANIM_REPEAT_COUNT = 3;
    private ImageView ivOperationHand;
    private ImageView ivArrowStart;
    private ImageView ivArrowEnd;
    private TextView tvOperateTips;
    private ConstraintLayout guideContainer;

    private Drawable arrowLeftTopDrawable;
    private Drawable arrowRightBottomDrawable;

    /**
     * Counts finished plays. startAnim resets it, but a rebuild after a size change does not.
     */
    private int currentPlayCount;
    /**
     * Set on cancel and cleared at the start of each play; the end consumer receives it.
     */
    boolean isAnimCancel;

    private Consumer<Boolean> onAnimationEndConsumer;

    private Consumer<Boolean> onVisibilityChangedConsumer;

    /**
     * Null before the first build and again after stopAnim cancels a running set; startAnim
     * rebuilds it when null.
     */
    private AnimatorSet dstAnimatorSet;
    /**
     * Latest height from onSizeChanged. It is 0 until the first layout, so a set built before that
     * starts the hand at its resting place.
     */
    private int viewHeight;

    /**
     * 引导动画的手势类型
     *
     */
    public enum GuideType {
        /**
         * 放大
         */
        ZOOM(0),

        /**
         * 缩小
         */
        SHRINK(1);

        /**
         * Compared with the guideType attribute value in init.
         */
        private int code;

        GuideType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private GuideType currentGuideType;

    public GuideAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public GuideAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void changeArrowLayoutStyle() {
        initArrowIconAndText();
        ConstraintSet constraintSet = new ConstraintSet();
        // Copies the inflated constraints so that only the arrow connections set below change.
        constraintSet.clone(guideContainer);
        // 2131296563: id of the view the arrows are placed above and below
        if (currentGuideType == GuideType.ZOOM) {
            // ZOOM puts the start arrow directly above the anchor id and the end arrow directly
            // below it, each 35 dp in from its side.
            constraintSet.connect(ivArrowStart.getId(), ConstraintSet.BOTTOM, 2131296563,
                    ConstraintSet.TOP, 0);
            constraintSet.connect(ivArrowStart.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, CommonUtils.dpToPx(ARROW_ZOOM_MARGIN_DP));
            constraintSet.connect(ivArrowEnd.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    CommonUtils.dpToPx(ARROW_ZOOM_MARGIN_DP));
            constraintSet.connect(ivArrowEnd.getId(), ConstraintSet.TOP, 2131296563, ConstraintSet.BOTTOM, 0);
        } else {
            // SHRINK leaves an 8 dp gap from the anchor and sets each arrow 15 dp in from its
            // side.
            constraintSet.connect(ivArrowStart.getId(), ConstraintSet.BOTTOM, 2131296563,
                    ConstraintSet.TOP,
                    CommonUtils.dpToPx(ARROW_TRANSLATION_Y_DP));
            constraintSet.connect(ivArrowStart.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, CommonUtils.dpToPx(ARROW_SHRINK_MARGIN_DP));
            constraintSet.connect(ivArrowEnd.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    CommonUtils.dpToPx(ARROW_SHRINK_MARGIN_DP));
            constraintSet.connect(ivArrowEnd.getId(), ConstraintSet.TOP, 2131296563, ConstraintSet.BOTTOM,
                    CommonUtils.dpToPx(ARROW_TRANSLATION_Y_DP));
        }
        constraintSet.applyTo(guideContainer);
    }

    /**
     * The guide type comes from the guideType attribute. It defaults to ZOOM when absent, and any
     * code other than ZOOM's maps to SHRINK.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Attaches the layout to this view, so the findViewById calls below search its own
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.guide_animation_view, this, true);
        ivOperationHand = findViewById(R.id.iv_operate_hand);
        tvOperateTips = findViewById(R.id.tv_operate_tips);
        ivArrowStart = findViewById(R.id.iv_arrow_start);
        ivArrowEnd = findViewById(R.id.iv_arrow_end);
        guideContainer = findViewById(R.id.parent_guide_container);
        arrowLeftTopDrawable = context.getDrawable(R.drawable.ic_draw_arrow_left_top);
        arrowRightBottomDrawable = context.getDrawable(R.drawable.ic_draw_arrow_right_bottom);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuideAnimationView);
        if (array.getInt(R.styleable.GuideAnimationView_guideType, GuideType.ZOOM.getCode())
                == GuideType.ZOOM.getCode()) {
            // currentGuideType starts null, so this first call always applies the type and builds
            // an animator with a height of 0.
            setGuideType(GuideType.ZOOM);
        } else {
            setGuideType(GuideType.SHRINK);
        }
        array.recycle();
    }

    private void initAnimListener() {
        if (dstAnimatorSet == null) {
            return;
        }
        // Each newly built set gets its own listener here.
        dstAnimatorSet.addListener(new AnimationController.AnimationListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                isAnimCancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Every end is counted, including an end caused by a cancel.
                currentPlayCount++;
                // Example: the third end brings the count to 3, so the view hides instead of
                // replaying. A cancel ends the loop on any play.
                if (isAnimCancel || currentPlayCount >= ANIM_REPEAT_COUNT) {
                    // Hiding runs onVisibilityChanged, which calls stopAnim.
                    GuideAnimationView.this.setVisibility(GONE);
                    Optional.ofNullable(onAnimationEndConsumer).ifPresent(o -> o.accept(isAnimCancel));
                    return;
                }
                // Replays the same set; onAnimationStart clears the cancel flag again.
                dstAnimatorSet.start();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                isAnimCancel = false;
                super.onAnimationStart(animator);
            }
        });
    }

    private void initAnimator() {
        // 初始化箭头位置
        ivArrowStart.setTranslationX(0);
        ivArrowStart.setTranslationY(0);
        ivArrowEnd.setTranslationX(0);
        ivArrowEnd.setTranslationY(0);
        // Example: in a 400 px tall view the hand starts 240 px below its place and slides to 0.
        float handStartOffset = TRANSLATION_Y_BEGIN_PERCENT * viewHeight;
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(ivOperationHand, PROPERTY_NAME_TRANSLATION_Y,
                handStartOffset, 0).setDuration(HAND_SLIDE_DURATION);
        PropertyValuesHolder scaleXAnim = PropertyValuesHolder.ofFloat(PROPERTY_NAME_SCALE_X, 1f, HANDLE_SCALE_RADIO,
                1f);
        PropertyValuesHolder scaleYAnim = PropertyValuesHolder.ofFloat(PROPERTY_NAME_SCALE_Y, 1f, HANDLE_SCALE_RADIO,
                1f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(ivOperationHand, scaleXAnim, scaleYAnim)
                .setDuration(HAND_SCALE_DURATION);
        float arrowTranslationX = CommonUtils.dpToPx(ARROW_TRANSLATION_X_DP);
        float arrowTranslationY = CommonUtils.dpToPx(ARROW_TRANSLATION_Y_DP);
        // ZOOM negates both offsets, so the start arrow moves left and up while the end arrow
        // moves right and down, away from each other. SHRINK keeps them positive, so the arrows
        // move toward each other.
        if (currentGuideType != GuideType.SHRINK) {
            arrowTranslationX = -arrowTranslationX;
        }
        if (currentGuideType != GuideType.SHRINK) {
            arrowTranslationY = -arrowTranslationY;
        }
        PropertyValuesHolder translationXAnim1 = PropertyValuesHolder.ofFloat(PROPERTY_NAME_TRANSLATION_X, 0,
                arrowTranslationX);
        PropertyValuesHolder translationYAnim1 = PropertyValuesHolder.ofFloat(PROPERTY_NAME_TRANSLATION_Y, 0,
                arrowTranslationY);
        ObjectAnimator arrowStartAnim = ObjectAnimator
                .ofPropertyValuesHolder(ivArrowStart, translationXAnim1, translationYAnim1)
                .setDuration(ARROW_SLIDE_DURATION);
        PropertyValuesHolder translationXAnim2 = PropertyValuesHolder.ofFloat(PROPERTY_NAME_TRANSLATION_X, 0,
                -arrowTranslationX);
        PropertyValuesHolder translationYAnim2 = PropertyValuesHolder.ofFloat(PROPERTY_NAME_TRANSLATION_Y, 0,
                -arrowTranslationY);
        ObjectAnimator arrowEndAnim = ObjectAnimator
                .ofPropertyValuesHolder(ivArrowEnd, translationXAnim2, translationYAnim2)
                .setDuration(ARROW_SLIDE_DURATION);
        AnimatorSet arrowAnimatorSet = new AnimatorSet();
        arrowAnimatorSet.playTogether(arrowStartAnim, arrowEndAnim);
        dstAnimatorSet = new AnimatorSet();
        // The interpolator is set on the whole set, so it applies to each child animation.
        dstAnimatorSet.setInterpolator(new HwFastOutSlowInInterpolator());
        // Order: hand slide, then hand pulse, then both arrows together.
        dstAnimatorSet.playSequentially(translationAnim, scaleAnim, arrowAnimatorSet);
        initAnimListener();
    }

    private void initArrowIconAndText() {
        if (currentGuideType == GuideType.ZOOM) {
            ivArrowStart.setImageDrawable(arrowLeftTopDrawable);
            ivArrowEnd.setImageDrawable(arrowRightBottomDrawable);
            tvOperateTips.setText(AppContext.getContext().getString(R.string.guide_zoom_text));
        } else {
            ivArrowStart.setImageDrawable(arrowRightBottomDrawable);
            ivArrowEnd.setImageDrawable(arrowLeftTopDrawable);
            tvOperateTips.setText(AppContext.getContext().getString(R.string.guide_shrink_text));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is stored before rebuilding so the hand's start offset matches the new size.
        this.viewHeight = h;
        boolean wasRunning = dstAnimatorSet != null && dstAnimatorSet.isRunning();
        if (wasRunning) {
            // Listeners are removed first, so this cancel does not count a play, hide the view or
            // call the end consumer.
            dstAnimatorSet.removeAllListeners();
            dstAnimatorSet.cancel();
        }
        initAnimator();
        // A set that was playing starts over with the new height, and the play count carries over.
        if (wasRunning) {
            dstAnimatorSet.start();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both hidden states stop the animation; becoming VISIBLE again does not restart it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnim();
        }
    }

    /**
     * 设置引导动画的手势类型
     *
     * @param guideType 手势类型
     */
    public void setGuideType(GuideType guideType) {
        if (guideType == null) {
            return;
        }
        // Setting the same type again does nothing, so layout and animator are rebuilt only on a
        // real change.
        if (currentGuideType == guideType) {
            return;
        }
        currentGuideType = guideType;
        // Order: restyle the arrows, cancel a running set, then build a new set for the new
        // direction. A set that was running is not restarted.
        changeArrowLayoutStyle();
        stopAnim();
        initAnimator();
    }

    /**
     * 设置动画结束的监听
     *
     * @param consumer 动画结束消费者
     */
    public void setOnAnimationEndConsumer(Consumer<Boolean> consumer) {
        // Null is ignored, so an earlier consumer cannot be cleared this way.
        if (consumer == null) {
            return;
        }
        onAnimationEndConsumer = consumer;
    }

    /**
     * 设置可见性变化监听
     *
     * @param consumer 可见性变化消费者
     */
    public void setOnVisibilityChangedConsumer(Consumer<Boolean> consumer) {
        if (consumer == null) {
            return;
        }
        onVisibilityChangedConsumer = consumer;
    }

    /**
     * 外部启动动画
     */
    public void startAnim() {
        if (dstAnimatorSet == null) {
            initAnimator();
        }
        // The count is reset before the running check, so a call during a play restarts the
        // three-play count without restarting the set.
        currentPlayCount = 0;
        if (dstAnimatorSet.isRunning()) {
            return;
        }
        dstAnimatorSet.start();
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        if (dstAnimatorSet != null && dstAnimatorSet.isRunning()) {
            // Cancelling fires the listener's cancel and end callbacks, which hide the view and
            // report true to the end consumer. The set is then dropped so the next startAnim
            // builds a new one. A set that is built but not running is kept.
            dstAnimatorSet.cancel();
            dstAnimatorSet = null;
        }
    }
}
