/*
 * Shows a pager of detail cards for one route request, together with a page indicator, loading,
 * no-data and no-network views, and a container for fullscreen video. The jumpBundle that ARouter
 * injects in the base onCreate drives loadData: a funNum string is handed to the view model, or
 * else a stored page model is posted. observeLiveData then feeds the adapter, restores a saved
 * page and reports browsing. Key events go first to the ENTER and center handling, then to the
 * adapter's current fragment, then to back handling. A failure either redirects to the index route
 * or shows the no-net or no-data view, and the network listener reloads when the connection
 * returns.
 */
package com.huawei.android.tips.draleria.ui;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.adapter.DetailPagerAdapter;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.indicator.DraleRiaPageIndicator;
import com.huawei.android.tips.draleria.model.DetailPageModel;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;
import com.huawei.android.tips.draleria.transition.VideoViewTransition;
import com.huawei.android.tips.draleria.ui.widget.CommonVideoView;
import com.huawei.android.tips.draleria.ui.widget.MenuToolbarCar;
import com.huawei.android.tips.draleria.ui.widget.TipsDetailViewPager;
import com.huawei.android.tips.draleria.viewmodel.DraleRiaDetailViewModel;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.Locale;
import java.util.Optional;

/**
 * 详情模块
 *
 */
@Route(path = "/draleria/activity/detail")
public class DraleRiaDetailActivity extends BaseDraleRiaActivity<DraleRiaDetailViewModel> {
    public static final int INITIAL_INDEX = 0;

    /**
     * Type that getType returns when there is no route bundle.
     */
    private static final int DEFAULT_TYPE_VALUE = 1001;
    /**
     * Sentinel meaning no saved page is waiting to be restored; recoverPosition returns to it once
     * a restore has been scheduled.
     */
    private static final int POSITION_UNKNOWN = -1;
    private static final int FIRST_POSITION = 0;
    private static final String STR_RECOVER_POS = "str_recover_pos";
    /**
     * Delay in milliseconds before the video asks for focus again after leaving fullscreen.
     */
    private static final int REQUEST_FOCUS_DELAYED = 350;

    /**
     * Filled by the generated injector from the intent extra; it stays null if no serialization
     * service exists or the extra is missing, and loadData then shows no data.
     */
    @Autowired(name = "jumpBundle")
    RouteBuilder jumpBundle;

    private TipsDetailViewPager vpDetail;
    private DraleRiaPageIndicator indicator;
    private DetailPagerAdapter adapter;
    private DetailPageModel pageData;
    private ViewGroup draleriaLoading;
    private ViewGroup draleriaNoData;
    private ViewGroup draleriaNoNet;
    private ViewGroup fullscreenContainer;
    private ConstraintLayout detailContainer;
    private MenuToolbarCar appBar;
    private boolean isFullscreen;
    private ViewGroup sceneRoot;

    /**
     * Holds the page index saved in onSaveInstanceState until the first detail data arrives and
     * consumes it.
     */
    private int recoverPosition = POSITION_UNKNOWN;

    /**
     * These two fields start from the route's caller and from values; after each browse report
     * they become the reported detail's id and "14", so each report names the card viewed before
     * it.
     */
    private String reportCaller;
    private String reportFrom;

    /**
     * Set only when loading by funNum; going back then opens the index route before this screen
     * finishes.
     */
    private boolean isFromOnGoing;

    private ImageView ivBack;
    private View windowFocusView;

    /**
     * Stops handleFailure from redirecting more than once; loading by funNum clears it.
     */
    private boolean isHandledFailure;

    private final VideoViewTransition videoTransition = new VideoViewTransition();

    /**
     * With no data, the indicator is hidden in a null-safe way; with one page it becomes
     * INVISIBLE, which keeps its layout space; with two or more pages it is shown.
     */
    private void adaptIndicator() {
        if (pageData == null || CommonUtils.isCollectionEmpty(pageData.getDetailInfoList())) {
            Optional.ofNullable(indicator).ifPresent(PageIndicatorHider.INSTANCE);
            return;
        }
        if (pageData.getDetailInfoList().size() <= 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            StringUtils.setViewVisible(indicator, true);
        }
    }

