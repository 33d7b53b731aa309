/*
 * Shows a detail page built around one video, with a title, description text and an optional
 * button that opens another app. create packs the model into arguments, onAttach unpacks them into
 * data and videoInfo, initView wires the views, player UI, scroll views and network and package
 * listeners, and loadData fills the text and either shows the no-network layout or hands the video
 * to the player, whose prepare listener starts playback. Playback is gated by isVisible,
 * isPauseByScroll and canUseMobileNet. Key presses go through dispatchKeyEvent to a chain of
 * handlers that move focus explicitly, and updateFocusInfo rebuilds the focus links whenever text,
 * network or mobile-play state changes.
 */
package com.huawei.android.tips.draleria.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.utils.PackageUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.draleria.cache.VideoCacheManager;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.indicator.DraleRiaPageIndicator;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;
import com.huawei.android.tips.draleria.model.VideoInfo;
import com.huawei.android.tips.draleria.ui.widget.CommonVideoView;
import com.huawei.android.tips.draleria.ui.widget.DraleRiaPlayerUi;
import com.huawei.android.tips.draleria.ui.widget.IconTextView;
import com.huawei.android.tips.draleria.ui.widget.MenuToolbarCar;
import com.huawei.android.tips.draleria.ui.widget.MultiScrollView;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import app.util.CommonUtils;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * 功能介绍：以视频为主体的详情界面
 *
 */
public class VideoDetailFragment extends BaseDraleRiaFragment<BaseViewModel> {
    public static final int ZERO = 0;

    private static final int ANIM_DELAYED = 350;

    /**
     * Description area (ll_feature_description). It is hidden while the no-network layout shows,
     * and the vertical layout uses it as a focus target.
     */
    private ViewGroup textContainer;

    // 视频容器
    private FrameLayout videoContainer;

    // 体验入口
    ViewGroup llExperience;

    private HwTextView tvTitle;

    private TextView tvExperience;

    private IconTextView tvMainTitle;

    private IconTextView tvContentDesc;

    private MultiScrollView scrollView;

    private MultiScrollView normalScrollView;

    private CommonVideoView draleRiaVideoView;

    private DraleRiaPlayerUi playerUi;

    private DraleRiaDetailModel data;

    private MenuToolbarCar toolbar;

    private ImageView ivVideoBack;

    private ConstraintLayout constraintLayout;

    /**
     * Read in onAttach before the model is parsed, because it goes into the VideoInfo built there.
     */
    private String funNum;

    /**
     * Raw intent string from the model. It stays null until loadData runs past its no-network
     * check.
     */
    private String forwardIntent;

    /**
     * Package that package events are matched against. loadData sets it from the parsed intent, or
     * to an empty string when parsing fails, and setupExperienceBtn overwrites it with the
     * intent's own package.
     */
    private String intentPackageName;

    private String featureTitle;

    /**
     * Built in onAttach, so it stays null when arguments are missing or the model JSON does not
     * parse. The cache check and the player both use it.
     */
    private VideoInfo videoInfo;

    /**
     * Set by onVisible and onInVisible. playVideo and handleWlan only start playback while it is
     * true.
     */
    private boolean isVisible;

    /**
     * Set in contentViewResId, so it is valid only once the layout has been chosen. It selects the
     * layout-specific focus, scroll and pause rules.
     */
    private boolean isHorizontalStyle;

    // 无网时显示这个布局
    private ViewGroup llNoNet;

    // 是否因滑动而暂停了视频
    private boolean isPauseByScroll;

