/*
 * Drives a search toolbar whose title, expand button, search icon and search view change with open
 * progress, taken from one of two sources. openSearch and the app-bar branch of
 * startCloseAnimation collapse or expand the attached AppBarLayout and let onOffsetChanged derive
 * a fraction from its offset: 1 at full expansion, reported to listeners as progress 1 - fraction.
 * The other open and close paths animate the search view's alpha and feed it to
 * applyExpandFraction. openRequested and pendingClose carry an app-bar request from start to
 * finish, and onOffsetChanged completes it at fraction 0 or 1 by setting searching and calling the
 * end notifications. An attached refresh layout stores its pull offset in verticalOffset, and
 * applyScrollOffset shifts and scales the views to match.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.tips.refresh.RsLayout;
import com.huawei.tips.refresh.api.RefreshLayout;
import com.huawei.tips.refresh.defaults.DefaultRefreshListener;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * 可伸缩可折叠的搜索输入框
 */
public class ExpandableSearchToolbar extends BaseSearchToolbar
        implements AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
    public static final int DEFAULT_MODE = 0;

    /**
     * Set by the app-bar branch of startCloseAnimation; tells onOffsetChanged that reaching full
     * expansion finishes a close rather than an open.
     */
    private boolean pendingClose = false;
    /**
     * Set by openSearch; while true, onOffsetChanged uses the open-state layout and completes the
     * request at the range ends, then clears it at full expansion.
     */
    private boolean openRequested;

    private View expandButton;
    private TextView titleText;
    View titleContainer;
    /**
     * Distance still scrollable, total scroll range plus the negative offset; the search view is
     * translated down by it.
     */
    private int scrollOffset;
    private boolean isRtl;
    /**
     * Largest title translation in pixels, read from a dimension; zero turns off title scaling in
     * applyScrollOffset.
     */
    private int maxScrollRange;
    /**
     * Holds the refresh layout's pull offset only; the onOffsetChanged parameter of the same name
     * does not update it.
     */
    private int verticalOffset;
    private RsLayout refreshLayout;
    /**
     * Last fraction seen by onOffsetChanged. It is -1 until the first callback, and computed
     * fractions are never negative, so the first real value is never skipped as unchanged.
     */
    private float expandFraction = -1.0f;
    /**
     * In expanded mode the search view keeps a fixed width and full size, and the expand button
     * stays hidden.
     */
    private boolean expandedMode;
    AppBarLayout appBarLayout;
    private OnClickOpenSearchListener openSearchClickListener = null;

    /**
     * toolbar构造函数
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    public ExpandableSearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The app bar moves down by the pull offset while the toolbar moves up by the same amount, so
     * the toolbar keeps its place on screen. Outside a search the title grows with the pull: with
     * verticalOffset 100, maxScrollRange 200 and a title 400 px wide, scale is 0.05. The title is
     * then drawn at 1.05 size, shifted 10 px sideways (mirrored for RTL) and 100 / 6 + 10, about
     * 26.7 px, down.
     */
    static void applyScrollOffset(ExpandableSearchToolbar toolbar) {
        Optional.ofNullable(toolbar.appBarLayout).ifPresent(appBarLayout -> {
            appBarLayout.setTranslationY(toolbar.verticalOffset);
        });
        toolbar.setTranslationY(-toolbar.verticalOffset);

        if (!toolbar.searching) {
            if (toolbar.searchView != null && toolbar.appBarLayout != null) {
                // Places the search view at the app bar's total scroll range plus the pull offset.
                toolbar.searchView.setTranslationY(toolbar.appBarLayout.getTotalScrollRange() + toolbar.verticalOffset);
            }
            if (toolbar.maxScrollRange != 0 && toolbar.titleText != null) {
                float verticalOffset = Math.abs(-toolbar.verticalOffset);
                float scale = (toolbar.verticalOffset * 0.1f) / toolbar.maxScrollRange;
                toolbar.titleText.setScaleX(1.0f + scale);
                toolbar.titleText.setScaleY(1.0f + scale);
                float translateX = scale * (toolbar.titleText.getMeasuredWidth() >> 1);
                toolbar.titleText.setTranslationX(toolbar.isRtl ? -translateX : translateX);
                toolbar.titleText.setTranslationY(verticalOffset / 6 + translateX);
            }
        }
    }

    final void toggleSearchViewVisible(boolean show) {
        if (show) {
            DeviceUtils3.setViewShown(searchView, true);
        } else {
            // Showing happens at once; hiding runs HideSearchRunnable after a 200 ms delay, so a
            // close call returns before that runnable runs.
            postDelayed(new HideSearchRunnable(this), 200);
        }
    }

    /**
     * localFraction is open progress from the animated search view alpha. The title and expand
     * button fade to 1 - progress, and the search view's start and end offsets grow with it: with
     * collapsedOffset 156 px, smallOffset 36 px and progress 0.25, alpha is 0.75 and the offsets
     * are 39 px and 9 px.
     */
    private void applyExpandFraction(float localFraction) {
        float alpha = BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(localFraction)).floatValue();
        StringUtils.setViewAlpha(titleText, alpha);
        StringUtils.setViewAlpha(expandButton, alpha);
        int startOffset = (int) (collapsedOffset * localFraction);
        int endOffset = (int) (smallOffset * localFraction);
        StringUtils.setViewOffsets(searchView, startOffset, endOffset);
        notifyExpandProgress(localFraction);
    }

    public void attachAppBarLayout(AppBarLayout appBarLayout) {
        // Null is ignored; otherwise this toolbar starts receiving the app bar's offset callbacks,
        // which drive onOffsetChanged.
        if (appBarLayout == null) {
            return;
        }
        this.appBarLayout = appBarLayout;
        this.appBarLayout.addOnOffsetChangedListener(this);
    }

    public void attachRefreshLayout(RsLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Replaces the refresh layout's listener; each pull offset is stored and applied through
        // applyScrollOffset.
        this.refreshLayout.setRefreshListener(new DefaultRefreshListener() {
            @Override
            public void onRefreshOffsetChanged(RefreshLayout rsLayout, int offset) {
                verticalOffset = offset;
                applyScrollOffset(ExpandableSearchToolbar.this);
            }
        });
    }

    /**
     * 关闭搜索条的动画
     *
     * @param view 点击事件响应控件
     */
    public void startCloseAnimation(View view) {
        if (ClickUtils.isFastClick(1)) {
            // 避免狂点
            return;
        }
        // Focus and query are cleared before either close path runs.
        Optional.ofNullable(searchView).ifPresent(ClearFocusAndQueryExpandableConsumer.INSTANCE);
        boolean openFailed = true;
        // A search opened through the app bar is closed by expanding it again, and pendingClose
        // lets onOffsetChanged finish the close when the fraction reaches 1.
        if (appBarLayout != null && openRequested) {
            // 等待 AppBarLayout 状态回调
            notifyCloseBegin();
            toggleSearchViewVisible(false);
            pendingClose = true;
            appBarLayout.setExpanded(true, true);
            openFailed = false;
        }
        if (!openFailed) {
            return;
        }
        // The animated close needs both the icon and the search view.
        if (searchIcon == null || searchView == null) {
            return;
        }

        notifyCloseBegin();

        toggleSearchViewVisible(false);

        // The title fades in while the icon and search view fade out; the search view's alpha,
        // going from 1 to 0, drives applyExpandFraction back to zero progress.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleContainer, "alpha", 0.0f, 1.0f);
        titleAnimator.setDuration(300);
        ObjectAnimator searchIconAnimator = ObjectAnimator.ofFloat(searchIcon, "alpha", 1.0f, 0.0f);
        searchIconAnimator.setDuration(200);
        ObjectAnimator searchViewAnimator = ObjectAnimator.ofFloat(searchView, "alpha", 1.0f, 0.0f);
        searchViewAnimator.setDuration(300);
        searchViewAnimator.addUpdateListener(
                animation -> applyExpandFraction(StringUtils.toFloatValue(animation.getAnimatedValue())));
        AnimatorSet set = new AnimatorSet();
        set.play(searchViewAnimator).with(titleAnimator).with(searchIconAnimator);
        set.addListener(new CollapseAnimationListener(this));
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.start();
    }

    /**
     * 展开搜索条的动画
     *
     * @param view 点击事件响应控件
     */
    public void startOpenAnimation(View view) {
        // The intercept listener is asked first, then the host callback, the fast-click guard and
        // the fraction check; any of them can stop the open.
        if (openSearchClickListener != null && openSearchClickListener.onClickOpenSearch(this)) {
            return;
        }
        if (!canOpenSearch()) {
            return;
        }
        if (ClickUtils.isFastClick(1)) {
            return;
        }
        // expandFraction is -1 before any offset callback and 0 when the app bar is fully
        // collapsed, and the animated open runs only in those states.
        if (expandFraction > 0.0f) {
            // 说明开了
            return;
        }
        if (titleContainer == null || searchView == null) {
            return;
        }

        notifyOpenBegin();

        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleContainer, "alpha", 1.0f, 0.0f);
        titleAnimator.setDuration(300);
        // The search icon starts 100 ms into the 300 ms set and fades in over 200 ms, so it ends
        // with the other animations.
        ObjectAnimator searchIconAnimator = ObjectAnimator.ofFloat(searchIcon, "alpha", 0.0f, 1.0f);
        searchIconAnimator.setDuration(200);
        searchIconAnimator.setStartDelay(100);
        // The search view's alpha, going from 0 to 1, is the progress passed to
        // applyExpandFraction.
        ObjectAnimator searchViewAnimator = ObjectAnimator.ofFloat(searchView, "alpha", 0.0f, 1.0f);
        searchViewAnimator.setDuration(300);
        searchViewAnimator.addListener(new ExpandAnimationStartListener(this));
        searchViewAnimator.addUpdateListener(
                animation -> applyExpandFraction(StringUtils.toFloatValue(animation.getAnimatedValue())));
        AnimatorSet set = new AnimatorSet();
        set.play(searchViewAnimator).with(titleAnimator).with(searchIconAnimator);
        set.addListener(new ExpandAnimationListener(this));
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.start();
    }

    /**
     * 展开搜索条
     */
    public void openSearch() {
        // An app-bar open proceeds only when no listener intercepts it, opening is allowed, an
        // AppBarLayout is attached and the refresh pull is under 100 px; with animation on, the
        // app bar must also be fully expanded.
        if (openSearchClickListener != null && openSearchClickListener.onClickOpenSearch(this)) {
            return;
        }
        if (!canOpenSearch()) {
            return;
        }

        if (appBarLayout == null) {
            return;
        }
        if (verticalOffset >= 100) {
            // 这种情形，即便输入框是关闭的，但由于栏目头部区域过小
            // 不适宜弹出输入框
            return;
        }
        if (animationEnabled && expandFraction < 1.0f) {
            // 没有展开的搜索栏
            return;
        }

        notifyOpenBegin();

        // openRequested with a cleared pendingClose tells onOffsetChanged to lay out the open
        // state and call notifyOpenEnd when the app bar reaches full collapse.
        openRequested = true;
        pendingClose = false;
        appBarLayout.setExpanded(false, animationEnabled);
    }

    public void setOpenSearchClickListener(OnClickOpenSearchListener openSearchClickListener) {
        this.openSearchClickListener = openSearchClickListener;
    }

    /**
     * 设置扩展模式
     *
     * @param isExpandedMode true 扩展模式， false 非扩展模式
     */
    public void setExpandedMode(boolean isExpandedMode) {
        // The mode is stored even without a search view, so onOffsetChanged follows it later.
        this.expandedMode = isExpandedMode;
        if (searchView == null) {
            return;
        }
        if (!isExpandedMode) {
            // Leaving expanded mode only restores full width; the other properties are left to
            // onOffsetChanged.
            StringUtils.setViewWidth(searchView, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        // Expanded mode resets any scale, fade and shift from the collapse layout and fixes the
        // width at 328 dp.
        searchView.setScaleX(1f);
        searchView.setScaleY(1f);
        searchView.setAlpha(1f);
        searchView.setVisibility(View.VISIBLE);
        searchView.setTranslationY(0f);
        StringUtils.setViewWidth(searchView, CommonUtils.dpToPx(328.0F));
        StringUtils.setViewVisible(expandButton, false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        int scrollRange = layout.getTotalScrollRange();
        float localFraction;
        // Guards against dividing by zero when layout.getTotalScrollRange() returns 0.
        if (scrollRange == 0) {
            // A zero range counts as fully collapsed below, which can complete an app-bar open.
            localFraction = 0.0f;
            scrollOffset = 0;
        } else {
            scrollOffset = scrollRange + verticalOffset;
            // Example: layout.getTotalScrollRange() = 200 and verticalOffset = -50 give scrollOffset
            // 150 and fraction 0.75.
            localFraction = scrollOffset * 1.0f / scrollRange;
        }
        // Repeated callbacks with the same fraction do no work.
        if (expandFraction == localFraction) {
            return;
        }
        expandFraction = localFraction;

        // During an app-bar request the title fades in over the upper half of the fraction and the
        // search icon over the lower half. The search view's offsets grow toward collapsedOffset
        // and smallOffset as the fraction drops to 0, and listeners get 1 - fraction as progress.
        if (openRequested) {
            // 打开状态
            StringUtils.setViewVisible(expandButton, false);
            if (titleText != null) {
                titleText.setAlpha(expandFraction * 2 - 1f);
            }
            if (searchIcon != null) {
                searchIcon.setAlpha((1f - expandFraction) * 2 - 1f);
                searchIcon.setVisibility(expandFraction == 1f ? View.INVISIBLE : View.VISIBLE);
            }
            if (titleText != null) {
                // Title text size runs from 20 dip at fraction 0 to 30 dip at 1, for example 25
                // dip at 0.5.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f + 10 * expandFraction);
            }
            if (searchView != null) {
                searchView.setVisibility(View.VISIBLE);
                searchView.setTranslationY(scrollOffset);
                StringUtils.setViewOffsets(searchView,
                        (int) (collapsedOffset * (1f - expandFraction)),
                        (int) (smallOffset * (1 - expandFraction)));
            }
            notifyExpandProgress(BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(expandFraction)).floatValue());
        } else if (!searching) {
            if (expandButton != null) {
                if (expandedMode) {
                    StringUtils.setViewVisible(expandButton, false);
                } else {
                    // The expand button is gone at full expansion and becomes visible once the app
                    // bar collapses below the upper half.
                    expandButton.setVisibility(expandFraction >= 1.0f ? View.GONE : View.VISIBLE);
                    expandButton.setAlpha((1f - expandFraction) * 2 - 1f);
                }
            }
            if (titleText != null) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f + 10 * expandFraction);
            }
            if (searchView != null && appBarLayout != null) {
                if (expandedMode) {
                    searchView.setScaleX(1f);
                    searchView.setScaleY(1f);
                    searchView.setAlpha(1.f);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setTranslationY(0f);
                } else {
                    searchView.setScaleX(1f - ((1f - expandFraction) / 3));
                    searchView.setScaleY(1f - ((1f - expandFraction) / 3));
                    searchView.setAlpha(2 * expandFraction - 1f);
                    searchView.setVisibility(expandFraction <= 0 ? View.GONE : View.VISIBLE);
                    searchView.setTranslationY(scrollOffset);
                }
            }
        }
        // At full collapse an app-bar open completes: searching is set, listeners hear the end and
        // the input is shown. A pending close is not completed here.
        if (localFraction <= 0) {
            if (openRequested && !pendingClose) {
                // 已经展开
                searching = true;
                notifyOpenEnd();

                // 显示查询输入条
                toggleSearchViewVisible(true);
            }
        } else if (localFraction >= 1.0f) {
            // At full expansion any app-bar request ends. searching is cleared only for a close,
            // notifyCloseEnd runs in both cases, and openRequested is reset so later offset
            // changes use the collapse layout.
            if (openRequested) {
                if (pendingClose) {
                    // 关闭
                    searching = false;
                }
                notifyCloseEnd();
            }
            openRequested = false;
        }
    }

    @Override
    protected void init(Context context) {
        // Runs from the base constructor, before this class's field initializers, so fields with
        // initializers such as expandFraction and pendingClose take their values afterwards, while
        // the views assigned here keep theirs.
        isRtl = DeviceUtils3.isRtl(context);
        maxScrollRange = getResources().getDimensionPixelSize(R.dimen.expand_search_title_max_translation);
        // Inflated without attaching, so addView adds it only after its views are wired.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_expand_toolbar_title, this, false);
        searchIcon = view.findViewById(R.id.search_icon);
        // The icon closes and the expand button opens; both start hidden until onOffsetChanged or
        // an open path changes them.
        searchIcon.setVisibility(View.GONE);
        searchIcon.setOnClickListener(this::startCloseAnimation);
        titleText = view.findViewById(R.id.toolbar_title);
        titleContainer = view.findViewById(R.id.title_layout);
        expandButton = view.findViewById(R.id.expand_search_box);
        expandButton.setVisibility(View.GONE);
        expandButton.setOnClickListener(this::startOpenAnimation);
        searchView = view.findViewById(R.id.search_view);
        setupSearchView(searchView);
        addView(view);
    }

    @Override
    void notifyCloseBegin() {
        // 已经收到关闭请求
        searching = false;
        // searching changes before listeners run, so any listener calling isSearching already sees
        // the new state.
        super.notifyCloseBegin();
    }

    @Override
    void notifyOpenBegin() {
        // 已经收到打开请求
        searching = true;
        super.notifyOpenBegin();
    }

    @Override
    void notifyOpenEnd() {
        // Animation is switched back on after every completed open, so a non-animated open affects
        // only that one open.
        animationEnabled = true;
        super.notifyOpenEnd();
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

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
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