    private String getJumpCaller() {
        // Returns an empty string when there is no route bundle, so report fields never receive
        // null from this method.
        return (String) Optional.ofNullable(jumpBundle).map(GetCallerRouteFunction.INSTANCE).orElse("");
    }

    private String getFrom() {
        return (String) Optional.ofNullable(jumpBundle).map(GetFromRouteFunction.INSTANCE).orElse("");
    }

    private Optional<RecyclerView> getRecyclerViewOpt() {
        // The pager's first child is used only when it is a RecyclerView; in every other case the
        // result is empty and the callers do nothing.
        return Optional.ofNullable(vpDetail).filter(HasChildPredicate.INSTANCE)
            .map(FirstChildFunction.INSTANCE).filter(IsRecyclerViewPredicate.INSTANCE)
            .map(AsRecyclerViewFunction.INSTANCE);
    }

    private int getType() {
        return Optional.ofNullable(jumpBundle).map(RouteBuilder::getType).orElse(DEFAULT_TYPE_VALUE);
    }

    /**
     * When the screen was opened by funNum, it opens the index route (not an outside jump, from
     * "18") before finishing, so the user returns to the index rather than to the previous screen.
     */
    private void handleBackPress() {
        if (isFromOnGoing) {
            final Postcard postcard = ARouter.getInstance().build("/draleria/activity/index");
            final RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setOutJump(false);
            builder.setFrom("18");
            postcard.withObject("jumpBundle", builder.build()).navigation(this);
        }
        finish();
    }

    private void handleDpadCenter(@NonNull KeyEvent event) {
        final View focusedView = getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        final int focusViewId = focusedView.getId();
        // The indicator gets an ENTER key-down so it can handle the key itself; every other
        // focused view gets a plain click.
        if (focusViewId == R.id.draleria_detail_indicator) {
            focusedView.onKeyDown(KeyEvent.KEYCODE_ENTER, event);
        } else {
            focusedView.performClick();
        }
    }

    private void initAppbar() {
        appBar = findViewById(R.id.detail_bar);
        Optional.ofNullable(appBar.getIvTitle()).ifPresent(ApplyTitleTextConsumer.INSTANCE);
        ivBack = appBar.getIvBack();
        if (ivBack == null) {
            return;
        }
        // Back-button focus moves right or down to the focus target, and the button is made
        // visible and focusable for D-pad navigation.
        ivBack.setFocusable(true);
        ivBack.setNextFocusRightId(R.id.draleria_detail_focus_target);
        ivBack.setNextFocusDownId(R.id.draleria_detail_focus_target);
        ivBack.setVisibility(View.VISIBLE);
        // The click listener does the same thing as handleBackPress, except that finish() is
        // called before the index navigation.
        ivBack.setOnClickListener(v -> {
            finish();
            if (isFromOnGoing) {
                final Postcard postcard = ARouter.getInstance().build("/draleria/activity/index");
                final RouteBuilder.Builder builder = RouteBuilder.newBuilder();
                builder.setOutJump(false);
                builder.setFrom("18");
                postcard.withObject("jumpBundle", builder.build()).navigation(this);
            }
        });
        DraleRiaThemeUtils.setTipsFocusHighlight(ivBack, false, getResources().getDimensionPixelSize(R.dimen.draleria_tips_common_max_corner_radius));
    }

    private void recoverCardPos() {
        if (vpDetail == null) {
            return;
        }
        // The scroll is posted so it runs after the pager has laid out the new adapter data; the
        // sentinel is reset so the restore happens only once.
        vpDetail.post(() -> {
            getRecyclerViewOpt().ifPresent(view -> view.scrollToPosition(recoverPosition));
            recoverPosition = POSITION_UNKNOWN;
        });
    }

    private void recoverPos(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        recoverPosition = savedInstanceState.getInt(STR_RECOVER_POS, POSITION_UNKNOWN);
    }

    private void reportContentBrowse(int position) {
        if (adapter == null) {
            return;
        }
        // A non-positive count returns early, which also keeps the modulo below from dividing by
        // zero.
        final int size = adapter.getCount();
        if (size <= 0) {
            return;
        }
        // The position is reduced modulo the page count, so with 3 pages position 4 maps to detail
        // 1.
        final int pos = position % size;
        adapter.findDetailModel(pos).ifPresent(this::reportDetailBrowse);
    }

