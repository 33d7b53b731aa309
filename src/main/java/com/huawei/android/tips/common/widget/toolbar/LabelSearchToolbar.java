/*
 * Builds a search toolbar with a label title that swaps between the title area and a search field:
 * the open button runs openSearch and the search icon runs closeSearch. Both play a 300 ms
 * animator set in which the search view's alpha is the progress passed to applyTransitionFraction.
 * That method fades the icon in and the open button out and slides the search view sideways.
 * searching is set before an open and cleared before a close, and listeners hear begin and
 * progress from here.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.R;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * 带分类名的搜索框
 */
public class LabelSearchToolbar extends BaseSearchToolbar {
    public static final int DEFAULT_STATE = 0;

    private View openSearchButton;
    // 强制设置搜索按钮的跳转
    private OnClickOpenSearchListener openSearchClickListener = null;
    private TextView titleText;

    View titleContainer;

    /**
     * toolbar 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    public LabelSearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Progress 0 leaves the search view shifted by -collapsedOffset and 1 puts it at zero; with
     * collapsedOffset 156 px, progress 0.5 gives a -78 px shift, icon alpha 0.5 and open button
     * alpha 0.5.
     */
    private void applyTransitionFraction(float localFraction) {
        notifyExpandProgress(localFraction);

        StringUtils.setViewAlpha(searchIcon, localFraction);

        float alpha = BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(localFraction)).floatValue();
        StringUtils.setViewAlpha(openSearchButton, alpha);

        int viewTrans = (int) ((localFraction - 1) * collapsedOffset);
        StringUtils.setViewOffsetX(searchView, viewTrans);
    }

    public void setOpenSearchClickListener(OnClickOpenSearchListener openSearchClickListener) {
        this.openSearchClickListener = openSearchClickListener;
    }

    /**
     * 设置标签区域是否可见
     *
     * @param isVisible true 表示标签区域可见，false 表示标签区域不可见
     */
    public void setLabelVisible(boolean isVisible) {
        StringUtils.setViewVisible(titleText, isVisible);
    }

    @Override
    protected void init(Context context) {
        // Runs from the base constructor, before this class's field initializers, so
        // openSearchClickListener is set to null afterwards while the views assigned here keep
        // their values.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_label_toolbar_title, this, false);
        searchIcon = view.findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(this::closeSearch);
        titleText = view.findViewById(R.id.toolbar_title);
        titleContainer = view.findViewById(R.id.title_layout);
        openSearchButton = view.findViewById(R.id.open_search_box);
        openSearchButton.setOnClickListener(this::openSearch);
        searchView = view.findViewById(R.id.search_view);
        setupSearchView(searchView);
        addView(view);
    }

    /**
     * 设置标题栏的标题
     *
     * @param resId 标题字符串id,用于更新ui
     */
    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // titleText is null until init has run, so earlier calls only set the base Toolbar title.
        if (titleText == null) {
            return;
        }
        titleText.setText(resId);
    }

    /**
     * 带分类名的搜索框的关闭动画
     *
     * @param view 点击事件响应控件
     */
    public void closeSearch(View view) {
        if (ClickUtils.isFastClick(1)) {
            // 避免狂点
            return;
        }
        // With no search open, the click ends here without animating.
        if (!searching) {
            Optional.ofNullable(null).ifPresent(new LabelBackClickConsumer(view));
            return;
        }

        // Focus and query are cleared before the null check, so they are cleared even when the
        // icon is missing.
        Optional.ofNullable(searchView).ifPresent(ClearFocusAndQueryConsumer.INSTANCE);
        if (searchIcon == null || searchView == null) {
            return;
        }

        // searching is cleared before listeners are told the close began.
        searching = false;

        notifyCloseBegin();

        // HideLabelSearchRunnable runs 200 ms into the 300 ms animation.
        postDelayed(new HideLabelSearchRunnable(this), 200);

        // The title fades in while the search view fades out, taking progress from 1 to 0.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleContainer, "alpha", 0.0f, 1.0f);
        titleAnimator.setDuration(300);

        ObjectAnimator searchViewAnimator = ObjectAnimator.ofFloat(searchView, "alpha", 1.0f, 0.0f);
        searchViewAnimator.setDuration(300);
        searchViewAnimator.addUpdateListener(
                animation -> applyTransitionFraction(StringUtils.toFloatValue(animation.getAnimatedValue())));
        AnimatorSet set = new AnimatorSet();
        set.play(searchViewAnimator).with(titleAnimator);
        set.addListener(new LabelCollapseAnimationListener(this));
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.start();
    }

    /**
     * 带分类名的搜索框的展开动画
     *
     * @param view 点击事件响应控件
     */
    public void openSearch(View view) {
        // Unlike ExpandableSearchToolbar, the host callback and the fast-click guard run before
        // the intercept listener is asked.
        if (!canOpenSearch()) {
            return;
        }
        if (ClickUtils.isFastClick(1)) {
            return;
        }
        if (openSearchClickListener != null && openSearchClickListener.onClickOpenSearch(this)) {
            return;
        }
        if (titleContainer == null || searchView == null) {
            return;
        }

        // searching is set before listeners hear that the open began.
        searching = true;
        notifyOpenBegin();

        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleContainer, "alpha", 1.0f, 0.0f);
        titleAnimator.setDuration(300);
        // The search view's alpha, going from 0 to 1, drives progress through
        // applyTransitionFraction.
        ObjectAnimator searchViewAnimator = ObjectAnimator.ofFloat(searchView, "alpha", 0.0f, 1.0f);
        searchViewAnimator.setDuration(300);
        searchViewAnimator.addUpdateListener(
                animation -> applyTransitionFraction(StringUtils.toFloatValue(animation.getAnimatedValue())));
        AnimatorSet set = new AnimatorSet();
        set.play(searchViewAnimator).with(titleAnimator);
        set.addListener(new LabelExpandAnimationListener(this));
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.start();
    }

    /**
     * 设置标题栏的标题
     *
     * @param title 标题字符串,用于更新ui
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
    }
}
