/*
 * Runs the account tab screen. It has a collapsing header whose avatar and nickname move from a
 * large centred layout into the toolbar as the app bar scrolls. A menu list opens about and
 * settings pages, dials a hotline, opens a web page, clears caches or checks for updates, and a
 * search fragment is embedded above the content. Header geometry is computed in reinitializeLayout
 * only while needsLayoutInit is set, and the offset listener calls it before moving the views on
 * each scroll step. User state comes from the view model's LiveData, bus messages trigger reloads,
 * and resume or a network change re-checks login; two busy flags block a second update check or
 * clear-cache dialog until the first ends.
 */
package com.huawei.android.tips.me.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.upgrade.CheckAppUpdateManager;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.OnLayoutSizeChangeListener;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.widget.SmoothScrollTopLayout;
import com.huawei.android.tips.common.widget.toolbar.BaseSearchToolbar;
import com.huawei.android.tips.common.widget.toolbar.LabelSearchToolbar;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.android.tips.me.MeReporter;
import com.huawei.android.tips.me.adapter.MeAdapter;
import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.android.tips.me.viewmodel.MeViewModel;
import com.huawei.android.tips.search.viewmodel.SearchViewModel;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.search.ui.SearchFragment;
import com.huawei.tips.refresh.RsLayout;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds MeViewModel as the view model type; the fields below hold views found in initView, pad
 * screen sizes, animation states and busy flags shared between click handlers and callbacks.
 */
public class MeFragment extends BaseSearchFragment<MeViewModel> {
    public static final int INITIAL_VALUE = 0;
    LabelSearchToolbar searchToolbar;
    View headerView;
    SmoothScrollTopLayout scrollTopLayout;
    AppBarLayout appBarLayout;
    private ImageView avatarImage;
    private View avatarView;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView menuRecyclerView;
    private View searchContainer;
    private View headerContainer;
    private int appBarExpandedHeight;
    /**
     * Copied from the latest user bean in onUserChanged and used by onUserClick to choose between
     * account settings and sign-in.
     */
    private boolean isSignedIn;
    /**
     * Set when the sign-in screen is launched and cleared on resume or on a validated network
     * change; while it is set, a locale change finishes the host activity.
     */
    private boolean signInPending;
    /**
     * Computed once in onCreate from the region; when false, the hotline menu item does nothing.
     */
    private boolean canCallHotline;
    /**
     * True from the start of an update check until needUpdate, noNeedUpdate or onResume clears it;
     * while it is true, further update clicks return early.
     */
    private boolean updateChecking;
    private SearchFragment searchFragment;
    private MeAdapter menuAdapter;
    private TextView nickNameView;
    private AlertDialog clearCacheDialog;
    /**
     * Atomic gate that allows only one clear-cache dialog: the click handler sets it with
     * compareAndSet and dismissClearDialog resets it.
     */
    private final AtomicBoolean cacheClearing = new AtomicBoolean(false);
    /**
     * When true, the next reinitializeLayout call recomputes the header geometry; window and user
     * changes set it, and a full recompute clears it.
     */
    private boolean needsLayoutInit = true;
    /**
     * Filled only on pads in initView, so that full-portrait and sidebar modes can size the bar
     * from screen dimensions.
     */
    private int landscapeScreenWidth;
    private int portraitScreenWidth;
    private int sidebarWidth;
    /**
     * 头像动效最终和初始尺寸
     */
    private TransformState avatarEndState = new TransformState();
    /**
     * Start states describe the fully expanded header and end states the collapsed toolbar; the
     * offset listener moves each view between its pair.
     */
    private TransformState avatarStartState = new TransformState();
    private TransformState titleEndState = new TransformState();
    private TransformState titleStartState = new TransformState();
    /**
     * Records whether the header is more expanded than collapsed, so the state can be restored
     * after a recompute and kept while search is open.
     */
    private boolean appBarExpanded = true;
    /**
     * appBarLayout 监听器
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = (layout, offset) -> appBarLayout.post(() -> {
        reinitializeLayout();
        int totalScrollRange = layout.getTotalScrollRange();

        // 默认偏移量
        float offsetFraction = 0f;
        // Prevents a division by zero when the bar cannot scroll; the fraction then stays 0 and
        // the views sit at their start states.
        if (totalScrollRange != 0) {
            // The offset is zero or negative while collapsing, so abs gives the distance scrolled;
            // a range of 200 and an offset of -50 give 0.25.
            offsetFraction = (float) Math.abs(offset) / totalScrollRange;
        }
        if (avatarView != null) {
            // Each coordinate and scale passes its start value, end value and the fraction to
            // StringUtils.lerp.
            avatarView.setX(StringUtils.lerp(avatarStartState.x, avatarEndState.x, offsetFraction));
            avatarView.setY(StringUtils.lerp(avatarStartState.y, avatarEndState.y, offsetFraction));
            float xScale = StringUtils.lerp(avatarStartState.scaleX, avatarEndState.scaleX, offsetFraction);
            float yScale = StringUtils.lerp(avatarStartState.scaleY, avatarEndState.scaleY, offsetFraction);
            avatarView.setScaleX(xScale);
            avatarView.setScaleY(yScale);
        }
        if (nickNameView != null) {
            nickNameView.setX(StringUtils.lerp(titleStartState.x, titleEndState.x, offsetFraction));
            nickNameView.setY(StringUtils.lerp(titleStartState.y, titleEndState.y, offsetFraction));
        }
        // At a fraction of 0.25 the bar counts as expanded and at 0.75 as collapsed; exactly 0.5
        // still counts as expanded.
        appBarExpanded = (offsetFraction <= 0.5f);
    });

    /**
     * Update-check callback: records in preferences whether an update exists and releases the
     * update busy flag.
     */
    private final CheckAppUpdateManager.CheckAppUpdateCallback updateListener = new CheckAppUpdateManager.CheckAppUpdateCallback() {
        /**
         * 有更新回调
         */
        @Override
        public void needUpdate(Intent intent) {
            // Cancels the pending check before storing the flag, then clears the busy state and
            // the menu indicator through setUpdateChecking.
            DeviceUtils3.cancelUpdateCheck();
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putBoolean("is_app_need_update", true);
            editor.apply();
            MeFragment.setUpdateChecking(MeFragment.this, false);
        }

        /**
         * 没有更新回调
         */
        @Override
        public void noNeedUpdate() {
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putBoolean("is_app_need_update", false);
            editor.apply();
            MeFragment.setUpdateChecking(MeFragment.this, false);
        }

        /**
         * 已经是最新版本回调
         */
        @Override
        public void onLatestVersion() {
            // Only shows a toast; updateChecking and the stored preference are left unchanged by
            // this path.
            showToast(R.string.already_lastest_toast);
        }
    };

