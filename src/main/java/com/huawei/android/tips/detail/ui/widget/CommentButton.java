/*
 * Renders a row of praise, unlike and optional comment controls. It rearranges its
 * ConstraintLayout according to how much horizontal space the localized labels need. The
 * constructor reads a mode attribute, inflates one of two layouts, uppercases the label strings
 * and attaches click binders. Once onSizeChanged reports a width, mode 1 goes through updateLayout
 * to pick compact, wide or narrow, and any other mode picks default, split or stacked. Each
 * arrangement is applied later via post, using a ConstraintSet cloned from a layout resource. The
 * compact, wide and narrow variants report back to the optional layout change listener. bindState
 * shows a stored comment state as the selected state of the praise and unlike layouts.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Consumer;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;

import java.util.Locale;
import java.util.Optional;

/**
 * comment button view, this will auto adjust layout for each comment layout.
 */
public class CommentButton extends FrameLayout {
    /**
     * default mode.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Layout family read from the CommentButton styleable: 1 selects the adaptive
     * compact/wide/narrow family, any other value the default/split/stacked family.
     */
    private int mode;

    /**
     * Width from the last onSizeChanged; it stays 0 until the first size pass, which keeps
     * updateLayout from choosing a layout too early.
     */
    private int viewWidth;
    /**
     * Last non-null state passed to bindState.
     */
    private CommentStateEntity commentState;

    private OnLayoutChangeListener layoutChangeListener;
    private ConstraintLayout rootLayout;
    private LinearLayout praiseLayout;
    private LinearLayout unlikeLayout;
    private TextView praiseCountView;
    private TextView unlikeCountView;
    private TextView commentCountView;

    private Consumer<View> replyClickListener;
    private Consumer<View> praiseClickListener;
    private Consumer<View> unlikeClickListener;

    /**
     * Whether the comment label takes part in layout; it is read by updateLayout's width sum and
     * by the apply methods when they set comment_count visibility.
     */
    private boolean commentVisible = false;

    /**
     * constructor.
     *
     * @param context context
     */
    public CommentButton(@NonNull Context context) {
        // Passes null attributes, so mode falls back to the styleable defaults or 1.
        this(context, null);
    }

    /**
     * Compares the width the labels need, with and without the comment label, against viewWidth.
     * It then posts one of the compact, wide or narrow layouts. It returns early while any needed
     * view is missing or no width has been measured yet.
     */
    private void updateLayout() {
        if (praiseLayout == null || unlikeLayout == null
                || commentCountView == null || viewWidth == 0) {
            return;
        }
        int praiseTextWidth = StringUtils.getTextWidth(praiseCountView);
        int unlikeTextWidth = StringUtils.getTextWidth(unlikeCountView);
        int commentTextWidth = StringUtils.getTextWidth(commentCountView);
        // Each label is given 36dp (8dp for the comment) plus a shared 12dp and the horizontal
        // padding. At 1 px per dp with no padding, labels of 60, 70 and 80 px sum to
        // 60+36+70+36+80+8+12 = 302.
        int viewWithComment = praiseTextWidth
                + CommonUtils.dpToPx(36)
                + unlikeTextWidth
                + CommonUtils.dpToPx(36)
                + (commentVisible ? commentTextWidth + CommonUtils.dpToPx(8) : 0)
                + CommonUtils.dpToPx(12)
                + getPaddingStart()
                + getPaddingEnd();

        // if (view content width > viewWidth) use wide layout, else use compact layout
        int viewWithoutComment = viewWithComment - (commentVisible
                ? (commentTextWidth + CommonUtils.dpToPx(8)) : 0);
        // Continuing the example, the total without the comment is 302 - 88 = 214. A 320 px width
        // picks compact, 250 px picks wide, and 200 px picks narrow.
        boolean fitWithoutComment = viewWithoutComment <= viewWidth;
        if (viewWithComment > viewWidth) {
            // if still not fit without the comment, this will use Narrow layout.
            // else use Wide layout.
            if (fitWithoutComment) {
                // post defers the constraint change to a later message-loop turn instead of
                // applying it inside the current size or visibility callback.
                post(() -> {
                    CommentButton.applyWideLayout(this);
                });
            } else {
                post(() -> {
                    CommentButton.applyNarrowLayout(this);
                });
            }
        } else {
            post(() -> {
                CommentButton.applyCompactLayout(this);
            });
        }
    }