    /**
     * 阅览上报
     *
     * @param model 单条详情的viewmodel
     */
    public void reportDetailBrowse(DraleRiaDetailModel model) {
        // Fields are first collected into a BrowserReportInfo and then copied into a CONTENT_VIEW
        // event with source type "80". For example, when opened by caller X and viewing A then B,
        // A is reported with caller X and B with A's id.
        final BrowserReportInfo report = new BrowserReportInfo();
        report.setCaller(reportCaller);
        report.setFrom(reportFrom);
        report.setType(String.valueOf(getType()));
        report.setFunNum(model.getDetailId());
        report.setProductRegion(AppInfoUtils.getInstance().getProductRegion());
        report.setTitle(model.getDetailTitle());
        final BdEventBuilder eventBuilder = BdEventFactory.create(BdEventType.CONTENT_VIEW);
        eventBuilder.setId(report.getFunNum());
        eventBuilder.setSrcType("80");
        eventBuilder.setTitle(report.getTitle());
        eventBuilder.setType(report.getType());
        eventBuilder.setFrom(report.getFrom());
        eventBuilder.setProduct(report.getProductRegion());
        eventBuilder.setCaller(report.getCaller());
        eventBuilder.report();
        reportCaller = model.getDetailId();
        reportFrom = "14";
    }

    @Override
    protected Class<DraleRiaDetailViewModel> bindViewModel() {
        return DraleRiaDetailViewModel.class;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null event is not handled; every non-down action is reported as consumed, so key-up
        // events never reach the default dispatch.
        if (event == null) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        final int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            handleDpadCenter(event);
            return true;
        }
        // When a current fragment exists it decides on every remaining key, including BACK; only
        // without one does this activity handle BACK itself.
        final BaseDraleRiaFragment currentFragment = adapter.getCurrentFragment();
        if (currentFragment != null) {
            return currentFragment.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        final View focusView = getCurrentFocus();
        // When focus rests on the scene root, the next key moves it to the back button so D-pad
        // navigation has a visible target.
        if (focusView != null && focusView.getId() == R.id.detail_scene_root) {
            DeviceUtils3.requestFocusCompat(ivBack);
            return true;
        }
        return false;
    }