    // 网络变化监听
    private final NetUtils.OnNetworkChangeListener networkListener = this::onNetworkChanged;

    /**
     * Static so the anonymous callback can set the field and the adapter state; the adapter step
     * is skipped if the list was never created.
     */
    static void setUpdateChecking(MeFragment fragment, boolean isChecking) {
        fragment.updateChecking = isChecking;
        Optional.ofNullable(fragment.menuAdapter).ifPresent(new MeAdapterConsumer(isChecking));
    }

    /**
     * Passes a query to the embedded search fragment, and does nothing before initView has created
     * it.
     */
    static void applySearchQuery(MeFragment fragment, String query, boolean isSubmit) {
        Optional.ofNullable(fragment.searchFragment).ifPresent(new SearchStartConsumer(query, isSubmit));
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected Class<MeViewModel> bindViewModel() {
        return MeViewModel.class;
    }

    @Override
    protected int getSearchClickFrom() {
        return 2;
    }

    @Override
    protected void onRecommendKeywordCallback(String keyword) {
        // Only a non-empty keyword replaces the hint, so the current hint stays when nothing
        // usable arrives.
        if (searchToolbar != null && !TextUtils.isEmpty(keyword)) {
            searchToolbar.setQueryHint(keyword);
        }
    }

    @Override
    protected void onWindowMultiAppBarLayoutExpanded(boolean expanded) {
        if (appBarLayout == null) {
            // appBarLayout为空,直接返回.
            return;
        }
        // While search is open, the bar keeps the state tracked by the offset listener instead of
        // taking the requested one.
        if (isSearchShowing()) {
            appBarLayout.setExpanded(appBarExpanded);
        } else {
            appBarLayout.setExpanded(expanded);
        }
    }

    /**
     * Reads pixel sizes from the application resources, rounded as getDimensionPixelSize does.
     */
    private int getDimen(int resId) {
        return AppContext.getApplication().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Fills the four TransformState objects read by the offset listener. It returns early, leaving
     * needsLayoutInit set so a later call retries, when views are missing, the toolbar has no
     * start padding yet (for example before onWindowStateUpdate sets it) or scrollTopLayout is
     * unmeasured.
     */
    private void reinitializeLayout() {
        if (!needsLayoutInit) {
            return;
        }
        if (searchToolbar == null || appBarLayout == null || nickNameView == null) {
            return;
        }
        if (searchToolbar.getPaddingStart() == 0) {
            return;
        }
        Logger.info("window has changed, reinitialize variables");
        int appBarWidth;
        int measuredWidth = scrollTopLayout.getMeasuredWidth();
        if (measuredWidth == 0) {
            Logger.warn("wait layout requested");
            return;
        }
        // In full-portrait and sidebar modes, pads use the stored screen sizes instead of the
        // measured width; a 2560 px landscape width with a 640 px sidebar gives 1920.
        if (DeviceUtils.isPad()) {
            if (DeviceUtils.isPadFullPortrait(getActivity())) {
                Logger.warn("pad full Portrait");
                appBarWidth = portraitScreenWidth;
            } else if (DeviceUtils.isPadSidebarMode(getActivity())) {
                Logger.warn("pad sidebar mode");
                appBarWidth = landscapeScreenWidth - sidebarWidth;
            } else {
                appBarWidth = measuredWidth;
            }
        } else {
            appBarWidth = measuredWidth;
        }
        Logger.infoFormat("appBarLayoutWidth:{}, appBarWidth:{}", measuredWidth, appBarWidth);
        // At 3 px per dp, the avatar starts at 168 px and ends at 96 px.
        int avatarStartSize = CommonUtils.dpToPx(56.0F);

        TransformState.setSize(avatarStartState, avatarStartSize);
        // x：执行的是translationX，所以坐标为平移后的位置，而不是原始位置
        // y：执行的是translationY
        avatarStartState.x = (appBarWidth - avatarStartSize) / 2f;
        avatarStartState.y = (searchToolbar.getMeasuredHeight());
        TransformState.setScale(avatarStartState, 1f);
        // 计算tooltbar的头像尺寸
        int avatarEndSize = CommonUtils.dpToPx(32.0F);
        TransformState.setSize(avatarEndState, avatarEndSize);
        // The scale is end size over start size, 96 / 168 ≈ 0.571 in the example, and it is the
        // only value that shrinks the view.
        TransformState.setScale(avatarEndState, (avatarEndSize * 1f) / avatarStartSize);
        // 对size进行缩放变换时，width和height是不变的，只是超出了原有的尺寸，变换结束后会重新对齐
        // 再通过平移，将居中对齐变换为左侧对齐
        float avatarTranslationX = (avatarStartSize - avatarEndSize) / 2f;
        int toolbarStartPadding = searchToolbar.getPaddingStart();
        int toolbarTopPadding = searchToolbar.getPaddingTop();
        int avatarEndStart = getDimen(R.dimen.me_fragment_avatar_end_start);
        // The collapsed avatar starts after the toolbar's start padding plus a dimension offset,
        // moved back by that gap so the visible image lines up there.
        avatarEndState.x = toolbarStartPadding + avatarEndStart - avatarTranslationX;
        int avatarTopMargin = getDimen(R.dimen.me_fragment_avatar_top_margin);
        // Centres the 96 px image vertically in the toolbar area below its top padding, corrects
        // for the same gap, then raises it by the avatar top margin.
        avatarEndState.y = (
                (searchToolbar.getMeasuredHeight() - toolbarTopPadding - avatarEndSize) / 2f - avatarTranslationX)
                + toolbarTopPadding - avatarTopMargin;

        // 计算标题收起时显示的尺寸位置
        int titleEndSize = nickNameView.getMeasuredHeight();
        // The title follows the collapsed avatar's width plus a spacing dimension, and it is
        // centred vertically in the toolbar the same way as the avatar.
        titleEndState.x = toolbarStartPadding + avatarEndStart + avatarEndState.width
                + getDimen(R.dimen.me_fragment_title_end_start);
        titleEndState.y = (searchToolbar.getMeasuredHeight() - toolbarTopPadding - titleEndSize) / 2f
                + toolbarTopPadding - avatarTopMargin;
        // 计算默认的标题尺寸位置
        int titleDefaultWidth = 0;
        // Measures the text with the view's own paint, so the expanded title is centred by its
        // real width.
        TextPaint paint = nickNameView != null ? nickNameView.getPaint() : null;
        if (paint != null) {
            String content = String.valueOf(nickNameView.getText());
            titleDefaultWidth = (int) paint.measureText(content);
        }

        // 检查默认最大尺寸
        int maxSize = (int) (searchToolbar.getMeasuredWidth() - titleEndState.x - titleEndState.x);
        if (titleDefaultWidth >= maxSize) {
            titleDefaultWidth = maxSize;
        }
        StringUtils.setMaxWidth(nickNameView, titleDefaultWidth);
        // Centres the expanded title by its capped width and places it below the expanded avatar
        // plus a margin.
        titleStartState.x = (appBarWidth - titleDefaultWidth) / 2f;
        int titleTopMargin = getDimen(R.dimen.me_fragment_title_top_margin);
        titleStartState.y = avatarStartState.y + avatarStartState.height + titleTopMargin;
        // 按照当前的展开状态恢复 appBarLayout
        appBarLayout.setExpanded(appBarExpanded, false);
        // Cleared only after every value is set, so any early return above leads to a retry.
        needsLayoutInit = false;
    }

    /**
     * Stretches the app bar to the full parent width; skipped before initView has found the bar.
     */
    public static void matchParentWidth(MeFragment meFragment) {
        if (meFragment.appBarLayout != null) {
            ViewGroup.LayoutParams appBarLayoutLayoutParams = meFragment.appBarLayout.getLayoutParams();
            appBarLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            meFragment.appBarLayout.setLayoutParams(appBarLayoutLayoutParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The height factor lies halfway between 1 and the font ratio, so a ratio of 1.3 turns a
        // 200 px blur height into 230 px; toolbarSize, which this class does not declare, becomes
        // 56 dp times the ratio.
        float fontRatio = DeviceUtils3.getFontScale(getContext());
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.blur_view_height);
        appBarExpandedHeight = (int) (defaultHeight * ((fontRatio - 1) / 2 + 1));
        toolbarSize = CommonUtils.dpToPx(fontRatio * 56.0F);
        // Registered here and unregistered in onDestroy, so the bus handlers live as long as the
        // fragment rather than its view.
        TipsBus.getInstance().register(this);
        canCallHotline = RegionUtils.isChinaRegion(AppContext.getApplication());
    }

    @Override
    protected void initView(@NonNull View view) {
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        RsLayout refreshLayout = view.findViewById(R.id.srl_me_refresh);
        headerContainer = view.findViewById(R.id.freeme_header_view_container);
        scrollTopLayout = view.findViewById(R.id.me_scroll_top_layout);
        // Scroll-to-top resets the coordinator's scroll and expands the app bar when it exists.
        scrollTopLayout.setOnScrollTopListener(() -> {
            StringUtils.resetScroll(coordinatorLayout);
            Optional.ofNullable(appBarLayout).ifPresent(AppBarExpandConsumer.INSTANCE);
        });
        view.findViewById(R.id.freeme_left_container);
        headerView = view.findViewById(R.id.recyclerview_header);
        avatarView = view.findViewById(R.id.avatar_container);
        avatarImage = view.findViewById(R.id.avatar_image);
        nickNameView = view.findViewById(R.id.nick_name);
        // Large-font mode shrinks the nickname to 12 sp; extra-large font also enlarges the header
        // spacer.
        if (DeviceUtils3.isLargeFontMode()) {
            nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.spToPx(12.0F));
            if (DeviceUtils3.isExtraLargeFont()) {
                Space space = view.findViewById(R.id.me_fragment_header_space);
                ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.me_fragment_space_height);
                space.setLayoutParams(layoutParams);
            }
        }
        nickNameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        searchToolbar = view.findViewById(R.id.toolbar);
        searchToolbar.setLabelVisible(false);
        searchToolbar.setSearchIconVisible(false);
        // Keeps the search container below the status bar plus the toolbar whenever the toolbar's
        // height changes; searchContainer is assigned later in this method, before any layout pass
        // runs.
        searchToolbar.addOnLayoutChangeListener((OnLayoutSizeChangeListener) (v, width, height, oldWidth, oldHeight)
                -> StringUtils.setMarginTop(searchContainer, DeviceUtils.getStatusBarHeight() + height));
        // Search can open only while the fragment is visible.
        searchToolbar.setCanOpenSearchCallback(this::isVisible);
        menuRecyclerView = view.findViewById(R.id.me_recycler);
        appBarLayout = view.findViewById(R.id.me_app_bar);
        // Fixes the app bar to the font-scaled height computed in onCreate.
        StringUtils.setHeight(appBarLayout, appBarExpandedHeight);
        StringUtils.setFitsSystemWindows(appBarLayout, true);
        // The offset listener is attached from getCurrentWindowState's callback after a post, not
        // during initView itself.
        appBarLayout.post(() -> getCurrentWindowState(this::addOffsetListener));
        avatarView.setOnClickListener(this::onUserClick);
        // Clicking the name behaves exactly like clicking the avatar.
        nickNameView.setOnClickListener(v -> onUserClick(avatarView));
        if (menuRecyclerView != null) {
            // Single-column grid; change animations are turned off below, so notifyDataSetChanged
            // and item updates redraw without cross-fading.
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            menuAdapter = new MeAdapter();
            menuRecyclerView.setAdapter(menuAdapter);

            // 去掉 changeAnimation
            if (menuRecyclerView.getItemAnimator() instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                ((androidx.recyclerview.widget.SimpleItemAnimator) menuRecyclerView.getItemAnimator())
                        .setSupportsChangeAnimations(false);
            }

            // 设置Item点击监听
            menuAdapter.setOnItemClickListener(this::onMenuItemClick);
            Optional.ofNullable(menuRecyclerView.getAdapter()).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
        }
        // 设置搜索控件区域的间距
        searchContainer = view.findViewById(R.id.freeme_search_container);
        // Sets the initial top margin from toolbarSize; the layout listener above replaces it once
        // the toolbar's real height is known.
        StringUtils.setMarginTop(searchContainer, toolbarSize);
        if (this.searchToolbar != null) {
            this.searchToolbar.setQueryListener(new MeSearchQueryListener(this));
        }
        // Creates the search fragment once; when searchFragment already exists, this whole block
        // is skipped, including the toolbar height and the open-search listeners.
        if (searchFragment == null && isAdded() && searchToolbar != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            searchFragment = new SearchFragment();
            searchFragment.setOnHistoryItemClickListener(this::onSearchTextChanged);
            // Placed with replace, so any fragment already in searchContainer is swapped out.
            fragmentTransaction.replace(searchContainer.getId(), searchFragment);
            fragmentTransaction.commit();
            searchToolbar = view.findViewById(R.id.toolbar);
            StringUtils.setHeight(searchToolbar, toolbarSize);
            searchToolbar.setOpenSearchClickListener(this);
            getIndexActivity().ifPresent(activity -> searchToolbar.addOpenSearchListener(activity));
            searchToolbar.addOpenSearchListener(
                new SearchTransitionListener(this, headerContainer, searchContainer));
        }
        // Network changes for this fragment reach onNetworkChanged.
        NetUtils.registerNetworkListener(this, networkListener);
        setVmOwnerActivity();
        if (DeviceUtils.isPad()) {
            sidebarWidth = getDimen(R.dimen.pad_left_container_width);
            Application application = AppContext.getApplication();
            DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(application);
            // Stores both orientations, so a 1600 × 2560 portrait screen gives a portrait width of
            // 1600 and a landscape width of 2560, and the same values result when starting in
            // landscape.
            if (DeviceUtils.isPortrait(application)) {
                landscapeScreenWidth = displayMetrics.heightPixels;
                portraitScreenWidth = displayMetrics.widthPixels;
            } else {
                portraitScreenWidth = displayMetrics.heightPixels;
                landscapeScreenWidth = displayMetrics.widthPixels;
            }
            Logger.infoFormat("screenPortraitHeight:{}, screenPortraitWidth:{}", landscapeScreenWidth,
                    portraitScreenWidth);
        }
    }

    /**
     * Attaches offsetListener to the app bar; each call adds another registration.
     */
    public void addOffsetListener(BaseWindowStateUpdateActivity.WindowState state) {
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    protected void observeLiveData(@NonNull MeViewModel viewModel) {
        super.observeLiveData(viewModel);
        // The observer receives the current and the previous user and hands them to onUserChanged.
        viewModel.getUser().observe(this, this::onUserChanged);
    }

    /**
     * Shows the default name and picture when logged out, or the user's name and photo otherwise;
     * the previous bean is not read, and nothing changes before the views exist.
     */
    public void onUserChanged(UserBean userInfo, UserBean lastUserInfo) {
        boolean isLogined = userInfo.isLogined();
        String userNickName = userInfo.getNickName();
        String avatarUrl = userInfo.getPhotoUrl();
        if (nickNameView != null && avatarImage != null) {
            Logger.info("isSigned = " + isLogined);
            isSignedIn = isLogined;
            if (!isLogined) {
                nickNameView.setText(R.string.nick_name);
                avatarImage.setImageResource(R.drawable.user_picture_none);
            } else {
                nickNameView.setText(userNickName);
                // The avatar loads only while the fragment still has a context.
                Optional.ofNullable(getContext()).ifPresent(context -> loadAvatar(avatarUrl, context));
            }
            needsLayoutInit = true;
            // A new nickname changes the title width, so the geometry is flagged and recomputed at
            // once.
            reinitializeLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending update check when the screen is left.
        DeviceUtils3.cancelUpdateCheck();
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume, so a check cancelled in onPause no longer blocks the menu
        // item; login is re-checked on every return.
        updateChecking = false;
        super.onResume();
        Logger.info("onResume");
        signInPending = false;
        getViewModel().ifPresent(MeViewModel::checkLogin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here and in onDestroyView resets the busy flag whichever of the two runs.
        dismissClearDialog();
        TipsBus.getInstance().unregister(this);
        CheckAppUpdateManager.getInstance().unRegister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissClearDialog();
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // During a pending sign-in, a locale change finishes the host activity; otherwise nothing
        // extra happens.
        getActivityOpt().filter(activity -> signInPending).ifPresent(Activity::finish);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // Any window change forces the header geometry to be recomputed on the next attempt.
        needsLayoutInit = true;
        if (searchToolbar != null && appBarLayout != null && windowState != null) {
            // Locations with ordinals 0, 4 and 5 push the bar below the status bar; every other
            // location uses no top margin.
            switch (windowState.getLocation().ordinal()) {
                case 0:
                case 4:
                case 5:
                    StringUtils.setMarginTop(appBarLayout, DeviceUtils.getStatusBarHeight());
                    break;
                default:
                    StringUtils.setMarginTop(appBarLayout, 0);
                    break;
            }
        }

        Optional.ofNullable(this.appBarLayout).ifPresent(new MeLayoutPostConsumer(this));
        // 根据当前窗口状态设置 toolbar
        if (searchToolbar != null && windowState != null) {
            // Start and end paddings are always equal: the safe margin plus the connector's margin.
            final int margin = AbilityConnector.createColumnSystem(searchToolbar.getContext()).getMargin();
            // A safe margin of 0 and a column margin of 24 px give 24 px of padding on each side.
            int leftMargin = DeviceUtils.getSafeMargin() + margin;
            int rightMargin = leftMargin;
            StringUtils.setHorizontalPadding(searchToolbar, leftMargin, rightMargin);
        }
        ColumnMarginUtils.applyColumnMargins(headerContainer, windowState);
    }

    public void onSearchTextChanged(String key) {
        // Puts the clicked history text into the toolbar query.
        searchToolbar.setQuery(key, true);
    }

    @Override
    public void scrollContentTop() {
        Optional.ofNullable(scrollTopLayout).ifPresent(SmoothScrollTopLayout::scrollToTop);
    }

    @Override
    public void dismissSearch() {
        Optional.ofNullable(searchToolbar).ifPresent(BaseSearchToolbar::clickSearchIcon);
    }

    @Override
    public boolean dealBackPressed() {
        // Back closes the search first and reports the press as handled; otherwise it returns
        // false so the host handles it.
        if (isSearchShowing()) {
            dismissSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean isSearchShowing() {
        return searchToolbar != null && searchToolbar.isSearching();
    }

    public void refreshMenu() {
        Optional.ofNullable(menuRecyclerView.getAdapter()).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }

    @Override
    @BusReceiver
    public void handleAuthSuccess(BusMsg msg) {
        // Message 9 reloads all data and message 10 reloads only the devices; other messages are
        // ignored.
        if (msg == null) {
            return;
        }
        switch (msg.getWhat()) {
            case 9:
                loadData();
                break;
            case 10:
                getViewModel().ifPresent(MeViewModel::loadDevices);
                break;
            default:
                break;
        }
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleDataListUpdate(BusMsg msg) {
        if (msg == null) {
            return;
        }
        switch (msg.getWhat()) {
            case 18:
                // Message 18 reloads the menu items only when it carries true and the adapter
                // exists.
                if (msg.isBool() && !Objects.isNull(menuAdapter)) {
                    menuAdapter.reloadItems();
                }
                break;
            default:
                break;
        }
    }

    public void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps on the list are dropped before any item is looked up.
        if (ClickUtils.isQuickClick(menuRecyclerView)) {
            Logger.info("quick click, click event would not executed!");
            return;
        }
        Object item = adapter.getItem(position);
        // Anything that is not a list model, including null, is ignored.
        if (!(item instanceof MeAdapter.MeListDataModel)) {
            return;
        }
        // Item types: 4 opens about, 6 dials the hotline, 5 opens a web page, 3 opens settings, 1
        // clears the cache and 2 checks for updates; any other type is logged.
        switch (((MeAdapter.MeListDataModel) item).getItemType()) {
            case 4:
                MeReporter.report("5");
                DeviceUtils3.safeStartActivity(getActivity(), new Intent(getActivity(), AboutActivity.class));
                break;
            case 6:
                // Outside the region checked in onCreate, the hotline item silently does nothing.
                if (!canCallHotline) {
                    break;
                }
                MeReporter.report("19");
                StringUtils.createUriIntent("tel:5550100").ifPresent(new DialIntentConsumer(this));
                break;
            case 5: {
                Optional<Intent> optional;
                // Only an https base address is used; otherwise no page opens.
                if (!URLUtil.isHttpsUrl(TipsGrsManager.syncResourceAddress())) {
                    Logger.warn("can not jump");
                    optional = Optional.empty();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(TipsGrsManager.syncResourceAddress() + "/tips/hotonline/zh-cn/index.html"));
                    optional = Optional.ofNullable(intent);
                }
                optional.ifPresent(new MeIntentConsumer(this));
                break;
            }
            case 3:
                MeReporter.report("9");
                DeviceUtils3.safeStartActivity(getActivity(), new Intent(getActivity(), SettingsActivity.class));
                break;
            case 1:
                MeReporter.report("3");
                // If a dialog is already up, a second click returns without building another.
                if (!cacheClearing.compareAndSet(false, true)) {
                    Logger.info("cache clear is in executed status!");
                    return;
                }
                // Large-font mode uses dedicated layouts and a custom title, with the font scale
                // of the title and content limited.
                final boolean isUse12Font = DeviceUtils3.isLargeFontMode();
                final int layoutId =
                        isUse12Font ? R.layout.view_use_12_font_clear_cache : R.layout.view_standard_clear_cache;
                final Activity activity = getActivity();
                final View contentView = View.inflate(activity, layoutId, null);
                AlertDialog.Builder builder;
                if (isUse12Font) {
                    View title = View.inflate(getActivity(), R.layout.view_use_12_font_clear_cache_title, null);
                    TextView dialogTitle = title.findViewById(R.id.tv_dialog_title);
                    dialogTitle.setText(R.string.clear_cache_dialog_title);
                    TextView dialogContent = contentView.findViewById(R.id.tv_clear_cache_content);
                    StringUtils.setMarginTop(dialogTitle, DeviceUtils3.getDialogTitleMarginTop());
                    DeviceUtils3.limitFontScale(dialogTitle);
                    DeviceUtils3.limitFontScale(dialogContent);
                    builder = new AlertDialog.Builder(getActivity()).setCustomTitle(title);
                } else {
                    builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.clear_cache_dialog_title);
                }
                builder.setView(contentView);
                builder.setPositiveButton(R.string.confirm_msg, this::onClearCacheConfirmed);
                builder.setNegativeButton(R.string.cancel_msg, (dialog, which) -> {
                    dismissClearDialog();
                    MeReporter.report("17");
                });
                // Cancel, dismiss and both buttons all lead to dismissClearDialog, so
                // cacheClearing is reset however the dialog closes.
                clearCacheDialog = builder.create();
                Optional.ofNullable(clearCacheDialog.getWindow()).ifPresent(WindowAnimationConsumerThree.INSTANCE);
                clearCacheDialog.setOnCancelListener(dialog -> dismissClearDialog());
                clearCacheDialog.setOnDismissListener(dialog -> dismissClearDialog());
                clearCacheDialog.setCanceledOnTouchOutside(true);
                clearCacheDialog.setCancelable(true);
                clearCacheDialog.show();
                break;
            case 2:
                MeReporter.report("4");
                // When offline, only a toast is shown and the busy flag is not set.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    Logger.info("The network is not connected");
                    showToast(R.string.network_not_connected);
                    return;
                }
                if (updateChecking) {
                    Logger.info("update check is in executed status!");
                    return;
                }
                // The busy flag and the adapter indicator are set before the check starts;
                // needUpdate and noNeedUpdate clear them.
                updateChecking = true;
                Optional.ofNullable(menuAdapter).ifPresent(new MeAdapterConsumer(true));
                showToast(R.string.check_update);
                CheckAppUpdateManager.getInstance().checkAppUpdate(getActivity(), updateListener);
                break;
            default:
                Logger.warnFormat("item type {} not supported", ((MeAdapter.MeListDataModel) item).getItemType());
                break;
        }
    }

    /**
     * Login is re-checked only for a validated network that actually changed, such as reconnecting
     * after being offline.
     */
    public void onNetworkChanged(boolean isValidated, NetUtils.NetWorkType type,
            boolean hasChange) {
        if (isValidated && hasChange) {
            signInPending = false;
            getViewModel().ifPresent(MeViewModel::checkLogin);
        }
    }

    public void loadAvatar(String avatarUrl, Context context) {
        // The placeholder and the error image are the same empty avatar; disk caching is off, so
        // the photo is fetched again rather than read from disk.
        Glide.with(context)
                .load(avatarUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.user_picture_none)
                        .error(R.drawable.user_picture_none)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(avatarImage);
    }

    private void onUserClick(View view) {
        Logger.info("onclick user");
        // Uses the longer quick-click guard, so repeated taps cannot launch sign-in twice.
        if (ClickUtils.isQuickClickLong(view)) {
            Logger.info("onclick verifyQuickClickLong");
            return;
        }
        Logger.info(isSignedIn);
        if (isSignedIn) {
            MeReporter.report("1");
            Logger.info("jumpToMemberCenter");
            // Signed-in users go to account settings through an explicit action in a fixed
            // package.
            Intent intent = new Intent("com.huawei.hwid.ACTION_MAIN_SETTINGS");
            intent.setPackage("com.huawei.hwid");
            DeviceUtils3.safeStartActivity(getActivity(), intent);
        } else if (NetUtils.isNetworkAvailable(getActivity())) {
            MeReporter.report("0");
            Logger.info("startHuaweiAccountSign");
            // Set before launching, so a locale change while the sign-in screen is open finishes
            // the activity.
            signInPending = true;
            // The intent comes from the view model through AccountStateFunction; it is null when
            // there is no view model or no intent.
            final Intent intent = (Intent) getViewModel().map(AccountStateFunction.INSTANCE).orElse(null);
            if (intent == null) {
                Logger.warn("startHuaweiAccountSign:intent null.");
            } else {
                try {
                    // Launched with request code 8888; any launch failure is only logged, and
                    // signInPending stays set until resume or a network change.
                    startActivityForResult(intent, 8888);
                } catch (ActivityNotFoundException exception) {
                    Logger.error("fail start activity ActivityNotFoundException");
                } catch (SecurityException ite) {
                    Logger.error("fail start activity SecurityException");
                } catch (Exception exception) {
                    Logger.errorFormat("fail start activity {}", exception.getClass().getName());
                }
            }
        } else {
            MeReporter.report("0");
            showToast(R.string.network_not_connected);
        }
    }

    /**
     * Can be called repeatedly: it resets the gate, dismisses any dialog and drops the reference.
     */
    private void dismissClearDialog() {
        cacheClearing.set(false);
        Optional.ofNullable(clearCacheDialog).ifPresent(Dialog::dismiss);
        clearCacheDialog = null;
    }

    public void onClearCacheConfirmed(DialogInterface dialog, int which) {
        // Closes the dialog first, so the gate is free even if deletion throws.
        dismissClearDialog();
        Context context = getActivity();
        if (context == null) {
            Logger.warn("context is null!");
        } else {
            try {
                DeviceUtils3.deleteDir(context.getCacheDir());
                // The external cache is deleted only while external storage is mounted.
                if (StringUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                    DeviceUtils3.deleteDir(context.getExternalCacheDir());
                }
            } catch (SecurityException exp) {
                Logger.error("clearAllCache exception:" + exp.getClass().getName());
            } catch (Exception exception) {
                Logger.error("clearAllCache exception:" + exception.getClass().getName());
            }
        }
        // The toast and the report run even when the context was null or deletion failed.
        showToast(R.string.cache_clear_finished);
        MeReporter.report("16");
    }

    /**
     * One end of the header animation: view x/y after translation, a square size and a uniform
     * scale.
     */
    private static class TransformState {
        private float x;

        private float y;

        private int width;

        private int height;

        private float scaleX;

        private float scaleY;

        /**
         * Sets width and height to the same value.
         */
        static void setSize(TransformState state, int dimen) {
            state.width = dimen;
            state.height = dimen;
        }

        /**
         * Applies the same scale on both axes.
         */
        static void setScale(TransformState state, float scale) {
            state.scaleX = scale;
            state.scaleY = scale;
        }
    }
}