    /**
     * Reads mode, defaulting to 1, and recycles the TypedArray at once. It then inflates the
     * layout that matches the family onSizeChanged will choose from.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CommentButton);
        mode = attrArray.getInt(0, 1);
        attrArray.recycle();
        if (mode == 1) {
            LayoutInflater.from(context).inflate(R.layout.new_comment_button_default_mode, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.new_comment_button_default_mode_compat_old, this, true);
        }
        // Any of these lookups may return null if the inflated layout lacks the id, which is why
        // every later use is wrapped in Optional.
        rootLayout = findViewById(R.id.root_layout);
        praiseCountView = findViewById(R.id.praise_count);
        unlikeCountView = findViewById(R.id.unlike_count);
        commentCountView = findViewById(R.id.comment_count);
        praiseLayout = findViewById(R.id.praise_layout);
        unlikeLayout = findViewById(R.id.unlike_layout);
        DeviceUtils3.adjustTextSize(praiseCountView);
        DeviceUtils3.adjustTextSize(unlikeCountView);
        DeviceUtils3.adjustTextSize(commentCountView);

        // Case mapping uses the locale from LocaleUtils, so uppercasing follows that locale's
        // rules rather than the platform default.
        Locale locale = LocaleUtils.getLocale();
        String praiseText = context.getString(R.string.POI_float_comment_like).toUpperCase(locale);
        String dislikeText = context.getString(R.string.POI_float_comment_dislike).toUpperCase(locale);
        String commentText = context.getString(R.string.comment_text_v2).toUpperCase(locale);

        // Each text setter below runs only when its view was found.
        Optional.ofNullable(praiseCountView).ifPresent(new TextSetter(praiseText));
        Optional.ofNullable(unlikeCountView)
                .ifPresent(new TextViewSetTextConsumer(dislikeText));
        Optional.ofNullable(commentCountView).ifPresent(new ConstantTextSetter(commentText));

        // Hands this button to binders attached to the praise layout, the unlike layout and the
        // comment label, each only when that view exists.
        Optional.ofNullable(praiseLayout).ifPresent(new CommentButtonPraiseClickBinder(this));
        Optional.ofNullable(unlikeLayout).ifPresent(new CommentButtonLayoutClickBinder(this));
        Optional.ofNullable(commentCountView).ifPresent(new CommentButtonTextClickBinder(this));
    }

    /**
     * applyCompactLayout with comment.
     *
     * @param button commentButton
     */
    public static void applyCompactLayout(CommentButton button) {
        // All apply methods do nothing when rootLayout is missing. This one starts from the
        // default-mode constraints, shows or hides comment_count, and reports isWide false.
        if (button.rootLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(button.getContext(), R.layout.new_comment_button_default_mode);
            set.setVisibility(R.id.comment_count, button.commentVisible ? View.VISIBLE : View.GONE);
            set.applyTo(button.rootLayout);
            Optional.ofNullable(button.layoutChangeListener)
                    .ifPresent(listener -> listener.onLayoutChange(false, button.commentVisible));
        }
    }

    /**
     * apply wide layout with comment
     *
     * @param button commentButton
     */
    public static void applyWideLayout(CommentButton button) {
        // With the comment shown, the praise layout is centred (bias 0.5); without it, the praise
        // layout sits at the start (bias 0.0). Reports isWide true.
        if (button.rootLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(button.getContext(), R.layout.new_comment_button_wide_layout);
            set.setVisibility(R.id.comment_count, button.commentVisible ? View.VISIBLE : View.GONE);
            set.setHorizontalBias(R.id.praise_layout, button.commentVisible ? 0.5f : 0.0f);
            set.applyTo(button.rootLayout);
            Optional.ofNullable(button.layoutChangeListener)
                    .ifPresent(listener -> listener.onLayoutChange(true, button.commentVisible));
        }
    }

