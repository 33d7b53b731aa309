/*
 * Shows one group of cards as a swipeable ViewPager2 and chooses where the cards come from using
 * the JumpBundle that ARouter injects in onCreate and onNewIntent. loadData sends a group jump, a
 * prodId jump or a funNum jump either to CardDetailViewModel or to DeviceCardViewModel. Both paths
 * end in handleReceiveCards, which caches the list, counts new cards for the toolbar badge and
 * places the pager on the target card. The pager's virtual positions map to cards by modulo, so
 * positions far from zero still land on real cards. Each page selection updates the title, share
 * data and read state and sends a browse report; a report caller and source then carry over to the
 * next page. A shortcut menu, either an inline view or a popup chosen per call by window mode,
 * lists the cards. The error, no-data and no-network pages replace the content when loading fails.
 */
package com.huawei.android.tips.detail.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.model.GroupModel;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.IntentConst;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.TipsRouter;
import com.huawei.android.tips.common.router.ValuesConst;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.NavigationBarState;
import com.huawei.android.tips.common.ui.ScreenRotation;
import com.huawei.android.tips.common.ui.WindowLocation;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.utils.ToastUtils;
import com.huawei.android.tips.common.widget.TipsNoNetView;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.common.widget.webview.ProgressBarAnimHelper;
import com.huawei.android.tips.detail.DetailJumpHelper;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.adapter.CardDetailPagerAdapter;
import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;
import com.huawei.android.tips.detail.ui.widget.ShortcutViewPadImpl;
import com.huawei.android.tips.detail.ui.widget.ShortcutViewPhoneImpl;
import com.huawei.android.tips.detail.viewmodel.BaseCommentViewModel;
import com.huawei.android.tips.detail.viewmodel.CardDetailViewModel;
import com.huawei.android.tips.detail.viewmodel.DeviceCardViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Card Detail activity
 *
 */
@Route(path = "/detail/activity/cardDetail")
public class CardDetailActivity extends BaseActivity<CardDetailViewModel> {
    /**
     * Values sent with SHOTCUT_MENU_CLOSE. "1" is sent when the menu was closed by back navigation
     * (isClickBack is set). "0" is sent for any other dismissal that was not caused by tapping an
     * item.
     */
    private static final String CLICK_BG_SHADE = "0";

    private static final String CLICK_BUTTON_BACK = "1";

    /**
     * Bundle key under which onSaveInstanceState stores the pager's current item and recoverPos
     * reads it back.
     */
    private static final String STR_RECOVER_POS = "recover_pos";

    /**
     * Sentinel for "no position". rvPosition and recoverPosition use it, and getIndexInList
     * returns it when the jump funNum is not in the list.
     */
    private static final int POSITION_UNKNOWN = -1;

    /**
     * Card index that is highlighted and scrolled to when the jump funNum matches no card.
     */
    private static final int DEFAULT_POSITION = 0;

    /**
     * Delay before the loading spinner appears. If cards or a failure arrive sooner, cancelLoading
     * disposes the timer first and the spinner never becomes visible.
     */
    private static final int LOADING_SHOW_DELAYED_MILLS = 600;

    /**
     * The retry progress animation runs from 0 to this value over DURATION_RETRY_ANIM
     * milliseconds.
     */
    private static final int PROGRESS_DONE = 100;

    private static final int DURATION_RETRY_ANIM = 400;

    /**
     * Written by ARouter injection in onCreate and onNewIntent. If it is still null when loadData
     * runs, only the no-data page is shown.
     */
    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    ViewPager2 vpCardDetail;

    CardDetailPagerAdapter cardDetailPagerAdapter;

    private MenuToolbar toolbar;

    /**
     * title, subtitle, currentUrl and funNum describe the currently selected card. The page
     * callback sets them, and the share dialog reads them.
     */
    private String title;

    private String subtitle;

    private String currentUrl;

    /**
     * lastCaller, lastType and lastFrom override the jumpBundle values in getCallerName, getType
     * and getFrom. A shortcut item tap sets them, and each page selection copies the report*
     * values into them.
     */
    private String lastCaller;

    private int lastType;

    private String lastFrom;

    private ViewGroup contentContainer;

    private ViewGroup cardContainer;

    private ProgressBar retryProgressBar;

    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * reportCaller, reportType and reportFrom give the attribution for the next browse report.
     * They start as the jump values from initCallerAndType. After each report they become the
     * reported card's funNum, the default type and the literal "14".
     */
    private String reportCaller;

    private int reportType;

    private String reportFrom;

    /**
     * Card count used by the last big-number positioning in handleReceiveCards.
     */
    private int totalSize;

    /**
     * funNum carried by the jump. getIndexInList uses it to find the card to open first, and
     * loadData uses it to load cards for a plain funNum jump.
     */
    private String jumpFunNum;

    TipsNoNetView noNetView;

    /**
     * Set when back navigation closes the shortcut menu, so the dismiss listener reports
     * CLICK_BUTTON_BACK. The listener clears it after reporting.
     */
    private boolean isClickBack;

    /**
     * Number of cards still flagged as new, shown as the toolbar badge. processRetDotNum recounts
     * it from a list, and it drops by one when a new card is first selected.
     */
    private int redDotNum;

    private String jumpCallerName;

    private int jumpCallerType;

    /**
     * Current group. It supplies the title for shortcut reports and the value getProdId returns.
     * Either the group LiveData or the device card data sets it.
     */
    private CardGroupModel groupModel;

    private String funNum;

    private View loadingView;

    /**
     * Two shortcut menus built in initShortCutView: the inline one for phones and the popup one.
     * isUsePopupShortCut decides on each call which one to use.
     */
    private AbstractShortcutView normalShortcutView;

    private AbstractShortcutView popupShortcutView;

    // CardModel is empty
    private View noDataView;

    // Load failed
    private View errorView;

    // 缓存的卡片数据
    private List<CardModel> cachedCardModels;

    /**
     * Pager item captured on configuration change and in onStop; it is POSITION_UNKNOWN if the
     * pager is null at onStop.
     */
    int rvPosition = POSITION_UNKNOWN;