    // 接收包监听，当体验入口对应的 app 安装时，显示体验按钮，否则隐藏
    private Consumer<PackageUtils.PackageEvent> packageEventCallback = new Consumer<PackageUtils.PackageEvent>() {
        @Override
        public void accept(PackageUtils.PackageEvent event) {
            // Events for other packages are ignored. Before loadData has run, intentPackageName is
            // null, so nothing matches.
            if (event == null || !StringUtils.isEqual(event.getPackageName(), intentPackageName)) {
                return;
            }
            // An install shows the button again through setupExperienceBtn. Any other state hides
            // it, posted to the main thread because the view must be changed there.
            if (event.getState() == PackageUtils.PackageEvent.State.ADDED) {
                setupExperienceBtn();
            } else {
                ThreadUtils.runOnMainThread(() -> {
                    if (llExperience != null) {
                        llExperience.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Measured video height, stored by updateVideoSize. The scroll listener pauses once scrollY
     * reaches half of it. While it is still 0, every scroll position counts as past the threshold.
     */
    private int videoHeight;

    private NetUtils.OnNetworkChangeListener networkChangeListener =
        (available, type, hasChange) -> {
            // Ignores losses and reports without a change. Only a changed, available network is
            // acted on.
            if (!hasChange || !available) {
                // 仅当网络可用且状态变化时进行处理
                return;
            }
            // When the network returns while the no-network layout is showing, the whole page is
            // reloaded. Otherwise only the cellular and WLAN cases are handled, and other network
            // types are ignored.
            if (llNoNet != null && llNoNet.getVisibility() == View.VISIBLE) {
                hideNoNet();
                // 无网界面显示时恢复网络，隐藏无网界面，再次拉取数据
                loadData();
            } else {
                // Cellular may have to show the mobile-data tips. WLAN removes them and resumes
                // the video.
                if (type == NetUtils.NetWorkType.CELLULAR) {
                    handleCellular();
                } else if (type == NetUtils.NetWorkType.WLAN) {
                    handleWlan();
                }
            }
        };

    /**
     * 创建视频详情页面
     *
     * @param model: 模型，用于在本页面展示相应的内容
     * @param featureTitle: 标题
     * @param funNum: 行车功能号
     * @return BaseFragment<? extends BaseViewModel> draleria 详情页面对象
     */
    public static BaseFragment<? extends BaseViewModel> create(DraleRiaDetailModel model, String featureTitle, String funNum) {
        // With a null model the fragment gets no arguments. onAttach then returns early, data
        // stays null and loadData does nothing.
        VideoDetailFragment fragment = new VideoDetailFragment();
        if (model == null) {
            return fragment;
        }
        Bundle bundle = new Bundle();
        // The model travels as JSON because a Bundle cannot hold it directly. These keys must
        // match the ones read in onAttach.
        bundle.putString("str_detail_model", JsonUtils.toJson(model));
        bundle.putString("str_feature_title", featureTitle);
        bundle.putString("str_funNum", funNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        // The layout choice and isHorizontalStyle are set together, so every later layout check
        // follows the chosen layout.
        if (DraleRiaScreenAdapterHelper.isLayoutStyleHorizontal(getContext())) {
            isHorizontalStyle = true;
            return R.layout.fragment_car_video;
        }
        isHorizontalStyle = false;
        return R.layout.fragment_car_video_normal;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments all model fields stay null.
        if (bundle == null) {
            return;
        }
        funNum = bundle.getString("str_funNum");
        // If the JSON does not parse, data and videoInfo stay null, and loadData later returns
        // early.
        JsonUtils.fromJson(bundle.getString("str_detail_model"), DraleRiaDetailModel.class).ifPresent(model -> {
            data = model;
            videoInfo = new VideoInfo(funNum, data.getDetailResourceUrl(), data.getDetailId(), data.getUpdateTime());
        });
        featureTitle = bundle.getString("str_feature_title");
    }

    @Override
    protected void initView(@NonNull View rootView) {
        // The toolbar must exist in both layouts, since its title and back views are taken from it
        // straight away.
        constraintLayout = rootView.findViewById(R.id.main_video_scroll_view_container);
        toolbar = rootView.findViewById(R.id.hi_car_header_tab_layout);
        tvTitle = toolbar.getIvTitle();
        Optional.ofNullable(tvTitle).ifPresent(
            title -> title.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM));

        ivVideoBack = toolbar.getIvBack();
        // The back button reached from the toolbar takes the full-screen back icon and a round
        // background. It becomes focusable so the D-pad can reach it.
        if (ivVideoBack != null) {
            ivVideoBack.setImageResource(R.drawable.selector_go_back_full_screen);
            ivVideoBack.setBackgroundResource(R.drawable.selector_round);
            ivVideoBack.setFocusable(true);
            ivVideoBack.setNextFocusDownId(canUseMobileNet() ? R.id.video_view : R.id.iv_play);
            ivVideoBack.setNextFocusDownId(R.id.video_view);
            // Moving right from the back button goes to the experience entry.
            ivVideoBack.setNextFocusRightId(R.id.ll_experience);
        }

        tvMainTitle = rootView.findViewById(R.id.tv_description_title);
        tvContentDesc = rootView.findViewById(R.id.tv_description_main_content);
        videoContainer = rootView.findViewById(R.id.video_container);
        textContainer = rootView.findViewById(R.id.ll_feature_description);

        llExperience = rootView.findViewById(R.id.ll_experience);
        tvExperience = rootView.findViewById(R.id.tv_experience);
        Context appContext = AppContext.getContext();
        // The label text is loaded through the application context.
        tvExperience.setText(appContext.getString(R.string.draleria_experience));

        // 无网提示界面
        llNoNet = rootView.findViewById(R.id.ll_no_net);

        // Order matters here. initAppbar needs tvTitle and ivVideoBack. initScrollBarView binds
        // the scrollView that initScrollView found. adaptScreen needs constraintLayout.
        initAppbar();
        initVideoView(rootView);
        initScrollView(rootView);
        initScrollBarView(rootView);
        adaptScreen();
        registerNetChange();
        observeMobileNetSwitch();
        // The package listener is removed again in onDestroy.
        PackageUtils.registerListener(packageEventCallback);
        // Focus highlights use different margins. Only the video view's style depends on the
        // layout orientation.
        DraleRiaThemeUtils.setTipsFocusHighlight(ivVideoBack, false,
            rootView.getContext().getResources().getDimensionPixelSize(R.dimen.round_focus_highlight_margin));
        DraleRiaThemeUtils.setTipsFocusHighlight(llExperience, false,
            llExperience.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_experience_round));
        DraleRiaThemeUtils.setTipsFocusHighlight(draleRiaVideoView, isHorizontalStyle,
            rootView.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_scroll_view_padding_bottom));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // isVisible is set before playVideo because playVideo checks it.
        isVisible = true;

        if (draleRiaVideoView != null) {
            // The player gets its resume state before focus is placed and playback is tried.
            draleRiaVideoView.setResumeState();
        }
        processInitFocus();

        // A video paused by scrolling stays paused until the scroll listener sees the page
        // scrolled back above the threshold.
        if (isPauseByScroll) {
            return;
        }
        playVideo();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        isVisible = false;
        // Leaving the page always pauses. isVisible also stops the prepare and complete listeners
        // from restarting playback.
        pauseVideo();
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
        // do nothing.
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no parsed model nothing is loaded or shown.
        if (data == null) {
            return;
        }
        initText();
        // A cached video can play without a connection, so the no-network layout shows only when
        // both the network and the cache are missing.
        boolean isVideoCached = VideoCacheManager.isVideoCached(videoInfo);

        // In the no-network case the experience button and the player are not set up. The network
        // listener calls loadData again once a connection returns.
        if (!NetUtils.isNetworkConnected(getContext()) && !isVideoCached) {
            showNoNet();
            return;
        }

        forwardIntent = data.getForwardIntent();
        // The package name comes from the parsed intent, or an empty string if the intent cannot
        // be parsed.
        intentPackageName = DeviceUtils3.parseAppIntent(getContext(), forwardIntent).map(DeviceUtils3::getPackageName).orElse("");
        setupExperienceBtn();
        if (draleRiaVideoView == null) {
            return;
        }
        // This is posted so it runs after the view is laid out. When mobile data may not be used,
        // the tips are shown and prepare is skipped. Otherwise prepareAsync leads to the prepare
        // listener, and then to playVideo.
        draleRiaVideoView.post(() -> {
            draleRiaVideoView.setDataSource(videoInfo);
            if (!canUseMobileNet()) {
                Optional.ofNullable(playerUi).ifPresent(ui -> ui.setMobileTipsVisibility(View.VISIBLE));
            } else {
                draleRiaVideoView.prepareAsync();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in initView, so the fragment stops receiving package
        // events.
        PackageUtils.unregisterListener(packageEventCallback);
    }

    /**
     * 是否可使用移动网络播放视频
     *
     * @return 视频有缓存、当前不是移动网络或移动网络开关已打开时返回 true
     */
    public boolean canUseMobileNet() {
        // A cached video never needs the network, so it always counts as playable.
        if (VideoCacheManager.isVideoCached(videoInfo)) {
            return true;
        }
        // A missing LiveData or a null value counts as the switch being off.
        boolean mobileNetSwitch = Optional.ofNullable(JsInitInfoManager.getInstance().getMobileNetSwitchLiveData())
            .map(LiveData::getValue).orElse(false);
        // This returns false only on cellular with the switch off. For example, cellular with the
        // switch off gives false, and WLAN gives true whatever the switch says.
        return !(NetUtils.getNetWorkType(AppContext.getApplication()) == NetUtils.NetWorkType.CELLULAR && !mobileNetSwitch);
    }

    /**
     * 当前无焦点或焦点在标题上时，确定页面的初始焦点。
     */
    private void processInitFocus() {
        // A remembered focus on any view other than the title keeps its place.
        if (currentFocusView != null && currentFocusView.getId() != R.id.tv_title) {
            return;
        }
        getActivityOpt().ifPresent(activity -> {
            View currentFoucsView = activity.getCurrentFocus();
            // Focus on the right detail panel is left alone. Otherwise the order is: the
            // mobile-play button when tips show, the quit button in full screen, the back button
            // when offline, and the video in all other cases.
            if (currentFoucsView == null || currentFoucsView.getId() != R.id.fl_right_pannel_detail) {
                if (playerUi.isShowMobileTips()) {
                    playerUi.requestFocusBtnMobileNet();
                } else if (playerUi.getIsFullScreen()) {
                    playerUi.requestFocusQuitBtn();
                } else if (llNoNet.getVisibility() == ViewGroup.VISIBLE) {
                    // 无网时，焦点落在返回按钮上
                    DeviceUtils3.requestFocus(ivVideoBack);
                } else {
                    DeviceUtils3.requestFocus(draleRiaVideoView);
                }
            }
        });
    }

    @Override
    protected boolean dispatchKeyEvent(KeyEvent event) {
        // A null event is not consumed.
        if (event == null) {
            return false;
        }
        // 只处理按下事件，其他动作直接消费
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Non-down actions are consumed so the default handling does not move focus a second
            // time.
            return true;
        }
        View focusedView = getActivityOpt().map(Activity::getCurrentFocus).orElse(null);
        // Back is handled before the focus check, so it works even when nothing has focus.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleDpadBack(focusedView, event);
            return true;
        } else if (focusedView == null || focusedView.getId() == R.id.tv_title) {
            // 当前无焦点或焦点在标题上时，进行一次初始焦点查找
            processInitFocus();
            // The first key press with no useful focus only places focus and does nothing else.
            return true;
        }
        // Codes 741 and 742 act like up and down. Codes 743 and 744 go to the rocker handlers. Any
        // other key is consumed without effect.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return handledFocusSearch(focusedView, View.FOCUS_LEFT, event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handledFocusSearch(focusedView, View.FOCUS_RIGHT, event);
            case KeyEvent.KEYCODE_DPAD_UP:
            case 741:
                return handledFocusSearch(focusedView, View.FOCUS_UP, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case 742:
                return handledFocusSearch(focusedView, View.FOCUS_DOWN, event);
            case 743:
                return handleCarrockerLeft(focusedView, event);
            case 744:
                return handleCarrockerRight(focusedView, event);
            default:
                return true;
        }
    }

    /**
     * {@link KeyEvent#KEYCODE_BACK} 按键事件的处理
     *
     * @param view 当前获得焦点的视图对象
     * @param event 该按键事件对象
     * @return {@link #dispatchKeyEvent} 对该事件的最终的消费结果
     */
    private boolean handleDpadBack(View view, @NonNull KeyEvent event) {
        // 全屏模式，back 键退出全屏
        if (playerUi != null && playerUi.getIsFullScreen()) {
            // In full screen, back leaves full screen by simulating a shrink click and keeps the
            // page open.
            playerUi.performClickShrinkArea();
        } else if (view instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) view;
            // While the indicator's hot zone is visible, the indicator takes the key. Otherwise
            // back leaves the page.
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(event.getKeyCode(), event);
                return true;
            }
            handleBackPressed();
        } else {
            handleBackPressed();
        }
        return true;
    }

    /**
     * Returns true for any indicator focus, so later handlers in handledFocusSearch never see an
     * indicator.
     */
    private boolean handleIndicatorKeyEvent(@NonNull View view, int type, KeyEvent event) {
        if (view instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) view;
            if (pageIndicator.getHotZoneVisible()) {
                // 指示器热区显示时，按键交给指示器处理
                pageIndicator.onKeyDown(event.getKeyCode(), event);
                return true;
            } else {
                // Without a hot zone, only left and up move focus. Right and down are still
                // consumed.
                handleIndicatorDirectionKey(type);
                return true;
            }
        }
        return false;
    }

    // 退出全屏按钮上按右键、下键时，焦点移到播放进度区域
    private boolean handleQuitBtnKeyEvent(@NonNull View view, KeyEvent event) {
        // Right or down on the ll_play view, including code 742, jumps to the progress area.
        if (view.getId() == R.id.ll_play
            && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
            || event.getKeyCode() == 742)) {
            playerUi.focusProgressArea();
            return true;
        }
        return false;
    }

    // 焦点在可滚动区域上时，左键向上滚动，右键向下滚动
    private boolean handleNormalScrollViewKeyEvent(@NonNull View view, KeyEvent event) {
        // Maps the focused view to its scroll view: normal_scrollview to normalScrollView, and the
        // description area to scrollView.
        MultiScrollView curScrollView = null;
        if (view.getId() == R.id.normal_scrollview) {
            curScrollView = normalScrollView;
        }
        if (view.getId() == R.id.ll_feature_description) {
            curScrollView = scrollView;
        }
        int keyCode = event.getKeyCode();
        if (curScrollView == null) {
            return false;
        }
        // For example, left while not at the top sends a synthetic DPAD_UP. At the top it returns
        // false, so focus search moves focus away instead.
        if (!curScrollView.isScrollTop() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // 未滚动到顶部时，左键转为向上滚动
            curScrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            return true;
        } else if (!curScrollView.isScrollBottom() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 未滚动到底部时，右键转为向下滚动；非横向布局时按页滚动
            if (isHorizontalStyle) {
                // The horizontal layout scrolls by one step, the vertical layout by a page.
                curScrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            } else {
                curScrollView.pageScroll(View.FOCUS_DOWN);
            }
            return true;
        }
        // Up and down keys, and left or right at the ends, fall through to the normal focus
        // search.
        return false;
    }

    /**
     * 方向键的焦点查找处理
     *
     * @param view 当前获得焦点的视图对象
     * @param keyEvent 该按键事件对象
     * @param type {@link View#focusSearch} 对应的方向
     * @return {@link #dispatchKeyEvent} 对该事件的最终的消费结果
     */
    private boolean handledFocusSearch(@NonNull View view, int type, KeyEvent keyEvent) {
        // The special cases run first, in order: quit button, indicator, scroll views, then
        // full-screen video.
        if (handleQuitBtnKeyEvent(view, keyEvent)) {
            return true;
        }
        if (handleIndicatorKeyEvent(view, type, keyEvent)) {
            return true;
        }
        if (handleNormalScrollViewKeyEvent(view, keyEvent)) {
            return true;
        }
        // In full screen, any direction on the video goes to the quit button.
        if (view.getId() == R.id.video_view && playerUi.getIsFullScreen()) {
            playerUi.requestFocusQuitBtn();
            return true;
        }
        // When no view lies in that direction, this returns false and the key event is reported as
        // not consumed.
        View nextView = view.focusSearch(type);
        if (nextView == null) {
            return false;
        }
        // Moving onto the video while the mobile tips show lands on the mobile-play button
        // instead.
        if (nextView.getId() == R.id.video_view && playerUi.isShowMobileTips()) {
            playerUi.requestFocusBtnMobileNet();
        } else {
            DeviceUtils3.requestFocus(nextView);
        }
        return true;
    }

    private boolean handleCarrockerLeft(@NonNull View currentFocus, @NonNull KeyEvent keyEvent) {
        // 全屏模式不处理
        if (playerUi.getIsFullScreen()) {
            return false;
        }
        if (currentFocus instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) currentFocus;
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                return true;
            }
        }
        // When viewpagerPrePage yields false, or the host is not a DraleRiaDetailActivity, focus
        // moves inside the page: from the experience entry to back, and from the text scroll view
        // to the video. Any other view returns false.
        if (!getDetailActivityOpt().map(DraleRiaDetailActivity::viewpagerPrePage).orElse(false)) {
            switch (currentFocus.getId()) {
                case R.id.ll_experience:
                    DeviceUtils3.requestFocus(ivVideoBack);
                    return true;
                case R.id.normal_scrollview:
                    DeviceUtils3.requestFocus(draleRiaVideoView);
                    return true;
                default:
                    return false;
            }
        }
        // Otherwise the key counts as consumed.
        return true;
    }

    private boolean handleCarrockerRight(@NonNull View currentFocus, @NonNull KeyEvent keyEvent) {
        // 全屏模式不处理
        if (playerUi.getIsFullScreen()) {
            return false;
        }
        if (currentFocus instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) currentFocus;
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                return true;
            }
        }
        // This mirrors the left case. When viewpagerNextPage yields false, back moves to the
        // experience entry, and the play button or video moves to the text scroll view.
        if (!getDetailActivityOpt().map(DraleRiaDetailActivity::viewpagerNextPage).orElse(false)) {
            switch (currentFocus.getId()) {
                case R.id.iv_back:
                    DeviceUtils3.requestFocus(llExperience);
                    return true;
                case R.id.iv_play:
                case R.id.video_view:
                    DeviceUtils3.requestFocus(normalScrollView);
                    return true;
                default:
                    return false;
            }
        }
        return true;
    }

    // 指示器上按左键、上键时，根据布局样式移动焦点
    private void handleIndicatorDirectionKey(int type) {
        // Only left and up are mapped here, and the layout decides where focus goes.
        if (type == View.FOCUS_LEFT || type == View.FOCUS_UP) {
            if (isHorizontalStyle) {
                handleHorizontalIndicator(type);
            } else {
                handleVerticalIndicator();
            }
        }
    }

    private void handleVerticalIndicator() {
        // Offline, the video and text are hidden, so the back button is the only target.
        if (llNoNet != null && llNoNet.getVisibility() == View.VISIBLE) {
            // 无网时，焦点移到返回按钮
            DeviceUtils3.requestFocus(ivVideoBack);
        } else {
            DeviceUtils3.requestFocus(textContainer);
        }
    }

    private void handleHorizontalIndicator(int type) {
        if (llNoNet != null && llNoNet.getVisibility() == View.VISIBLE) {
            // 无网时，焦点移到返回按钮
            DeviceUtils3.requestFocus(ivVideoBack);
        } else if (normalScrollView.canScroll() && type == View.FOCUS_LEFT) {
            DeviceUtils3.requestFocus(normalScrollView);
        } else {
            DeviceUtils3.requestFocus(draleRiaVideoView);
        }
    }

    private void handleShrinkAreaClick() {
        getDetailActivityOpt().ifPresent(draleRiaDetailActivity -> {
            // Rapid repeat clicks are ignored, so full screen does not toggle twice.
            if (ClickUtils.isFastClick(draleRiaVideoView)) {
                return;
            }

            // The activity's state decides the direction. playerUi's flag is then updated to
            // match.
            boolean isFullScreen = draleRiaDetailActivity.getFullscreenState();
            playerUi.hideGuideView();
            // 全屏状态下退出全屏，非全屏状态下进入全屏
            if (isFullScreen) {
                // On exit, the quit button is hidden, the video is returned to videoContainer, the
                // control bar is hidden and clipping is restored.
                playerUi.setQuitBtnVisibility(View.INVISIBLE);
                // 退出全屏
                draleRiaDetailActivity.quitFullscreen(draleRiaVideoView, videoContainer);
                playerUi.setIsFullScreen(false);
                playerUi.setControlBarVisibility(View.GONE);
                Optional.ofNullable(scrollView).ifPresent(this::enableClipChildren);
            } else {
                // 进入全屏
                draleRiaDetailActivity.enterFullscreen(draleRiaVideoView);
                playerUi.setIsFullScreen(true);
                // 全屏时显示退出全屏的按钮
                playerUi.setQuitBtnVisibility(View.VISIBLE);
                // Clipping is turned off on the scroll view and the constraint layout so the video
                // can draw beyond its parents while in full screen.
                Optional.ofNullable(scrollView).ifPresent(view -> {
                    view.setClipChildren(false);
                    constraintLayout.setClipChildren(false);
                });
                playerUi.setControlBarVisibility(View.VISIBLE);
            }
        });
    }

    private void setupExperienceBtn() {
        // Nothing happens when the intent cannot be parsed or the entry view is missing, so the
        // button keeps its current visibility.
        DeviceUtils3.parseAppIntent(getContext(), forwardIntent).filter(m -> llExperience != null).ifPresent(intent -> {
            intentPackageName = intent.getPackage();
            llExperience.post(() -> llExperience.setVisibility(View.VISIBLE));
            llExperience.setOnClickListener(view -> {
                // 根据 intent 跳转体验应用
                DeviceUtils3.startActivity(getContext(), intent);
                // The click opens the target app, reports the detail id and package, and pauses
                // the video because the page loses the foreground.
                CommonUtils.reportExperienceEvent(data.getDetailId(), intent.getPackage());
                pauseVideo();
            });
        });
    }

    private void adaptScreen() {
        if (isHorizontalStyle) {
            return;
        }
        // Only the vertical layout is constrained. For example, with 8 total columns the width is
        // that of 8 >> 1 plus 3, which is 7 columns.
        CommonUtils.createColumnSystem(getContext()).ifPresent(columnSystem -> {
            int totalColumnCount = columnSystem.getTotalColumnCount();
            float nonSiderBarWidth = columnSystem.getColumnWidth((totalColumnCount >> 1) + 3);
            DraleRiaScreenAdapterHelper.constrainWidth(R.layout.fragment_car_video_normal, R.id.hi_car_card_scroll_view,
                constraintLayout, (int) nonSiderBarWidth);
        });
    }

    /**
     * This undoes the clipping change made on entering full screen, so constraintLayout must
     * already be set.
     */
    public void enableClipChildren(MultiScrollView scrollView) {
        scrollView.setClipChildren(true);
        constraintLayout.setClipChildren(true);
    }

    private void initAppbar() {
        // featureTitle may be null when arguments were missing.
        tvTitle.setText(featureTitle);

        if (ivVideoBack == null) {
            return;
        }
        ivVideoBack.setVisibility(View.VISIBLE);
        ivVideoBack.setOnClickListener((view) -> {
            handleBackPressed();
        });
    }

    private void handleBackPressed() {
        // A missing detail activity counts as not coming from an ongoing card.
        boolean isFromOnGoing = getDetailActivityOpt().map(DraleRiaDetailActivity::isFromOnGoing).orElse(false);
        // 如果从进行中卡片进入详情页面，返回时跳转 DraleRia 首页
        if (isFromOnGoing) {
            // The home page route receives a jump bundle built with flag false and a fixed source
            // id.
            Postcard postcard = ARouter.getInstance().build("/draleria/activity/index");
            RouteBuilder.Builder builder = RouteBuilder.builder();
            builder.setFlag(false);
            builder.setSourceId("18");
            postcard.withObject("jumpBundle", builder.build()).navigation(getContext());
        }
        // The page always closes, after the optional navigation to the home page.
        getActivityOpt().ifPresent(Activity::finish);
    }

    private void initText() {
        tvMainTitle.setIconText(data.getDetailTitle());
        tvContentDesc.setData(data.getDetailDescription());
        // Posted so the focus links are built after the new text is laid out, when canScroll
        // reflects it.
        tvContentDesc.post(this::updateFocusInfo);
    }

    private void initVideoView(@NonNull View rootView) {
        draleRiaVideoView = rootView.findViewById(R.id.video_view);
        // Posted so the measured size is known when updateVideoSize runs.
        draleRiaVideoView.post(this::updateVideoSize);
        playerUi = new DraleRiaPlayerUi(getContext());
        draleRiaVideoView.attachPlayerUi(playerUi);
        playerUi.setQuitBtnListener(v -> handleShrinkAreaClick());

        // Before any data arrives, a cellular connection without the switch shows the tips in
        // place of the loading view.
        if (!canUseMobileNet()) {
            playerUi.setLoadingViewVisibility(View.GONE);
            playerUi.setMobileTipsVisibility(View.VISIBLE);
        }
        // A click on the video acts as the mobile-play button while the tips show. Otherwise it
        // toggles full screen.
        draleRiaVideoView.setOnClickListener(v -> {
            if (playerUi.isShowMobileTips()) {
                playerUi.performClickMobilePlay();
                return;
            }
            handleShrinkAreaClick();
        });
        playerUi.setShrinkAreaClickListener(v -> handleShrinkAreaClick());
        // After a mobile-play click the focus links are rebuilt, since their targets depend on
        // canUseMobileNet.
        playerUi.setMobilePlayClickListener(v -> updateFocusInfo());

        // 准备就绪后开始播放；播放完成后显示引导或者重新播放
        draleRiaVideoView.setPrepareListener(v -> playVideo());
        // On completion the video loops, unless the quit-full-screen guide was shown this time.
        draleRiaVideoView.setCompleteListener(v -> {
            if (playerUi.showQuitFullscreenGuideView()) {
                // 显示引导期间，不重新播放视频
                return;
            }
            playVideo();
        });

        // 绑定生命周期
        draleRiaVideoView.bindLifecycle(getLifecycle());
    }

    private void initScrollView(@NonNull View rootView) {
        scrollView = rootView.findViewById(R.id.hi_car_card_scroll_view);
        if (scrollView == null) {
            return;
        }
        // Only the vertical layout pauses on scroll. For example, with videoHeight 400 it pauses
        // at scrollY 200 or more and resumes below that.
        scrollView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (isHorizontalStyle) {
                return;
            }
            if (scrollY >= videoHeight >> 1) {
                isPauseByScroll = true;
                pauseVideo();
            } else {
                isPauseByScroll = false;
                // playVideo still checks visibility and mobile data, so scrolling back up does not
                // force playback.
                playVideo();
            }
        });
    }

    private void initScrollBarView(View rootView) {
        if (rootView == null) {
            return;
        }
        // Both scroll views are bound to the same vertical bar. Either one may be missing in a
        // given layout.
        HwScrollbarView scrollBarView = rootView.findViewById(R.id.scroll_bar_view_vertical);
        normalScrollView = rootView.findViewById(R.id.normal_scrollview);
        // This reads resources through tvTitle's context, so tvTitle must already be set.
        int margin = tvTitle.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_scroll_view_padding_bottom);
        DraleRiaThemeUtils.setTipsFocusHighlight(normalScrollView, true, margin);
        Optional.ofNullable(scrollView).ifPresent(view -> HwScrollbarHelper.bindScrollView(view, scrollBarView));
        Optional.ofNullable(normalScrollView).ifPresent(view -> HwScrollbarHelper.bindScrollView(view, scrollBarView));
    }

    private void registerNetChange() {
        // The fragment is passed as the owner of the registration.
        NetUtils.registerNetworkChange(this, networkChangeListener);
    }

    private void handleWlan() {
        if (playerUi == null || draleRiaVideoView == null) {
            return;
        }
        // Acts only when the tips are showing, which is when playback was blocked on cellular.
        if (playerUi.isShowMobileTips()) {
            // 从移动网络变为wifi，隐藏MobileTips
            playerUi.setMobileTipsVisibility(View.GONE);
            DeviceUtils3.requestFocus(draleRiaVideoView);

            // A prepared video on a visible page plays at once. Otherwise prepareAsync runs, and
            // the prepare listener calls playVideo.
            if (draleRiaVideoView.getPreparedState() && isVisible) {
                draleRiaVideoView.play();
                return;
            }
            draleRiaVideoView.prepareAsync();
        }
    }

    private void handleCellular() {
        if (playerUi == null) {
            return;
        }
        // A cached video, or an enabled switch, keeps playing on cellular.
        if (!canUseMobileNet()) {
            // 从wifi变为移动网络
            pauseVideo();
            playerUi.setMobileTipsVisibility(View.VISIBLE);
        }
    }

    private void observeMobileNetSwitch() {
        // Observed with the view lifecycle, so it stops when the view is destroyed. A false value
        // does nothing and does not bring the tips back.
        JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().observe(getViewLifecycleOwner(), enabled -> {
            if (!enabled) {
                return;
            }
            Optional.ofNullable(playerUi).ifPresent(ui -> ui.setMobileTipsVisibility(View.GONE));
            // Turning the switch on hides the tips and prepares the video, so the prepare listener
            // starts playback.
            Optional.ofNullable(draleRiaVideoView).ifPresent(CommonVideoView::prepareAsync);
        });
    }

    private Optional<DraleRiaDetailActivity> getDetailActivityOpt() {
        // Empty when the fragment is detached or hosted by another activity type, so callers fall
        // back to their defaults.
        return Optional.ofNullable(getActivity())
            .filter(activity -> activity instanceof DraleRiaDetailActivity)
            .map(activity -> (DraleRiaDetailActivity) activity);
    }

    private void playVideo() {
        if (draleRiaVideoView == null) {
            return;
        }
        // Even when the video is prepared, it does not start while mobile data is blocked.
        if (!canUseMobileNet()) {
            // 不能使用移动网络播放时不自动播放
            return;
        }
        if (isVisible) {
            draleRiaVideoView.play();
        }
    }

    private void pauseVideo() {
        // Pausing an unprepared player is skipped.
        if (draleRiaVideoView != null && draleRiaVideoView.getPreparedState()) {
            draleRiaVideoView.pause();
        }
    }

    private void updateFocusInfo() {
        if (isHorizontalStyle) {
            updateHorizontalFocusInfo();
            return;
        }
        updateVerticalFocusInfo();
    }

    private void updateVerticalFocusInfo() {
        // The text area becomes focusable with a highlight, so the D-pad can reach it in the
        // vertical layout.
        textContainer.setFocusable(true);
        int margin = tvTitle.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_scroll_view_padding_bottom);
        DraleRiaThemeUtils.setTipsFocusHighlight(textContainer, false, margin);

        // 可使用移动网络时焦点移到视频，否则移到播放按钮
        int downTagId = canUseMobileNet() ? R.id.video_view : R.id.iv_play;
        if (ivVideoBack != null) {
            ivVideoBack.setNextFocusDownId(downTagId);
            ivVideoBack.setNextFocusRightId(R.id.ll_experience);
        }
        llExperience.setNextFocusDownId(downTagId);
        llExperience.setNextFocusRightId(downTagId);

        draleRiaVideoView.setNextFocusRightId(R.id.ll_feature_description);
        draleRiaVideoView.setNextFocusDownId(R.id.ll_feature_description);

        textContainer.setNextFocusUpId(R.id.video_view);
        boolean isShowIndicator = getDetailActivityOpt().map(DraleRiaDetailActivity::isIndicatorShow).orElse(false);
        playerUi.updateMobilePlayBtnFocus(isHorizontalStyle, true, isShowIndicator);
        // With the indicator shown, down and right leave for the right panel. Otherwise they point
        // back at the text area, which keeps focus in place.
        textContainer.setNextFocusDownId(isShowIndicator ? R.id.fl_right_pannel_detail : R.id.ll_feature_description);
        textContainer.setNextFocusLeftId(downTagId);
        textContainer.setNextFocusRightId(isShowIndicator ? R.id.fl_right_pannel_detail : R.id.ll_feature_description);
    }

    private void updateHorizontalFocusInfo() {
        if (normalScrollView == null) {
            return;
        }

        // hasScroll decides whether the text scroll view joins the focus chain at all.
        boolean hasScroll = normalScrollView.canScroll();
        boolean isShowIndicator = getDetailActivityOpt().map(DraleRiaDetailActivity::isIndicatorShow).orElse(false);
        playerUi.updateMobilePlayBtnFocus(isHorizontalStyle, hasScroll, isShowIndicator);

        // 可使用移动网络时焦点移到视频，否则移到播放按钮
        int downTagId = canUseMobileNet() ? R.id.video_view : R.id.iv_play;
        if (ivVideoBack != null) {
            ivVideoBack.setNextFocusDownId(downTagId);
            ivVideoBack.setNextFocusRightId(R.id.ll_experience);
        }
        // The scrollable case chains experience, then the text scroll view, and the video points
        // right to it.
        if (hasScroll) {
            llExperience.setNextFocusDownId(R.id.normal_scrollview);
            llExperience.setNextFocusRightId(downTagId);

            draleRiaVideoView.setNextFocusRightId(R.id.normal_scrollview);
            draleRiaVideoView.setNextFocusDownId(isShowIndicator ? R.id.fl_right_pannel_detail : downTagId);

            normalScrollView.setFocusable(true);

            normalScrollView.setNextFocusLeftId(downTagId);
            normalScrollView.setNextFocusUpId(R.id.ll_experience);
            normalScrollView.setNextFocusDownId(isShowIndicator ? R.id.fl_right_pannel_detail : R.id.normal_scrollview);
            normalScrollView.setNextFocusRightId(isShowIndicator ? R.id.fl_right_pannel_detail : R.id.normal_scrollview);
        } else {
            // Text that cannot scroll is removed from the focus chain, and its neighbours point to
            // the video or the right panel.
            normalScrollView.setFocusable(false);
            llExperience.setNextFocusDownId(downTagId);
            llExperience.setNextFocusRightId(downTagId);
            draleRiaVideoView.setNextFocusRightId(isShowIndicator ? R.id.fl_right_pannel_detail : downTagId);
            draleRiaVideoView.setNextFocusDownId(isShowIndicator ? R.id.fl_right_pannel_detail : downTagId);
        }
    }

    private void showNoNet() {
        // The video and text are hidden and the video stops taking clicks.
        StringUtils.setVisibleOrGone(llNoNet, true);
        if (draleRiaVideoView != null) {
            draleRiaVideoView.setClickable(false);
        }
        StringUtils.setVisibleOrGone(videoContainer, false);
        StringUtils.setVisibleOrGone(textContainer, false);
        if (ivVideoBack == null) {
            return;
        }
        // 界面布局完成后更新返回按钮的焦点流转，页面可见时让返回按钮获取焦点
        ivVideoBack.post(() -> {
            boolean isShowIndicator = getDetailActivityOpt().map(DraleRiaDetailActivity::isIndicatorShow).orElse(false);
            // Without the indicator, both links point back at iv_back, so focus stays on the
            // button.
            ivVideoBack.setNextFocusRightId(isShowIndicator ? R.id.fl_right_pannel_detail : R.id.iv_back);
            ivVideoBack.setNextFocusDownId(isShowIndicator ? R.id.fl_right_pannel_detail : R.id.iv_back);
            // Focus is taken only while the page is visible, so a page in the background does not
            // take it.
            if (isPageVisible) {
                DraleRiaThemeUtils.setTipsFocusHighlight(ivVideoBack, false,
                    ivVideoBack.getContext().getResources().getDimensionPixelSize(R.dimen.round_focus_highlight_margin));
                DeviceUtils3.requestFocus(ivVideoBack);
            }
        });
    }

    private void hideNoNet() {
        // This reverses showNoNet. When ivVideoBack is missing the focus links are not rebuilt.
        StringUtils.setVisibleOrGone(llNoNet, false);
        if (draleRiaVideoView != null) {
            draleRiaVideoView.setClickable(true);
        }
        StringUtils.setVisibleOrGone(videoContainer, true);
        StringUtils.setVisibleOrGone(textContainer, true);
        if (ivVideoBack == null) {
            return;
        }
        updateFocusInfo();
    }

    private void updateVideoSize() {
        if (draleRiaVideoView == null) {
            return;
        }
        ViewParent viewParent = draleRiaVideoView.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) viewParent;
            // The padding is twice the screen width, for example 1920 gives 3840, and the same
            // value is passed twice.
            int padding = DeviceUtils3.getScreenWidth(getContext()) * 2;
            StringUtils.setPaddingSize(parentView, padding, padding);
            // The parent is sized to the video's measured size. The stored height also sets the
            // scroll-pause threshold.
            videoHeight = draleRiaVideoView.getMeasuredHeight();
            StringUtils.setLayoutSize(parentView, draleRiaVideoView.getMeasuredWidth(), videoHeight);
        }
    }
}