    /**
     * apply default layout with no comment
     *
     * @param button commentButton
     */
    public static void applyDefaultLayout(CommentButton button) {
        // Restores the compat_old constraints unchanged and notifies no listener, like the split
        // and stacked variants.
        if (button.rootLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(button.getContext(), R.layout.new_comment_button_default_mode_compat_old);
            set.applyTo(button.rootLayout);
        }
    }

    /**
     * applyNarrowLayout with comment.
     *
     * @param button commentButton
     */
    public static void applyNarrowLayout(CommentButton button) {
        // Clones constraints from a layout resource given by raw id, then sets comment visibility
        // and reports isWide true, as the wide layout does.
        if (button.rootLayout != null) {
            ConstraintSet set = new ConstraintSet();
            // narrow layout resource
            set.clone(button.getContext(), 2131493061);
            set.setVisibility(R.id.comment_count, button.commentVisible ? View.VISIBLE : View.GONE);
            set.applyTo(button.rootLayout);
            Optional.ofNullable(button.layoutChangeListener)
                    .ifPresent(listener -> listener.onLayoutChange(true, button.commentVisible));
        }
    }

    /**
     * apply split layout with no comment
     *
     * @param button commentButton
     */
    public static void applySplitLayout(CommentButton button) {
        // Starts from the compat_old constraints and zeroes the praise start margin and the unlike
        // end margin, giving both buttons the outer space.
        if (button.rootLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(button.getContext(), R.layout.new_comment_button_default_mode_compat_old);
            set.setMargin(R.id.praise_layout, ConstraintSet.START, 0);
            set.setMargin(R.id.unlike_layout, ConstraintSet.END, 0);
            set.applyTo(button.rootLayout);
        }
    }

    /**
     * applyStackedLayout with no comment
     *
     * @param button commentButton
     */
    public static void applyStackedLayout(CommentButton button) {
        // Swaps in the stacked constraints; it is chosen when either button exceeds half the width
        // by more than the tolerance.
        if (button.rootLayout != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(button.getContext(), R.layout.new_comment_button_default_mode_stacked_compat_old);
            set.applyTo(button.rootLayout);
        }
    }

    /**
     * notify the praise click listener
     *
     * @param praiseView view
     */
    public void bindPraiseClick(View praiseView) {
        // Does nothing when no praise listener has been set.
        Optional.ofNullable(praiseClickListener).ifPresent(new ViewAnimationListenerConsumer(praiseView));
    }

    /**
     * notify the unlike click listener
     *
     * @param unlikeView view
     */
    public void bindUnlikeClick(View unlikeView) {
        Optional.ofNullable(unlikeClickListener).ifPresent(new ViewAnimationListenerConsumer(unlikeView));
    }