    /**
     * Becomes true once loadData sends the request to DeviceCardViewModel. After that, getProdId
     * returns the group number instead of an empty string.
     */
    private boolean isDeviceResource = false;

    private DeviceCardViewModel deviceCardViewModel;

    /**
     * Window state values from the previous onWindowStateUpdate. They are null until the first
     * update, and the change handlers compare against them.
     */
    private WindowLocation lastLocation;

    private NavigationBarState lastNavigationState;

    private ScreenRotation lastRotation;

    /**
     * Change flags that the window state handlers write: is180Rotate, isNavigationChange and
     * isFoldExpandChange.
     */
    boolean is180Rotate;

    boolean isNavigationChange;

    boolean isFoldExpandChange;

    /**
     * Pager item restored from saved instance state. recoverCardPos scrolls to it once and then
     * resets it to POSITION_UNKNOWN.
     */
    private int recoverPosition = POSITION_UNKNOWN;

    /**
     * Handle for the delayed spinner timer that loadData starts. cancelLoading disposes it.
     */
    private Disposable loadingDisposable;

    /**
     * Set by a shortcut item tap before the menu hides. This lets the dismiss listener skip the
     * close report once and then clear the flag.
     */
    private boolean isClickShortCutItem;

    /**
     * Reacts only to losing connectivity, which swaps in the no-network page. Reconnecting does
     * nothing here; the user retries from the error page or the settings button.
     */
    private NetUtils.OnNetworkChangeListener networkChangeListener = (isConnected, type, isChanged) -> {
        if (!isConnected) {
            showNoNetView();
        }
    };

    @Override
    protected int contentViewResId() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected Class<CardDetailViewModel> bindViewModel() {
        return CardDetailViewModel.class;
    }

    /**
     * Registers observers for group data, normal card data and device card data. Handlers in both
     * view models funnel into handleFailure and handleReceiveCards.
     */
    @Override
    protected void observeLiveData(@NonNull CardDetailViewModel viewModel) {
        observeGroupData(viewModel);

        observeCardData(viewModel);

        // Device card results are used only for prodId jumps and for group jumps flagged
        // isDeviceCard.
        getDeviceCardViewModelOpt().ifPresent(deviceProdModel -> {
            deviceProdModel.getFailureLiveData().observe(this, this::handleFailure);
            deviceProdModel.getDeviceCardsLiveData().observe(this, deviceCardModel -> {
                // A null emission is ignored and leaves the current pages as they are.
                if (deviceCardModel == null) {
                    return;
                }
                setupGroupModel(deviceCardModel.getGrpModel());
                List<CardModel> cardModels = deviceCardModel.getCards();
                // A retry flag or an empty card list is treated as WHAT_REQUEST_FAILED. The group
                // is applied first so its title still appears in the toolbar.
                if (deviceCardModel.isNeedRetry() || CollectionUtils.isEmpty(cardModels)) {
                    handleFailure(new FailureModel(BaseCommentViewModel.WHAT_REQUEST_FAILED));
                    return;
                }
                handleReceiveCards(cardModels);
            });
        });
    }

    /**
     * Wires back, menu and share clicks on the toolbar. The menu icon and badge start hidden, with
     * an empty title. processRetDotNum shows the menu icon once cards arrive, and the group
     * observer sets the title.
     */
    @Override
    protected Optional<Toolbar> bindToolbar() {
        toolbar = findViewById(R.id.menuToolbar);
        toolbar.setOnBackClickListener(v -> {
            handleBackPressed();
        });

        toolbar.setMenuIconClickListener(v -> {
            checkKeyboardStateAndClose();
            // Toggles whichever shortcut menu kind isUsePopupShortCut selects right now.
            if (isShortCutViewShow()) {
                // 点击收起悬浮窗
                closeShortCutView();
            } else {
                // 点击展示悬浮窗
                showShortCutView();
            }

            // 上报
            if (groupModel == null) {
                // The menu click is reported only when a group is known, because the report
                // carries the group title.
                return;
            }
            Reporter.bd(BdEventType.SHORTCUT_MENU_CLICK)
                    .putTitle(groupModel.getTitle()).report();
        });

        toolbar.setRightIconClickListener(v -> {
            checkKeyboardStateAndClose();
            // With no network the share dialog is not opened; only a toast is shown.
            if (!NetUtils.isNetworkConnected(v.getContext())) {
                ToastUtils.shortToast(v.getContext(), getString(R.string.no_network_connection_prompt));
            } else {
                // Refreshes subtitle from the visible fragment when one is found. Otherwise the
                // subtitle from the previous share is reused.
                if (getCurrentFragment().isPresent()) {
                    SingleCardFragment currentFragment = getCurrentFragment().get();
                    subtitle = currentFragment.getSubtitle();
                }
                showShareDialog(currentUrl, title, subtitle, funNum);
            }
        });

        toolbar.setBadgeContainerVisible(false);
        toolbar.setMenuIconVisible(false);
        toolbar.setTitle(StringUtils.empty());

        return Optional.of(toolbar);
    }