    public void enterFullscreen(CommonVideoView video) {
        if (video == null || sceneRoot == null || fullscreenContainer == null) {
            return;
        }
        final ViewParent parent = video.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        final ViewGroup group = (ViewGroup) parent;
        // The transition starts before the video is removed, so its move into the fullscreen
        // container is animated by videoTransition, which targets only CommonVideoView.
        TransitionManager.beginDelayedTransition(sceneRoot, videoTransition);
        group.removeView(video);
        fullscreenContainer.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams originParams = video.getLayoutParams();
        // The video is added back, centred, only when its layout params are
        // FrameLayout.LayoutParams.
        if (!(originParams instanceof FrameLayout.LayoutParams)) {
            return;
        }
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) originParams;
        layoutParams.gravity = Gravity.CENTER;
        fullscreenContainer.addView(video, layoutParams);
        isFullscreen = true;
    }

    public boolean getFullscreenState() {
        return isFullscreen;
    }

    @Override
    public void handleLocaleChanged(@NonNull Locale oldLocal, @NonNull Locale newLocal) {
        super.handleLocaleChanged(oldLocal, newLocal);
        // A locale change closes this screen.
        finish();
    }

    public void hideNoNet() {
        StringUtils.setViewVisible(draleriaNoNet, false);
        StringUtils.setViewVisible(detailContainer, true);
        StringUtils.setViewVisible(appBar, false);
    }

    @Override
    protected void initView() {
        // The app bar has to exist before the show and hide methods touch ivBack. The adapter is
        // set on the pager before the indicator binds to it, and the report fields are seeded from
        // the route before any page is reported.
        initAppbar();
        vpDetail = findViewById(R.id.draleria_detail_viewpager);
        adapter = new DetailPagerAdapter(getSupportFragmentManager());
        vpDetail.setAdapter(adapter);
        // Keeps one page on each side of the current one alive in the pager.
        vpDetail.setOffscreenPageLimit(1);
        indicator = findViewById(R.id.draleria_detail_indicator);
        sceneRoot = findViewById(R.id.detail_scene_root);
        sceneRoot.setFocusedByDefault(true);
        detailContainer = findViewById(R.id.detail_container);
        draleriaNoData = findViewById(R.id.draleria_detail_nodata);
        draleriaNoNet = findViewById(R.id.draleria_detail_nonet);
        draleriaLoading = findViewById(R.id.draleria_detail_loadingview);
        indicator.setViewPager(vpDetail);
        indicator.setOnPageChangeListener(new HwViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                reportContentBrowse(position);
            }
        });
        fullscreenContainer = findViewById(R.id.detail_fullscreen_video_container);
        videoTransition.addTarget(CommonVideoView.class);
        // networkChangeListener is a field initializer, so it is already set when this
        // registration runs.
        NetUtils.addNetworkChangeListener(this, networkChangeListener);
        reportCaller = getJumpCaller();
        reportFrom = getFrom();
        DeviceUtils3.prepareView(vpDetail);
    }

    public boolean isFromOnGoing() {
        return isFromOnGoing;
    }

    public boolean isIndicatorShow() {
        return indicator != null && indicator.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void loadData() {
        // The sources are taken in order: a non-empty funNum first, then a stored "str_page_model"
        // object; if the bundle is missing or neither source is present, the no-data view is
        // shown.
        if (jumpBundle == null) {
            showNoData();
            return;
        }
        final String funNum = jumpBundle.getString("funNum");
        if (!StringUtils.isEmpty(funNum)) {
            isFromOnGoing = true;
            isHandledFailure = false;
            getViewModelOpt().ifPresent(new SetStringConsumer(funNum));
            return;
        }
        final Optional<DetailPageModel> pageModel = jumpBundle.getObject("str_page_model",
            DetailPageModel.class);
        if (!pageModel.isPresent()) {
            showNoData();
            return;
        }
        getViewModelOpt().ifPresent(new PostOptionalValueConsumer(pageModel));
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        // Data is loaded again each time authorization succeeds.
        loadData();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the saved page index is ready before the detail LiveData
        // delivers data.
        recoverPos(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vpDetail != null) {
            vpDetail.clearOnPageChangeListeners();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pager's current position is written into the bundle so that recoverPos can read it
        // back under STR_RECOVER_POS.
        Optional.ofNullable(vpDetail).ifPresent(new SaveViewPagerPositionConsumer(outState));
    }

    /**
     * 失去窗口焦点时记录并清除当前焦点，重新获得时恢复
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            windowFocusView = getCurrentFocus();
            if (windowFocusView != null) {
                windowFocusView.clearFocus();
                // When the card box had focus, the view found above it is remembered instead, so
                // that view, not the card box, regains focus later.
                if (windowFocusView.getId() == R.id.draleria_detail_cardbox) {
                    windowFocusView = windowFocusView.focusSearch(View.FOCUS_UP);
                }
            }
        } else {
            // Focus is restored only if the remembered view is still visible; invalidate redraws
            // its focus highlight.
            if (windowFocusView != null && windowFocusView.getVisibility() == View.VISIBLE) {
                DeviceUtils3.requestFocusCompat(windowFocusView);
                windowFocusView.invalidate();
            }
        }
    }

    public void quitFullscreen(CommonVideoView videoView, ViewGroup portraitContainer) {
        if (videoView == null || portraitContainer == null) {
            return;
        }
        final ViewParent parent = videoView.getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup parentGroup = (ViewGroup) parent;
            // The transition starts before the video is moved back into the portrait container,
            // matching enterFullscreen.
            TransitionManager.beginDelayedTransition(sceneRoot, videoTransition);
            parentGroup.removeView(videoView);
            portraitContainer.addView(videoView);
            fullscreenContainer.setVisibility(View.GONE);
            isFullscreen = false;
            final View focusView = getCurrentFocus();
            // Current focus is cleared first, and the video asks for focus after
            // REQUEST_FOCUS_DELAYED milliseconds instead of straight away.
            if (focusView != null) {
                focusView.clearFocus();
            }
            videoView.postDelayed(() -> videoView.requestFocus(), REQUEST_FOCUS_DELAYED);
        }
    }

    public void showNoData() {
        StringUtils.setViewVisible(draleriaNoData, true);
        StringUtils.setViewVisible(detailContainer, false);
        StringUtils.setViewVisible(appBar, true);
        if (ivBack == null) {
            return;
        }
        // The highlight and focus request are posted so they run after the newly shown app bar has
        // been laid out.
        ivBack.post(() -> {
            DraleRiaThemeUtils.setTipsFocusHighlight(ivBack, false, getResources().getDimensionPixelSize(R.dimen.draleria_tips_common_max_corner_radius));
            DeviceUtils3.requestFocusCompat(ivBack);
        });
    }

    public void showNoNet() {
        StringUtils.setViewVisible(draleriaNoNet, true);
        StringUtils.setViewVisible(detailContainer, false);
        StringUtils.setViewVisible(appBar, true);
        if (ivBack == null) {
            return;
        }
        ivBack.post(() -> {
            DraleRiaThemeUtils.setTipsFocusHighlight(ivBack, false, getResources().getDimensionPixelSize(R.dimen.draleria_tips_common_max_corner_radius));
            DeviceUtils3.requestFocusCompat(ivBack);
        });
    }

    public boolean viewpagerNextPage() {
        // Returns false when there is no pager, or when the pager reports that it did not move.
        return Optional.ofNullable(vpDetail).map(TipsDetailViewPager::myNextPage).orElse(false);
    }

    public boolean viewpagerPrePage() {
        return Optional.ofNullable(vpDetail).map(TipsDetailViewPager::myPrePage).orElse(false);
    }

    public void handleFailure(FailureModel failureModel) {
        if (isHandledFailure) {
            return;
        }
        // When the route was an outside jump, a failure redirects once to the index route with the
        // original caller and closes this screen; otherwise the network state decides between the
        // no-net and no-data views.
        if (jumpBundle != null && jumpBundle.getBoolean("isOutJump")) {
            isHandledFailure = true;
            final Postcard postcard = ARouter.getInstance().build("/draleria/activity/index");
            final RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setOutJump(true);
            builder.setCaller(getJumpCaller());
            builder.setFrom("18");
            postcard.withObject("jumpBundle", builder.build()).navigation(this);
            finish();
        } else if (!NetUtils.isNetworkConnected(this)) {
            showNoNet();
        } else {
            showNoData();
        }
    }

    @Override
    protected void observeLiveData(@NonNull DraleRiaDetailViewModel viewModel) {
        viewModel.getDetail().observe(this, detailPageModel -> {
            pageData = detailPageModel;
            Optional.ofNullable(adapter)
                .ifPresent(detailPagerAdapter -> {
                    detailPagerAdapter.updatePageModel(pageData);
                    // Without a pending restore, the first page is reported. With one, the scroll
                    // is posted, and the saved index is read here before the posted task resets
                    // it.
                    int recoverPos = FIRST_POSITION;
                    if (recoverPosition != POSITION_UNKNOWN) {
                        recoverCardPos();
                        recoverPos = recoverPosition;
                    }
                    reportContentBrowse(recoverPos);
                });
            adaptIndicator();
        });
        viewModel.getFailureLiveData().observe(this, this::handleFailure);
        viewModel.getLoading().observe(this, loading -> StringUtils.setViewVisible(draleriaLoading, loading));
    }

    @Override
    protected int contentViewResId() {
        return R.layout.draleria_activity_hicardetail;
    }

    private NetUtils.OnNetworkChangeListener networkChangeListener = (available, type, hasChange) -> {
        // Reloads only when the network has changed to available and the no-net view is currently
        // showing, so a connected screen is not reloaded.
        if (hasChange && available) {
            if (draleriaNoNet != null && draleriaNoNet.getVisibility() == View.VISIBLE) {
                hideNoNet();
                loadData();
            }
        }
    };
}