    /**
     * Handles the size change that drives layout selection for both modes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before either branch, so updateLayout in mode 1 sees the new width.
        viewWidth = w;
        if (mode == 1) {
            updateLayout();
            return;
        }
        // Skips while the views are missing or the width is 0.
        if (praiseLayout == null || unlikeLayout == null || w == 0) {
            return;
        }
        int praiseTextWidth = StringUtils.getTextWidth(praiseCountView);
        int unlikeTextWidth = StringUtils.getTextWidth(unlikeCountView);
        // Each button is estimated as its label width plus a fixed 64dp (32 + 24 + 8).
        int praiseLayoutWidth = praiseTextWidth + CommonUtils.dpToPx(32 + 24 + 8);
        int unlikeLayoutWidth = unlikeTextWidth + CommonUtils.dpToPx(32 + 24 + 8);
        int stackTolerance = CommonUtils.dpToPx(24);
        // 112dp is reserved and the rest split in two. At 1 px per dp and a width of 400,
        // halfWidth is (400 - 112) / 2 = 144, so the stack limit is 168. A 70 px label gives 134
        // (default), 90 px gives 154 (split), and 110 px gives 174 (stacked).
        int halfWidth = (viewWidth - CommonUtils.dpToPx(112)) / 2;
        boolean needWrapTwoLine = praiseLayoutWidth > halfWidth || unlikeLayoutWidth > halfWidth;
        // if need 2 line
        if (needWrapTwoLine) {
            // too wide even with the extra space: stack the buttons
            if (praiseLayoutWidth > halfWidth + stackTolerance || unlikeLayoutWidth > halfWidth + stackTolerance) {
                post(() -> {
                    CommentButton.applyStackedLayout(this);
                });
            } else {
                post(() -> {
                    CommentButton.applySplitLayout(this);
                });
            }
        } else {
            post(() -> {
                CommentButton.applyDefaultLayout(this);
            });
        }
    }

    /**
     * notify the reply click listener
     *
     * @param replyText view
     */
    public void bindReplyClick(View replyText) {
        // Does nothing when no reply listener has been set.
        Optional.ofNullable(replyClickListener).ifPresent(new ViewAnimationListenerConsumer(replyText));
    }

    /**
     * bind comment state
     *
     * @param commentStateEntity state.
     */
    public void bindState(CommentStateEntity commentStateEntity) {
        // A null entity is ignored, keeping the previous state and selection.
        if (commentStateEntity == null) {
            return;
        }
        this.commentState = commentStateEntity;
        // The praise and unlike layouts' selected flags mirror getIsPraise and getIsUnLike.
        Optional.ofNullable(commentState).ifPresent((state) -> {
            Optional.ofNullable(praiseLayout)
                    .ifPresent(praiseView -> praiseView.setSelected(commentState.getIsPraise()));
            Optional.ofNullable(unlikeLayout)
                    .ifPresent(unlikeView -> unlikeView.setSelected(commentState.getIsUnLike()));
        });
    }

    /**
     * setUnlikeClickListener
     *
     * @param unlikeClickListener unlikeClickListener listener
     */
    public void setUnlikeClickListener(@Nullable Consumer<View> unlikeClickListener) {
        this.unlikeClickListener = unlikeClickListener;
    }

    /**
     * set comment view visible or gone
     *
     * @param commentVisible commentVisible
     */
    public void setCommentVisible(boolean commentVisible) {
        // The field is set even when the comment view is missing, so later apply calls still use
        // it; the relayout happens only when the view exists.
        this.commentVisible = commentVisible;
        Optional.ofNullable(commentCountView).ifPresent((view) -> {
            view.setVisibility(commentVisible ? View.VISIBLE : View.GONE);
            // Recomputed because the comment label's width is part of the sum in updateLayout.
            updateLayout();
        });
    }

    /**
     * setLayoutChangeListener
     *
     * @param layoutChangeListener layoutChangeListener listener
     */
    public void setLayoutChangeListener(OnLayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    /**
     * setReplyClickListener
     *
     * @param replyClickListener replyClickListener
     */
    public void setReplyClickListener(@Nullable Consumer<View> replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * setPraiseClickListener
     *
     * @param praiseClickListener praiseClickListener
     */
    public void setPraiseClickListener(@Nullable Consumer<View> praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    /**
     * constructor.
     *
     * @param context context
     * @param attrs attrs
     */
    public CommentButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflation happens here, after super, so the child lookups in initView find the inflated
        // views.
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * constructor.
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyle
     */
    public CommentButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Same initialisation as the two-argument constructor; defStyleAttr only affects the
        // FrameLayout superclass.
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * callback for layoutview change event.
     */
    public interface OnLayoutChangeListener {
        /**
         * on layout change.
         *
         * @param isWide isWide
         * @param commentVisible commentVisible
         */
        void onLayoutChange(boolean isWide, boolean commentVisible);
    }
}