    /**
     * Stops the pending spinner timer, detaches the page callback and closes any open shortcut
     * menu.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoading();
        Optional.ofNullable(vpCardDetail).ifPresent(vpDetail -> vpDetail.unregisterOnPageChangeCallback(pageChangeCallback));
        if (isShortCutViewShow()) {
            closeShortCutView();
        }
    }

    /**
     * Records the pager item before the configuration change takes effect.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (vpCardDetail != null) {
            rvPosition = vpCardDetail.getCurrentItem();
        }
    }

    /**
     * A locale change closes the screen instead of rebuilding it with the new language.
     */
    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        finish();
    }

    /**
     * Precedence is lastCaller when not empty, then the jump bundle's caller, then an empty
     * string.
     */
    public String getCallerName() {
        if (!StringUtils.isEmpty(lastCaller)) {
            return lastCaller;
        }

        return Optional.ofNullable(jumpBundle)
                .map(JumpBundle::getCaller)
                .orElse(StringUtils.empty());
    }

    public String getFrom() {
        if (!StringUtils.isEmpty(lastFrom)) {
            return lastFrom;
        }
        return Optional.ofNullable(jumpBundle)
                .map(JumpBundle::getFrom)
                .orElse(StringUtils.empty());
    }

    /**
     * Returns a value only for device-resource loads, and only when a group is known. Every other
     * case returns an empty string.
     */
    public String getProdId() {
        if (isDeviceResource) {
            return Optional.ofNullable(groupModel)
                    .map(CardGroupModel::getGroupNum)
                    .orElseGet(StringUtils::empty);
        }
        return StringUtils.empty();
    }

    /**
     * lastType 0 counts as unset, so a real type of 0 falls back to the jumpBundle type or the
     * default.
     */
    public int getType() {
        if (lastType != 0) {
            return lastType;
        }

        return Optional.ofNullable(jumpBundle)
                .map(JumpBundle::getType)
                .orElse(IntentConst.Extras.DefaultValues.TYPE);
    }

    /**
     * Runs once from onCreate, after injection, so the getters read the injected bundle.
     * onNewIntent does not call it again, so report* values carry over to the new jump.
     */
    private void initCallerAndType() {
        jumpCallerName = getCallerName();
        jumpCallerType = getType();
        reportCaller = getCallerName();
        reportFrom = getFrom();
        reportType = getType();
    }

    /**
     * The order matters. contentContainer must exist before addNormalShortcutView.
     * initShortCutView dereferences toolbar without a null check, so bindToolbar must already have
     * run.
     */
    @Override
    protected void initView() {
        contentContainer = findViewById(R.id.content_container);
        cardContainer = findViewById(R.id.card_container);
        retryProgressBar = findViewById(R.id.retry_progress);
        deviceCardViewModel = new ViewModelProvider(this).get(DeviceCardViewModel.class);
        initLoadingView();
        initNoNetView();
        initViewPager();
        initShortCutView();
    }

    private void initLoadingView() {
        loadingView = findViewById(R.id.detail_loading);
    }

    private void initNoNetView() {
        noNetView = findViewById(R.id.tips_no_net);
        // The no-network page's button opens the Wi-Fi settings screen.
        noNetView.setNetworkBtnClickListener(v -> TipsRouter.getInstance().jumpWifiSetting(CardDetailActivity.this));
    }

    private void initViewPager() {
        vpCardDetail = findViewById(R.id.vp_cardDetail);
        // The adapter starts with no card list; handleReceiveCards supplies the cards later.
        cardDetailPagerAdapter = new CardDetailPagerAdapter(this, null);
        vpCardDetail.setAdapter(cardDetailPagerAdapter);
        // set preload next page
        vpCardDetail.setOffscreenPageLimit(1);

        pageChangeCallback = genPageChangeCallback();
        vpCardDetail.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Both menu kinds share one item listener and one dismiss listener. Anchoring to the toolbar
     * menu icon needs toolbar to be set.
     */
    private void initShortCutView() {
        normalShortcutView = new ShortcutViewPhoneImpl(this);
        popupShortcutView = new ShortcutViewPadImpl(this);
        addNormalShortcutView();
        normalShortcutView.setButtonClickListener(v -> {
            normalShortcutView.hide();
        });

        // Before jumping, the attribution is set to the current card's funNum, the literal "13"
        // and the default type. These values stay in effect until the next page selection copies
        // report* over them.
        AbstractShortcutView.ItemClickListener itemClickListener = (abstractShortcutView, position, cardModel) -> {
            // Set before hide so the dismiss listener that hide may trigger skips the close
            // report.
            isClickShortCutItem = true;
            lastCaller = funNum;
            lastFrom = "13";
            lastType = IntentConst.Extras.DefaultValues.TYPE;
            abstractShortcutView.hide();
            loadCardByPosition(position);
        };
        normalShortcutView.setItemClickListener(itemClickListener);
        popupShortcutView.setItemClickListener(itemClickListener);

        popupShortcutView.onAnchorChanged(toolbar.getMenuView());
        normalShortcutView.onAnchorChanged(toolbar.getMenuView());
        listenerShortcutView();
    }

    private void addNormalShortcutView() {
        // The inline menu fills the content container below the toolbar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.menuToolbar);
        contentContainer.addView(normalShortcutView, layoutParams);
    }

    /**
     * Uses the popup on tablets, and on fold devices that are expanded and not in multi-window
     * mode. It is never used in floating or magic-window mode. The result is evaluated afresh on
     * each call, so a window change can switch the kind.
     */
    private boolean isUsePopupShortCut() {
        return !ScreenUtils.isFloatingMode(this)
                && !ScreenUtils.isInMagicWindow(this)
                && (ScreenUtils.isPad()
                || (ScreenUtils.isFoldScreenDevice() && ScreenUtils.isExpandState() && !isInMultiWindowMode()));
    }

    private void listenerShortcutView() {
        // For the inline menu only, swaps the toolbar into menu mode: the menu icon is hidden,
        // back becomes a close icon and share is hidden. The popup leaves the toolbar unchanged.
        AbstractShortcutView.AppearListener appearListener = () -> {
            if (isUsePopupShortCut()) {
                return;
            }
            if (toolbar == null) {
                return;
            }

            toolbar.getMenuView().setVisibility(View.GONE);
            toolbar.setBackIcon(R.drawable.ic_menu_close);
            toolbar.setRightIconVisible(false);
        };
        normalShortcutView.setAppearListener(appearListener);
        popupShortcutView.setAppearListener(appearListener);

        // Restores the toolbar and announces that the dialog closed. It then sends the close
        // report, unless the dismissal came from an item tap or no group is known.
        PopupWindow.OnDismissListener dismissListener = () -> Optional.ofNullable(toolbar).ifPresent(toolbar -> {
            toolbar.setBackIcon(R.drawable.ic_back_btn);
            toolbar.setMenuIconVisible(true);
            updateShareIcon();
            TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, false));

            if (isClickShortCutItem) {
                isClickShortCutItem = false;
                return;
            }

            if (groupModel == null) {
                return;
            }
            if (isClickBack) {
                Reporter.bd(BdEventType.SHOTCUT_MENU_CLOSE)
                        .putTitle(groupModel.getTitle()).putType(CLICK_BUTTON_BACK).report();
                isClickBack = false;
                return;
            }
            Reporter.bd(BdEventType.SHOTCUT_MENU_CLOSE)
                    .putTitle(groupModel.getTitle()).putType(CLICK_BG_SHADE).report();
        });
        popupShortcutView.setDismissListener(dismissListener);
        normalShortcutView.setDismissListener(dismissListener);
    }

    /**
     * The pager's virtual index moves within the current run of cards, so no long scroll is
     * needed. Example: 5 cards, current item 1003 gives remainder 3, so position 2 targets 1003 -
     * 3 + 2 = 1002. The modulo needs a non-empty adapter list. Negative positions and a missing
     * pager are ignored.
     */
    private void loadCardByPosition(int position) {
        if (position < 0) {
            return;
        }

        if (vpCardDetail == null) {
            return;
        }

        int currentItem = vpCardDetail.getCurrentItem();
        int remainder = currentItem % cardDetailPagerAdapter.getCardModels().size();
        int targetItem = currentItem - remainder + position;
        vpCardDetail.setCurrentItem(targetItem, false);
    }

    private void observeCardData(CardDetailViewModel viewModel) {
        viewModel.getCardsLiveData().observe(this, this::handleReceiveCards);
    }

    private void observeGroupData(CardDetailViewModel viewModel) {
        // Null groups are ignored. A valid group sets the toolbar title and becomes the current
        // group. It then has its red dot and badge cleared through the view model, and its number
        // is broadcast as WHAT_GROUP_VIEW.
        viewModel.getGroupLiveData().observe(this, groupModel -> {
            if (groupModel == null) {
                return;
            }
            Optional.ofNullable(toolbar).ifPresent(menuToolbar -> menuToolbar.setTitle(groupModel.getTitle()));

            this.groupModel = groupModel;

            // 收到分组信息后清除红点和未读数量
            getViewModelOpt().ifPresent(cardViewModel -> cardViewModel.clearGroupRedDotAndBadge(this.groupModel));

            TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_GROUP_VIEW, null, this.groupModel.getGroupNum()));
        });
    }

    private Optional<DeviceCardViewModel> getDeviceCardViewModelOpt() {
        return Optional.ofNullable(deviceCardViewModel);
    }

    /**
     * Finds the page fragment by the tag "f" plus the current item. It returns empty when the
     * pager is missing or no SingleCardFragment holds that tag, for example before the page is
     * attached.
     */
    private Optional<SingleCardFragment> getCurrentFragment() {
        if (vpCardDetail == null) {
            return Optional.empty();
        }

        int vpCurrentItem = vpCardDetail.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + vpCurrentItem);
        if (fragment instanceof SingleCardFragment) {
            return Optional.of((SingleCardFragment) fragment);
        }
        return Optional.empty();
    }

    /**
     * The consumer holds the per-card work, and the returned callback only maps the pager position
     * to a card.
     */
    private ViewPager2.OnPageChangeCallback genPageChangeCallback() {
        Consumer<CardModel> consumer = cardModel -> {
            title = cardModel.getTitle();
            funNum = cardModel.getFunNum();
            currentUrl = cardModel.getCdnUrl();

            // A new card's flag is cleared in memory on first selection. The badge is decremented,
            // and the stored red dot is cleared through the matching view model.
            if (cardModel.isNew()) {
                cardModel.setNew(false);
                redDotNum -= 1;

                Optional.ofNullable(toolbar).ifPresent(
                        menuToolbar -> menuToolbar.setBadgeCount(redDotNum));
                clearRedDot();
            }

            Optional.ofNullable(normalShortcutView)
                    .ifPresent(shortcutView -> shortcutView.setCardModel(cardModel));
            Optional.ofNullable(popupShortcutView)
                    .ifPresent(shortcutView -> shortcutView.setCardModel(cardModel));

            // The report uses the attribution carried in from the previous step, then resets it
            // for the next swipe. Example: a jump with caller X reports the first card with X.
            // Swiping then reports the second card with caller set to the first card's funNum and
            // from set to "14".
            lastCaller = reportCaller;
            lastType = reportType;
            lastFrom = reportFrom;

            BrowserReportInfo info = new BrowserReportInfo();
            info.setCaller(reportCaller);
            info.setFrom(reportFrom);
            info.setFunNum(funNum);
            info.setProductRegion(ConfigUtils.getConfig().getProductRegion());
            info.setTitle(title);
            info.setType(String.valueOf(reportType));
            DetailReportHelper.reportContentBrowseInfo(info);

            // Broadcasts the viewed funNum. onContentBrowse in this activity skips the event
            // because it matches the current funNum.
            TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_CONTENT_BROWSE, funNum));

            reportCaller = funNum;
            reportType = IntentConst.Extras.DefaultValues.TYPE;
            reportFrom = "14";
        };

        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Virtual positions wrap onto the real list. Example: with 4 cards, position 1002
                // selects card 1002 % 4 = 2. An empty list or negative position is ignored.
                List<CardModel> cardModels = cardDetailPagerAdapter.getCardModels();
                if (cardModels.isEmpty() || position < 0) {
                    return;
                }
                consumer.accept(cardModels.get(position % cardModels.size()));
            }
        };
    }

    /**
     * Cancels the spinner and strips the toolbar back to the app name with no menu or share icon.
     * It then picks exactly one outcome: go home, the no-network page, or the error page.
     */
    private void handleFailure(FailureModel failureModel) {
        cancelLoading();
        // set toolbar title
        Optional.ofNullable(toolbar).ifPresent(toolbar -> {
            toolbar.setTitle(com.huawei.android.tips.common.R.string.app_name);
            toolbar.setMenuIconVisible(false);
            toolbar.setRightIconVisible(false);
        });

        // For WHAT_REQUEST_FAILED, the router may send the user home instead. In that case no error or
        // no-net page is shown here.
        if (failureModel.getWhat() == BaseCommentViewModel.WHAT_REQUEST_FAILED) {
            // When the router returns true it has taken the user home. Only the legal provider's
            // user status is reset, and no page is shown here.
            boolean isHome = TipsRouter.getInstance().backHomeWhenRequestFailByOutJump(this, jumpBundle);
            if (isHome) {
                ProviderRouter.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
                return;
            }
        }

        if (!NetUtils.isNetworkAvailable(this)) {
            // turn to the no net page
            showNoNetView();
            return;
        }

        // process error view
        showErrorView();
    }

    /**
     * Inflates the error page on first use and gives it a tap-to-retry action that runs the
     * progress animation and loadData again. The other two pages are hidden so only one shows at a
     * time.
     */
    private void showErrorView() {
        // set empty view visible
        if (errorView == null) {
            Optional.ofNullable((ViewStub) findViewById(R.id.stubError)).ifPresent(viewStub -> {
                errorView = viewStub.inflate();
                errorView.setOnClickListener(v -> {
                    executeProgressAnim();
                    loadData();
                });
            });
        }
        Optional.ofNullable(errorView).ifPresent(errorView -> errorView.setVisibility(View.VISIBLE));
        Optional.ofNullable(noDataView).ifPresent(noDataView -> noDataView.setVisibility(View.GONE));
        Optional.ofNullable(noNetView).ifPresent(noNetView -> noNetView.setVisibility(View.GONE));
        Optional.ofNullable(toolbar).ifPresent(menuToolbar -> {
            menuToolbar.setRightIconVisible(false);
            menuToolbar.setTitle(R.string.app_name);
        });
    }

    /**
     * Cancels the spinner, shows the no-data page (inflating it if needed) and hides the other
     * pages. The menu and share icons are removed and the title becomes the app name.
     */
    private void showNoDataView() {
        cancelLoading();

        if (noDataView == null) {
            Optional.ofNullable((ViewStub) findViewById(R.id.stubNoData)).ifPresent(viewStub -> noDataView = viewStub.inflate());
        }
        Optional.ofNullable(noDataView).ifPresent(noDataView -> {
            // set empty view visible
            noDataView.setVisibility(View.VISIBLE);
        });

        Optional.ofNullable(errorView).ifPresent(errorView -> errorView.setVisibility(View.GONE));
        Optional.ofNullable(noNetView).ifPresent(noNetView -> noNetView.setVisibility(View.GONE));
        Optional.ofNullable(toolbar).ifPresent(toolbar -> {
            toolbar.setRightIconVisible(false);
            toolbar.setMenuIconVisible(false);
            toolbar.setTitle(R.string.app_name);
        });
    }

    /**
     * Shows the no-network page and hides the error and no-data pages. Unlike showNoDataView, it
     * does not touch the spinner timer or the menu icon.
     */
    private void showNoNetView() {
        Optional.ofNullable(noNetView).ifPresent(noNetView -> noNetView.setVisibility(View.VISIBLE));

        Optional.ofNullable(errorView).ifPresent(errorView -> errorView.setVisibility(View.GONE));
        Optional.ofNullable(noDataView).ifPresent(noDataView -> noDataView.setVisibility(View.GONE));
        Optional.ofNullable(toolbar).ifPresent(toolbar -> {
            toolbar.setRightIconVisible(false);
            toolbar.setTitle(R.string.app_name);
        });
    }

    /**
     * Called once valid cards are shown, so any earlier failure page disappears.
     */
    private void hideExceptionPage() {
        Optional.ofNullable(errorView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(noDataView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(noNetView).ifPresent(view -> view.setVisibility(View.GONE));
    }

    /**
     * Animates retryProgressBar from 0 to 100 over 400 ms through ProgressBarAnimHelper. The
     * animation is not tied to how loadData actually progresses.
     */
    private void executeProgressAnim() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(DURATION_RETRY_ANIM);
        valueAnimator.setIntValues(0, PROGRESS_DONE);
        valueAnimator.addUpdateListener(animation -> {
            int currentValue = (Integer) animation.getAnimatedValue();
            ProgressBarAnimHelper.interceptWebViewProgressChange(retryProgressBar, currentValue);
        });
        valueAnimator.start();
    }

    /**
     * Does nothing before loadData has started a timer. Disposing within the 600 ms window keeps
     * the spinner from showing, and the spinner is hidden in every other case.
     */
    private void cancelLoading() {
        if (loadingDisposable == null) {
            return;
        }
        if (!loadingDisposable.isDisposed()) {
            loadingDisposable.dispose();
        }
        Optional.ofNullable(loadingView).ifPresent(loading -> loading.setVisibility(View.GONE));
    }

    /**
     * Share visibility follows the current config flag. Callers must run after bindToolbar because
     * toolbar is not null-checked here.
     */
    private void updateShareIcon() {
        toolbar.setRightIconVisible(ConfigUtils.isShowShareBtn());
    }

    /**
     * Records the pager item and clears view-model state through otaClear while the screen is not
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        rvPosition = Optional.ofNullable(vpCardDetail)
                .map(ViewPager2::getCurrentItem)
                .orElse(POSITION_UNKNOWN);
        getViewModelOpt().ifPresent(BaseCommentViewModel::otaClear);
    }

    /**
     * A config update only refreshes share icon visibility; other bus messages are ignored.
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onConfigUpdate(BusMsg busEvent) {
        if (busEvent == null) {
            return;
        }
        switch (busEvent.getWhat()) {
            case BusConst.WHAT_CONFIG_UPDATE:
                updateShareIcon();
                break;
            default:
                break;
        }
    }

    /**
     * Marks cards as read that were browsed elsewhere. The current card is skipped because the
     * page callback has already updated it. Matching cached cards lose their new flag, the badge
     * is recounted and both menus get the updated list.
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onContentBrowse(BusMsg busEvent) {
        if (busEvent == null) {
            return;
        }
        switch (busEvent.getWhat()) {
            case BusConst.WHAT_CONTENT_BROWSE:
                // set card as read
                String browsedFunNum = busEvent.getStr();
                if (StringUtils.isEqual(browsedFunNum, funNum)) {
                    break;
                }
                if (CollectionUtils.isEmpty(cachedCardModels)) {
                    break;
                }
                cachedCardModels.forEach(cardModel -> {
                    if (StringUtils.isEqual(browsedFunNum, cardModel.getFunNum())) {
                        cardModel.setNew(false);
                    }
                });
                processRetDotNum(cachedCardModels);
                Optional.ofNullable(normalShortcutView).ifPresent(shortcutView -> shortcutView.setCards(cachedCardModels));
                Optional.ofNullable(popupShortcutView).ifPresent(shortcutView -> shortcutView.setCards(cachedCardModels));
                break;
            default:
                break;
        }
    }

    /**
     * Loading starts only after authentication succeeds, and again on every later success.
     */
    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadData();
    }

    /**
     * Starts the delayed spinner and routes the request. A group jump loads by group number
     * through either view model, depending on the isDeviceCard flag. Without a group, a non-blank
     * prodId loads device cards; otherwise cards are loaded by funNum. Results arrive later
     * through the LiveData observers.
     */
    @Override
    protected void loadData() {
        // 延迟600ms展示加载圈
        loadingDisposable = Observable.timer(LOADING_SHOW_DELAYED_MILLS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong ->
                                loadingView.setVisibility(View.VISIBLE),
                        e -> loadingView.setVisibility(View.GONE));

        if (jumpBundle == null) {
            showNoDataView();
            return;
        }

        jumpFunNum = jumpBundle.getFunNum();
        Optional<GroupModel> group = jumpBundle.getObject("group", GroupModel.class);
        // 卡片跳转
        if (group.isPresent()) {
            GroupModel groupModel = group.get();
            // The group is posted first so its title shows in the toolbar before the cards arrive.
            getViewModelOpt().ifPresent(viewModel -> viewModel.getGroupLiveData().postValue(groupModel));
            if (jumpBundle.getBool("isDeviceCard")) {
                isDeviceResource = true;
                getDeviceCardViewModelOpt().ifPresent(
                        deviceProdViewModel -> deviceProdViewModel.loadDeviceCardsByProdId(
                                groupModel.getGroupNum(), false));
            } else {
                getViewModelOpt().ifPresent(viewModel -> viewModel.loadNormalCardsByGroupNum(groupModel.getGroupNum()));
            }
        } else { // ProdId or FunNum
            String prodId = jumpBundle.getString("prodId");
            String from = jumpBundle.getFrom();
            if (!StringUtils.isBlank(prodId)) {
                isDeviceResource = true;
                // The second argument is false only when the jump's from value equals "10",
                // ignoring case.
                getDeviceCardViewModelOpt().ifPresent(deviceProdViewModel -> deviceProdViewModel
                        .loadDeviceCardsByProdId(prodId, !"10".equalsIgnoreCase(from)));
            } else {
                // A funNum whose resource type is "invalid" gets the no-data page without any
                // request.
                String resourceType = ResourceManager.getInstance().getResourceType(jumpFunNum);
                if (StringUtils.isEqual(resourceType, "invalid")) {
                    showNoDataView();
                    return;
                }
                getViewModelOpt().ifPresent(cardDetailViewModel -> cardDetailViewModel.loadCardsByFunNum(jumpBundle, jumpFunNum));
            }
        }
    }

    /**
     * Null failures are ignored; others go through the base handling and then handleFailure.
     */
    @Override
    protected void onViewModelFailure(FailureModel failureModel) {
        if (failureModel == null) {
            return;
        }
        super.onViewModelFailure(failureModel);
        handleFailure(failureModel);
    }

    /**
     * Shows the cards unless the jump is a share (from "10") or reference-type jump whose funNum
     * is missing from the list; that case falls through to the error or no-network page. Java
     * gives && priority over ||, so the condition is (not share and not reference) or found.
     */
    private void handleReceiveCards(List<CardModel> cardModels) {
        cancelLoading();
        // 没有卡片数据
        if (CollectionUtils.isEmpty(cardModels)) {
            // An empty list only cancels the spinner; the device path turns empty lists into a
            // failure before reaching here.
            return;
        }
        // 缓存卡片数据
        cachedCardModels = cardModels;

        int indexInList = getIndexInList(jumpFunNum, cardModels);

        boolean isAppShareCard = StringUtils.isEqual(getFrom(), "10");
        if (!isAppShareCard && getType() != ValuesConst.REFERENCE_TYPE || indexInList != -1) {
            updateShareIcon();
            hideExceptionPage();
            processRetDotNum(cardModels);

            Optional.ofNullable(cardDetailPagerAdapter).ifPresent(cardDetailPagerAdapter -> {
                int index = indexInList;
                // Cards are set before any positioning so the index math and page callbacks see
                // the new list.
                cardDetailPagerAdapter.setCardModels(cardModels);
                if (vpCardDetail == null) {
                    return;
                }

                // 恢复或者重启时恢复卡片位置
                if (recoverPosition != POSITION_UNKNOWN) {
                    recoverCardPos();
                    Optional.ofNullable(normalShortcutView)
                            .ifPresent(normalShortcutView -> normalShortcutView.setCards(cardModels));
                    Optional.ofNullable(popupShortcutView)
                            .ifPresent(popupShortcutView -> popupShortcutView.setCards(cardModels));
                    return;
                }

                Optional.ofNullable(normalShortcutView)
                        .ifPresent(normalShortcutView -> normalShortcutView.setCards(cardModels));
                Optional.ofNullable(popupShortcutView)
                        .ifPresent(popupShortcutView -> popupShortcutView.setCards(cardModels));

                totalSize = cardModels.size();
                // The adapter's item count is treated as the virtual range. When it is larger than
                // the card count, the pager jumps to the middle, rounded down to a multiple of the
                // card count, plus the target index. Example: 10000 items, 3 cards, index 1 gives
                // 5000 - 5000 % 3 + 1 = 4999, and 4999 % 3 = 1. When the count is not larger, the
                // pager keeps its current item.
                int currentPos = cardDetailPagerAdapter.getItemCount();
                // 首次进入页面，设置高亮卡片
                if (index == -1) {
                    index = DEFAULT_POSITION;
                }
                // 设置高亮卡片
                setupHighlight(index, cardModels);

                // 首次进入页面定位到当前卡片，使用大数定位
                if (currentPos > totalSize) {
                    currentPos = currentPos >> 1;
                    int position = currentPos - currentPos % totalSize + index;
                    vpCardDetail.setCurrentItem(position, false);
                }
            });
            return;
        }
        // The jump target is missing from a share or reference result, so the content is replaced
        // by a failure page.
        if (!NetUtils.isNetworkAvailable(this)) {
            // turn to the no net page
            showNoNetView();
        } else {
            showErrorView();
        }
    }

    /**
     * A blank funNum opens the first card (index 0). A funNum that matches no card returns
     * POSITION_UNKNOWN, and the first match wins when duplicates exist.
     */
    private int getIndexInList(String jumpFunNum, @NonNull List<CardModel> cardModels) {
        if (StringUtils.isBlank(jumpFunNum)) {
            return 0;
        }
        int size = cardModels.size();
        for (int i = 0; i < size; i++) {
            CardModel cardModel = cardModels.get(i);
            if (StringUtils.equals(cardModel.getFunNum(), jumpFunNum)) {
                return i;
            }
        }
        return POSITION_UNKNOWN;
    }

    /**
     * Marks the indexed card as current in both menus; an empty list or an out-of-range index is
     * ignored.
     */
    private void setupHighlight(int index, List<CardModel> cardModels) {
        if (CollectionUtils.isEmpty(cardModels)) {
            return;
        }
        if (index < 0 || index >= cardModels.size()) {
            return;
        }
        CardModel currentCardModel = cardModels.get(index);
        Optional.ofNullable(normalShortcutView)
                .ifPresent(shortcutView -> shortcutView.setCardModel(currentCardModel));
        Optional.ofNullable(popupShortcutView)
                .ifPresent(shortcutView -> shortcutView.setCardModel(currentCardModel));
    }

    /**
     * A group with a blank title is ignored entirely, so both the toolbar title and the stored
     * groupModel stay as they were.
     */
    private void setupGroupModel(CardGroupModel groupModel) {
        Optional.ofNullable(groupModel).ifPresent(group -> {
            String title = group.getTitle();
            if (StringUtils.isBlank(title)) {
                return;
            }
            Optional.ofNullable(toolbar).ifPresent(menuToolbar -> menuToolbar.setTitle(title));
            this.groupModel = group;
        });
    }

    /**
     * Recounts the new cards from scratch, then shows the menu icon and sets the badge to that
     * count.
     */
    private void processRetDotNum(@NonNull List<CardModel> cardModels) {
        redDotNum = 0;
        cardModels.forEach(cardModel -> {
            if (cardModel.isNew()) {
                redDotNum++;
            }
        });
        Optional.ofNullable(toolbar).ifPresent(menuToolbar -> {
            menuToolbar.setMenuIconVisible(true);
            menuToolbar.setBadgeCount(redDotNum);
        });
    }


    /**
     * The current funNum's resource category decides which view model clears the stored red dot.
     */
    private void clearRedDot() {
        if (isDeviceCard(funNum)) {
            getDeviceCardViewModelOpt().ifPresent(deviceCardViewModel -> deviceCardViewModel.clearRetDot(funNum));
        } else {
            getViewModelOpt().ifPresent(baseCardViewModel -> baseCardViewModel.clearRetDot(funNum));
        }
    }

    /**
     * True only when ResourceManager knows the funNum and its category is "iotResource".
     */
    private boolean isDeviceCard(String funNum) {
        return ResourceManager.getInstance().getResourceTypeMode(funNum)
                .map(resourceTypeModel -> StringUtils.isEqual(
                        resourceTypeModel.getResourceCategory(),
                        "iotResource")).orElse(false);
    }

    /**
     * Announces the open dialog on the bus before showing; the dismiss listener later posts false.
     */
    private void showShortCutView() {
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, true));
        if (isUsePopupShortCut()) {
            Optional.ofNullable(popupShortcutView).ifPresent(AbstractShortcutView::show);
        } else {
            Optional.ofNullable(normalShortcutView).ifPresent(AbstractShortcutView::show);
        }
    }

    private void closeShortCutView() {
        if (isUsePopupShortCut()) {
            Optional.ofNullable(popupShortcutView).ifPresent(AbstractShortcutView::hide);
        } else {
            Optional.ofNullable(normalShortcutView).ifPresent(AbstractShortcutView::hide);
        }
    }

    /**
     * Checks only the kind that is selected right now. After a window change,
     * handleShortcutListChange moves an open menu to the other kind.
     */
    private boolean isShortCutViewShow() {
        if (isUsePopupShortCut()) {
            return Optional.ofNullable(popupShortcutView).map(AbstractShortcutView::isShowing).orElse(false);
        }
        return Optional.ofNullable(normalShortcutView).map(AbstractShortcutView::isShowing).orElse(false);
    }

    /**
     * Registers CommentFragment as the popup dialog fragment once, during onCreate.
     */
    private void initCommentDialog() {
        preparePopupDialogFragment(CommentFragment.class);
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Back navigation acts in a fixed order. An open menu is closed and flagged for the close
     * report. A page whose web content has loaded is handed the back action. Otherwise the screen
     * finishes, first going home when the router requires it.
     */
    private void handleBackPressed() {
        checkKeyboardStateAndClose();
        if (isShortCutViewShow()) {
            // 收起快捷菜单
            closeShortCutView();
            isClickBack = true;
            return;
        }
        if (getCurrentFragment().map(SingleCardFragment::isWebContentLoaded).orElse(false)) {
            getCurrentFragment().ifPresent(SingleCardFragment::goBack);
            return;
        }
        if (TipsRouter.needBackHomeOnBack(this, jumpBundle)) {
            ProviderRouter.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
            DetailJumpHelper.backHomeAutoSwitchRecommend(this, jumpBundle);
        }
        finish();
    }

    /**
     * The new intent is set before injecting, because injection reads getIntent(). The cards are
     * then reloaded for the new bundle.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        ARouter.getInstance().inject(this);
        super.onNewIntent(intent);
        loadData();
    }

    /**
     * Injection must come before initCallerAndType because the getters read jumpBundle. recoverPos
     * must run before any cards arrive so handleReceiveCards can restore the position.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        initShareDialog();
        initCommentDialog();
        handleFloatWindowLaunch();
        recoverPos(savedInstanceState);
        initCallerAndType();
        NetUtils.registerNetworkChangeListener(this, networkChangeListener);
    }

    /**
     * Without saved state, recoverPosition stays POSITION_UNKNOWN and normal positioning applies.
     */
    private void recoverPos(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        recoverPosition = savedInstanceState.getInt(STR_RECOVER_POS, POSITION_UNKNOWN);
    }

    /**
     * 恢复卡片位置
     */
    private void recoverCardPos() {
        // Posted so the scroll runs after the pager has laid out its pages, only when a position was
        // saved. The saved position is then reset, so handleReceiveCards uses normal positioning next time.
        vpCardDetail.post(() -> {
            getRecyclerViewOpt().filter(rv -> recoverPosition != POSITION_UNKNOWN).ifPresent(rv -> rv.scrollToPosition(recoverPosition));
            recoverPosition = POSITION_UNKNOWN;
        });
    }

    /**
     * Stores the current pager item for recoverPos after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Optional.ofNullable(vpCardDetail).ifPresent(viewPager2 -> outState.putInt(STR_RECOVER_POS, viewPager2.getCurrentItem()));
    }

    /**
     * Relies on ViewPager2 keeping its RecyclerView as the first child. Returns empty when the
     * pager is missing, has no children, or that child is not a RecyclerView.
     */
    final Optional<RecyclerView> getRecyclerViewOpt() {
        return Optional.ofNullable(vpCardDetail)
                .filter(viewPager2 -> viewPager2.getChildCount() > 0)
                .map(viewPager2 -> viewPager2.getChildAt(0))
                .filter(child -> child instanceof RecyclerView)
                .map(child -> (RecyclerView) child);
    }

    /**
     * Forwards dialog visibility to bus listeners as WHAT_DETAIL_DIALOG.
     */
    @Override
    protected void onBaseWindowDialogShowListener(boolean isShow) {
        super.onBaseWindowDialogShowListener(isShow);
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, isShow));
    }

    /**
     * The change handlers run before the last* fields are overwritten, because they compare the
     * new state with the previous one. A one-shot layout listener then reapplies any saved
     * position after the relayout; it does nothing when none is pending.
     */
    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState newWindowState) {
        super.onWindowStateUpdate(newWindowState);
        handleNavigationChange(newWindowState);
        handle180Rotate(newWindowState);
        handleFoldExpandChange(newWindowState);
        handleShortcutListChange();
        lastNavigationState = newWindowState.getNavigationBarState();
        lastRotation = newWindowState.getScreenRotation();
        lastLocation = newWindowState.getLocation();

        refreshShortcutLimited();

        WindowInsetsApplier.applyLayoutPadding(cardContainer, newWindowState);

        if (vpCardDetail == null) {
            return;
        }

        vpCardDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vpCardDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                recoverCardPos();
            }
        });
    }

    /**
     * Moves an open menu to the other kind when the window mode changes. Inline to popup hides and
     * reopens it. Popup to inline also refreshes the inline view before reopening.
     */
    private void handleShortcutListChange() {
        boolean isUsePopup = isUsePopupShortCut();
        boolean isNormalShow = Optional.ofNullable(normalShortcutView).map(AbstractShortcutView::isShowing).orElse(false);
        if (isUsePopup && isNormalShow) {
            // 正常快捷菜单切换到popupWindow
            Optional.ofNullable(normalShortcutView).ifPresent(AbstractShortcutView::hide);
            showShortCutView();
            return;
        }

        boolean isPopupShow = Optional.ofNullable(popupShortcutView).map(AbstractShortcutView::isShowing).orElse(false);
        if (!isUsePopup && isPopupShow) {
            // popupWindow切换到正常快捷菜单
            Optional.ofNullable(popupShortcutView).ifPresent(AbstractShortcutView::hide);
            Optional.ofNullable(normalShortcutView).ifPresent(AbstractShortcutView::refresh);
            showShortCutView();
        }

    }

    /**
     * The first update, with no previous state, reports no change. After that, the flag is true
     * only when navigation bar visibility differs from the last update.
     */
    private void handleNavigationChange(@NonNull BaseWindowStateUpdateActivity.WindowState newWindowState) {
        if (lastNavigationState == null) {
            isNavigationChange = false;
            return;
        }
        boolean state = lastNavigationState.isVisible();
        boolean newState = newWindowState.getNavigationBarState().isVisible();

        if (state != newState) {
            isNavigationChange = true;
        } else {
            isNavigationChange = false;
        }
    }

    /**
     * Sets the flag when the new rotation is a 180-degree turn from the last one. The first update
     * is skipped because there is no previous rotation.
     */
    private void handle180Rotate(@NonNull BaseWindowStateUpdateActivity.WindowState newWindowState) {
        if (lastRotation == null) {
            return;
        }
        if (newWindowState.getScreenRotation().is180Rotate(lastRotation)) {
            is180Rotate = true;
        }
    }

    /**
     * Sets the flag only on a move from the expanded fold location to FULL; the first update is
     * skipped.
     */
    private void handleFoldExpandChange(@NonNull BaseWindowStateUpdateActivity.WindowState newWindowState) {
        if (lastLocation == null) {
            return;
        }
        if (lastLocation == WindowLocation.FOLD_SCREEN_EXPAND
                && newWindowState.getLocation() == WindowLocation.FULL) {
            isFoldExpandChange = true;
        }
    }

    /**
     * 刷新普通快捷菜单
     */
    private void refreshShortcutLimited() {
        // Runs on every window state update so the inline menu follows the new layout.
        Optional.ofNullable(normalShortcutView).ifPresent(AbstractShortcutView::refresh);
    }

}
