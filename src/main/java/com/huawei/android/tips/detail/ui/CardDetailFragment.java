/*
 * Hosts a horizontal pager of tip cards, with a toolbar, a page indicator, a shortcut menu and
 * empty, failure or no-network pages. loadData picks one request path from the detail activity's
 * URL parameters, whether a group, a device, a card list or a single card, and starts a 600 ms
 * timer that shows a loading view. Results come back through the view models' live data into
 * onCardsStatus and handleCards, and failures come through handleFailure; each of these cancels
 * the timer first. handleCards then feeds the adapter and both shortcut views and picks the
 * starting page. Page position is kept in lastPagePosition and recoverPosition across pauses,
 * rotations, fold changes and recreation, and is restored by scrolling the pager's internal
 * RecyclerView.
 */
package com.huawei.android.tips.detail.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.CommonUtils;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.IntentConst;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.ValuesConst;
import com.huawei.android.tips.common.router.upgradeguide.UpgradeGuideHelper;
import com.huawei.android.tips.common.share.ShareFragment;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.ScreenRotation;
import com.huawei.android.tips.common.ui.WindowLocation;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.widget.EmptyPageView;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.common.widget.webview.ProgressBarAnimHelper;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.DetailRequestCallback;
import com.huawei.android.tips.detail.adapter.CardPagerAdapter;
import com.huawei.android.tips.detail.viewmodel.BaseCommentViewModel;
import com.huawei.android.tips.detail.viewmodel.CardDetailViewModel;
import com.huawei.android.tips.detail.viewmodel.CardDetailViewModelBase;
import com.huawei.android.tips.detail.viewmodel.CardDetailViewModelSaver;
import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;
import com.huawei.android.tips.detail.ui.widget.ShortcutViewPadImpl;
import com.huawei.android.tips.detail.ui.widget.ShortcutViewPhoneImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * 卡片详情页 Fragment
 */
public class CardDetailFragment extends BaseFragment<CardDetailViewModelBase> {
    /**
     * Assigned 0 in the static block below; used as the loop start index, the default position and
     * the default for restored indicator values.
     */
    public static final int INITIAL_VALUE;

    /**
     * Milliseconds before the loading view appears; any result that arrives sooner cancels the
     * timer, so the view never shows.
     */
    private static final int LOADING_TIME_DELAYED = 600;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * 记录的ViewPager2位置，用于窗口状态变化后恢复显示，-1表示不恢复
     */
    private int lastPagePosition = -1;
    /**
     * Pager item read from the "recover_pos" saved-state key in onCreate; -1 means nothing to
     * restore, and updateAdapterData resets it to -1 after using it once.
     */
    private int recoverPosition = -1;

    /**
     * Looks up the child fragment tagged "f" plus the pager's current item index; empty when the
     * pager is not yet created or that fragment is not a SingleCardFragment.
     */
    private Optional<SingleCardFragment> getCurrentFragment() {
        ViewPager2 pagerView = pager;
        if (pagerView == null) {
            return Optional.empty();
        }
        int cardPosition = pagerView.getCurrentItem();
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + cardPosition);
        if (fragment instanceof SingleCardFragment) {
            return Optional.of(((SingleCardFragment) fragment));
        }
        return Optional.empty();
    }

    /**
     * 是否为设备卡片
     */
    private boolean isDeviceCard = false;

    /**
     * Size of the card list last applied in updateAdapterData; it is the modulus that turns the
     * pager's current item into a card index.
     */
    private int cardCount;
    /**
     * Count of cards whose isNew flag is set; recounted by updateNewCardCount and decremented by
     * onCardSelected as each new card is viewed.
     */
    private int newCardCount;
    private MenuToolbar toolbar;
    private String title;
    private String currentCardKey;
    private String cdnUrl;
    private ConstraintLayout indicatorLayout;
    private int indicatorCurrent;
    private TextView indicatorCurrentText;
    private TextView indicatorTotalText;
    private int indicatorTotal;
    private ViewPager2 pager;
    private EmptyPageView emptyPageView;
    private ViewGroup padContainer;
    private ViewGroup phoneContainer;
    private AbstractShortcutView padShortcutView;
    private AbstractShortcutView phoneShortcutView;
    private ProgressBar progressBar;
    /**
     * Set by onShortcutItemClick so that the next menu dismissal reports no close event; the
     * dismiss listener clears it.
     */
    private boolean suppressDismissEvent;
    /**
     * Set when back closes the shortcut menu, so the dismiss listener reports the close with value
     * "1" rather than "0" and then clears it.
     */
    private boolean menuClosedByBack;
    private CardGroupModel groupModel;
    CardPagerAdapter adapter;
    private CardDetailViewModel cardViewModel;
    private ScreenRotation lastScreenRotation;
    private WindowLocation lastWindowLocation;
    /**
     * Retries the request once the device comes back online, but only while an empty or error page
     * is visible; events with hasChange false are ignored.
     */
    private final NetUtils.OnNetworkChangeListener networkChangeListener = new NetUtils.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange(boolean isOnline, NetUtils.NetWorkType type,
            boolean hasChange) {
            // Only events where the network actually changed are handled.
            if (!hasChange) {
                return;
            }
            if (emptyPageView == null) {
                return;
            }
            // 网络恢复且当前显示空页面时，重新请求数据
            if (isOnline && emptyPageView.getVisibility() == View.VISIBLE) {
                loadData();
            }
        }
    };
    /**
     * Last non-empty list accepted by handleCards; onContentBrowse marks entries visited in this
     * same list.
     */
    private List<CardModel> cards;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private View loadingView;
    /**
     * Delayed subscription that reveals loadingView; cancelLoadingTimer disposes it.
     */
    private Disposable loadingTimer;
    /**
     * Recounts new cards from scratch. The badge is updated only when sliding is supported, and
     * setting it also makes the menu icon visible. Example: three cards with two flagged new give
     * a badge of 2.
     */
    private void updateNewCardCount(@NonNull List<CardModel> cards) {
        newCardCount = 0;
        cards.forEach(card -> {
            if (card.isNew()) {
                newCardCount++;
            }
        });
        if (!isSupportSlide()) {
            return;
        }
        Optional.ofNullable(toolbar).ifPresent(toolbar -> {
            toolbar.setMenuIconVisible(true);
            toolbar.setBadgeCount(newCardCount);
        });
    }

    /**
     * Fetches the comment dialog prepared for this fragment and resets it if it exists and is a
     * CommentDialogFragment; otherwise nothing happens.
     */
    static void prepareCommentDialog(CardDetailFragment fragment) {
        Objects.requireNonNull(fragment);
        fragment.preparePopupDialogFragment(CommentDialogFragment.class)
                .filter(dialog -> dialog instanceof CommentDialogFragment)
                .map(dialog -> (CommentDialogFragment) dialog)
                .ifPresent(CommentDialogFragment::reset);
    }

    /**
     * Does nothing when no timer was ever created. Otherwise it disposes the timer if still
     * pending and always hides loadingView, even when the timer has already fired and the view is
     * showing.
     */
    private void cancelLoadingTimer() {
        Disposable timer = this.loadingTimer;
        if (timer == null) {
            return;
        }
        if (!timer.isDisposed()) {
            this.loadingTimer.dispose();
        }
        Optional.ofNullable(loadingView).ifPresent(loadingView -> loadingView.setVisibility(View.GONE));
    }

    /**
     * 隐藏快捷菜单
     */
    private void hideActiveShortcut() {
        // Only the shortcut view for the current mode is hidden, as decided by isTabletMode at the
        // moment of the call.
        Consumer<AbstractShortcutView> hide = AbstractShortcutView::hide;
        if (isTabletMode()) {
            Optional.ofNullable(padShortcutView).ifPresent(hide);
        } else {
            Optional.ofNullable(phoneShortcutView).ifPresent(hide);
        }
    }

    /**
     * Shows the failure variant of the empty page and hides the menu icon and page indicator so no
     * card navigation is offered.
     */
    private void showLoadFailedPage() {
        Optional.ofNullable(emptyPageView).ifPresent(ShowFailurePage.INSTANCE);
        Optional.ofNullable(toolbar).ifPresent(toolbar -> toolbar.setMenuIconVisible(false));
        setIndicatorVisible(false);
    }

    private Optional<CardDetailViewModel> getCardViewModel() {
        return Optional.ofNullable(cardViewModel);
    }

    /**
     * Cancels the loading timer first, because loadData can call this synchronously before any
     * request is made.
     */
    private void showEmptyPage() {
        cancelLoadingTimer();
        Optional.ofNullable(emptyPageView).ifPresent(ShowEmptyNoData.INSTANCE);
        Optional.ofNullable(toolbar).ifPresent(toolbar -> toolbar.setMenuIconVisible(false));
        setIndicatorVisible(false);
    }
    private void showNoNetworkPage() {
        // When the upgrade guide flag is set in the parameters, the load-failed page is shown
        // instead of the no-network page.
        boolean isFromAppGallery = UpgradeGuideHelper.isUpgradeGuide(getParams());
        if (isFromAppGallery) {
            showLoadFailedPage();
            return;
        }
        Optional.ofNullable(emptyPageView).ifPresent(NoNetworkPageShower.INSTANCE);
        Optional.ofNullable(toolbar).ifPresent(toolbar -> toolbar.setMenuIconVisible(false));
        setIndicatorVisible(false);
    }

    /**
     * The card id comes from the URL parameters, which onCardSelected updates as the user swipes,
     * so it follows the selected card.
     */
    private String getCurrentCardId() {
        return getParams().getFunNum();
    }

    private void openShortcutMenu() {
        Consumer<AbstractShortcutView> show = AbstractShortcutView::show;
        // Announces that a detail dialog is open before showing the menu; the shared dismiss
        // listener in initView posts the matching false.
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, true));
        if (isTabletMode()) {
            Optional.ofNullable(padShortcutView).ifPresent(show);
        } else {
            Optional.ofNullable(phoneShortcutView).ifPresent(show);
        }
    }

    private void updateShareButton() {
        // The share icon shows only if the "isShowShareBtn" parameter (default true) and the
        // app-wide share switch are both on.
        boolean isShowShareBtnFromParam = getParams().getBooleanParam("isShowShareBtn", true);
        boolean shouldShowShareBtn = isShowShareBtnFromParam && AppInfoUtils.isShareEnabled();
        if (shouldShowShareBtn) {
            toolbar.setRightIconVisible(true);
        } else {
            toolbar.setRightIconVisible(false);
        }
    }

    private Optional<RecyclerView> getRecyclerView() {
        // ViewPager2 keeps its RecyclerView as its first child; this returns it so callers can
        // jump to an item with scrollToPosition without animation.
        return Optional.ofNullable(pager).filter(p -> p.getChildCount() > 0).map(p -> p.getChildAt(0)).filter(c -> c instanceof RecyclerView).map(c -> ((RecyclerView) c));
    }

    /**
     * Called for view model failures and for empty or retry results from onCardsStatus. It cancels
     * the loading timer and hides the menu icon before deciding which page to show.
     */
    private void handleFailure(FailureModel failureModel) {
        cancelLoadingTimer();
        Optional.ofNullable(toolbar).ifPresent(toolbar -> toolbar.setMenuIconVisible(false));
        int what = failureModel.getWhat();
        // WHAT_REQUEST_FAILED goes to forbidden handling first. onCardsStatus also uses it for retry
        // and empty results. If the navigator handles it, no error page is shown.
        if (what == BaseCommentViewModel.WHAT_REQUEST_FAILED && Navigator.handleForbidden(
                getBaseActivity().orElse(null), getParams())) {
            // 重置用户状态
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
            return;
        }
        // With no forbidden handling, the page depends on the current connectivity: load-failed
        // when online, no-network when offline.
        if (NetUtils.isNetworkAvailable(getContext())) {
            showLoadFailedPage();
        } else {
            showNoNetworkPage();
        }
    }

    /**
     * Entry point for a successful card list from either live data source. It checks privacy
     * consent, finds the requested card and hands the list and position to the adapter.
     */
    private void handleCards(List<CardModel> cards) {
        cancelLoadingTimer();
        // 获取不到cards时什么也不做
        if (CommonUtils.isCollectionEmpty(cards)) {
            return;
        }
        // 未同意相关条款，显示加载失败页面
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showLoadFailedPage();
            return;
        }

        // The list is kept before the position search so that onContentBrowse can later update the
        // same card objects.
        this.cards = cards;
        int pos = INITIAL_VALUE;
        // Finds the requested card id. pos becomes -1 on each miss and the loop breaks on a hit.
        // Example: ids [A, B, C] and cid B: index 0 misses (pos = -1), index 1 matches (pos = 1).
        // A cid not in the list leaves pos at -1. With no cid, pos stays 0.
        String cid = getCurrentCardId();
        if (!StringUtils.isEmpty(cid)) {
            for (int index = INITIAL_VALUE; index < cards.size(); index++) {
                if (StringUtils.isEqual(cards.get(index).getFunNum(), cid)) {
                    pos = index;
                    break;
                }
                pos = -1;
            }
        }
        // 指定来源下找不到对应卡片时，显示失败页面
        if ((StringUtils.isSame(getFrom(), "10") || getParams().getType() == ValuesConst.REFERENCE_TYPE) && pos == -1) {
            if (NetUtils.isNetworkAvailable(getContext())) {
                showLoadFailedPage();
            } else {
                showNoNetworkPage();
            }
            return;
        }
        // Reached only with a usable list, so the share button is shown and the empty page hidden
        // before the pager is filled.
        updateShareButton();
        StringUtils.setVisible(emptyPageView, false);

        updateNewCardCount(cards);

        // 局部变量赋给final变量
        final int currentPos = pos;
        Optional.ofNullable(adapter).ifPresent(adapter -> updateAdapterData(cards, currentPos, adapter));
    }

    /**
     * 快捷菜单是否正在显示
     */
    private boolean isShortcutShowing() {
        // Checks only the view for the current mode; false when that view is null.
        Boolean res = Boolean.FALSE;
        Function<AbstractShortcutView, Boolean> show = AbstractShortcutView::isShowing;
        if (isTabletMode()) {
            res = Optional.ofNullable(padShortcutView).map(show).orElse(Boolean.FALSE);
        } else {
            res = Optional.ofNullable(phoneShortcutView).map(show).orElse(Boolean.FALSE);
        }
        return res;
    }

    private boolean isTabletMode() {
        // Tablet layout means not in PC mode and not a small screen, and either a foldable device
        // or a tablet in landscape outside multi-window.
        return !DeviceUtils.isInPcMode(getActivity()) && !DeviceUtils.isSmallScreen(getContext())
                && (DeviceUtils.isFoldable()
                || (DeviceUtils.isTablet() && DeviceUtils.isLandscape() && !isInMultiWindowMode()));
    }

    /**
     * 获取卡片列表数据
     */
    public void requestCardList(CardDetailViewModelBase vm) {
        // Sends the current card id and the query parameters to the view model's card list
        // request; used when sliding is off.
        vm.requestCards(getCurrentCardId(), getParams().getQueryParams());
    }

    /**
     * 设置Group标题并处理卡片列表
     */
    public void onCardsStatus(CardsStatusModel model) {
        // Consumes status results from CardDetailViewModel: it applies the group title, then
        // either routes to handleFailure or on to handleCards.
        if (model == null) {
            return;
        }
        // The group is stored as groupModel only when it has a non-empty title, so menu analytics
        // report a group only in that case.
        Optional.ofNullable(model.getGrpModel()).ifPresent(g -> {
            String groupName = g.getTitle();
            if (!StringUtils.isEmpty(groupName)) {
                Optional.ofNullable(toolbar).ifPresent(t -> t.setTitle(groupName));
                groupModel = g;
            }
        });

        List<CardModel> cards = model.getCards();
        // A retry request or an empty list goes through the same path as WHAT_REQUEST_FAILED.
        if (model.isNeedRetry() || CommonUtils.isCollectionEmpty(cards)) {
            handleFailure(new FailureModel(BaseCommentViewModel.WHAT_REQUEST_FAILED));
            return;
        }
        // 设置选中卡片
        handleCards(cards);
    }

    /**
     * 更新页码指示器，数据异常时不显示
     */
    public void updateIndicator(int total, int current) {
        // Applied later via post on the indicator layout, so it runs after the current layout
        // pass. The saved counts change only when the values are shown.
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.post(() -> {
            // Rejects pages outside 1..total. Example: total 5 with current 0 or 6 leaves the
            // indicator unchanged; current 3 shows "3" and "5" in the current locale.
            if (current <= 0 || current > total) {
                return;
            }
            Locale locale = LocaleUtils.getCurrentLocale();
            this.indicatorCurrent = current;
            this.indicatorTotal = total;
            Optional.ofNullable(indicatorCurrentText).ifPresent(tv -> tv.setText(String.format(locale, "%d", current)));
            Optional.ofNullable(indicatorTotalText).ifPresent(tv -> tv.setText(String.format(locale, "%d", total)));
        });
    }

    @Override
    protected Class<CardDetailViewModelBase> bindViewModel() {
        return CardDetailViewModelBase.class;
    }

    /**
     * 设置页码指示器与横向边界的距离
     */
    public void adjustIndicatorMargin(boolean isLandscapeOrPadPortrait) {
        // With true, both side margins become 0. With false, the start margin places the indicator
        // 40% across the width between 48 dp side margins.
        if (isLandscapeOrPadPortrait) {
            StringUtils.setMarginStartEnd(indicatorLayout, INITIAL_VALUE, INITIAL_VALUE);
            return;
        }
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int margin = CommonUtils.dpToPx(48.0f);
        // Example: screenWidth 1080 px and margin 144 px (48 dp at 3x density) give (1080 - 288) *
        // 0.4 + 144 = 460.8, truncated to a 460 px start margin and a 144 px end margin.
        float indicatorSpace = (screenWidth - 2 * margin) * 0.4f + margin;
        StringUtils.setMarginStartEnd(indicatorLayout, (int) indicatorSpace, margin);
    }

    /**
     * 设置页码指示器显示状态
     */
    public void setIndicatorVisible(boolean isVisible) {
        // 不支持左右滑动时不显示页码指示器
        if (!isSupportSlide()) {
            StringUtils.setVisible(indicatorLayout, false);
            return;
        }
        StringUtils.setVisible(indicatorLayout, isVisible);
    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(String title) {
        // An empty title, or a missing toolbar, leaves both the toolbar and the stored title
        // (later passed to sharing) unchanged.
        Optional.ofNullable(toolbar)
                .filter(t -> !StringUtils.isEmpty(title))
                .ifPresent(toolbar -> {
                    this.title = title;
                    toolbar.setTitle(title);
                });
    }

    /**
     * 获取调用来源
     */
    public String getCaller() {
        return getParams().getCaller();
    }

    /**
     * Defaults to true when the "isSupportSlide" parameter is absent; this controls the badge, the
     * indicator, the request path and the foldable padding.
     */
    public boolean isSupportSlide() {
        return getParams().getBooleanParam("isSupportSlide", true);
    }

    public String getFrom() {
        return getParams().getFrom();
    }

    @Override
    protected void initView(@NonNull View rootView) {
        // Binds all views and wires the toolbar, pager, shortcut menus and indicator. The card
        // view model is created here, so getCardViewModel is empty before initView runs.
        phoneContainer = rootView.findViewById(R.id.fragment_card_wrapper);
        padContainer = rootView.findViewById(R.id.fragment_card_simultaneous);
        progressBar = rootView.findViewById(R.id.progress);
        // Scoped to this fragment; it supplies device status, group status and local read-marking,
        // separate from the base view model.
        cardViewModel = new ViewModelProvider(this).get(CardDetailViewModel.class);

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setOnBackClickListener(this::onBackClick);
        // The menu icon toggles the shortcut menu for the current mode, then reports a click event
        // if a group is known.
        toolbar.setMenuIconClickListener(v -> {
            checkKeyboardStateAndClose();
            if (isShortcutShowing()) {
                hideActiveShortcut();
            } else {
                openShortcutMenu();
            }
            // 行为统计
            if (groupModel != null) {
                BdEventBuilder builder = BdEventFactory.create(BdEventType.SHORTCUT_MENU_CLICK);
                builder.setTitle(groupModel.getTitle());
                builder.report();
            }
        });
        // The root view is passed so onShareClick can check network state and show a toast from
        // its context.
        toolbar.setRightIconClickListener(shareView -> onShareClick(rootView, shareView));
        toolbar.setMenuIconVisible(false);
        toolbar.setTitle("");
        WindowStateHelper.adjustToolbar(toolbar);

        emptyPageView = rootView.findViewById(R.id.empty_page);
        // Tapping the empty or error page goes through FailureRetryListener, which is given this
        // fragment.
        emptyPageView.setOnPageClickListener(new FailureRetryListener(this));

        loadingView = rootView.findViewById(R.id.loading_view);

        pager = rootView.findViewById(R.id.pager);

        // The adapter starts with no cards; handleCards fills it through updateAdapterData, and
        // selection changes come back through onCardSelected.
        adapter = new CardPagerAdapter(this, null);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);
        pageChangeCallback = new CardPagerChangeCallback(this, this::onCardSelected);
        pager.registerOnPageChangeCallback(pageChangeCallback);

        phoneShortcutView = new ShortcutViewPhoneImpl(rootView.getContext());
        padShortcutView = new ShortcutViewPadImpl(rootView.getContext());

        // Only the phone shortcut view is added to the layout here, filling the space below the
        // toolbar.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.BELOW, R.id.toolbar);

        phoneContainer.addView(phoneShortcutView, param);
        phoneShortcutView.setButtonClickListener(view -> phoneShortcutView.hide());
        AbstractShortcutView.ItemClickListener itemClickCallback = this::onShortcutItemClick;
        phoneShortcutView.setItemClickListener(itemClickCallback);
        padShortcutView.setItemClickListener(itemClickCallback);

        // Both menus anchor to the toolbar's menu icon view.
        padShortcutView.onAnchorChanged(toolbar.getMenuView());
        phoneShortcutView.onAnchorChanged(toolbar.getMenuView());
        // In phone mode an open menu hides the menu icon and share icon and switches to a white
        // back icon; the dismiss listener restores them.
        AbstractShortcutView.AppearListener showAppearCallback = () -> {
            if (!isTabletMode()) {
                Optional.ofNullable(toolbar).ifPresent(toolbar -> {
                    toolbar.getMenuView().setVisibility(View.GONE);
                    toolbar.setBackIcon(R.drawable.back_white);
                    toolbar.setRightIconVisible(false);
                });
            }
        };
        phoneShortcutView.setAppearListener(showAppearCallback);
        padShortcutView.setAppearListener(showAppearCallback);

        // Restores the toolbar state changed by the appear listener and posts WHAT_DETAIL_DIALOG
        // with false, matching the true sent in openShortcutMenu.
        PopupWindow.OnDismissListener dismiss = () -> Optional.ofNullable(toolbar).ifPresent(toolbar -> {
            toolbar.setBackIcon(R.drawable.icon_back);
            toolbar.setMenuIconVisible(true);
            updateShareButton();
            TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, false));
            // 点击菜单项关闭时不上报关闭事件
            if (suppressDismissEvent) {
                suppressDismissEvent = false;
            } else if (groupModel != null) {
                if (menuClosedByBack) {
                    // 菜单打开状态下点击返回按钮
                    menuClosedByBack = false;
                    BdEventBuilder builder = BdEventFactory.create(BdEventType.SHOTCUT_MENU_CLOSE);
                    builder.setTitle(groupModel.getTitle());
                    // Value "1" marks a close caused by back and "0" any other close, such as the
                    // menu's own button or an outside tap.
                    builder.setValue("1");
                    builder.report();
                } else {
                    BdEventBuilder builder = BdEventFactory.create(BdEventType.SHOTCUT_MENU_CLOSE);
                    builder.setTitle(groupModel.getTitle());
                    builder.setValue("0");
                    builder.report();
                }
            }
        });
        padShortcutView.setDismissListener(dismiss);
        phoneShortcutView.setDismissListener(dismiss);
        indicatorCurrentText = rootView.findViewById(R.id.tv_indicator_current);
        indicatorTotalText = rootView.findViewById(R.id.tv_indicator_total);
        indicatorLayout = rootView.findViewById(R.id.cl_indicator);
        // Applies the font scale to all three indicator text views; the middle view is not kept as
        // a field.
        DeviceUtils3.applyFontScale(indicatorTotalText);
        DeviceUtils3.applyFontScale(indicatorCurrentText);
        TextView indicatorMiddleText = rootView.findViewById(R.id.tv_indicator_middle);
        DeviceUtils3.applyFontScale(indicatorMiddleText);
    }

    @NonNull
    public CardDetailUrlQuery getParams() {
        // Reads the helper from DetailActivity. With any other host a fresh empty query is
        // returned on each call, so putParam values are not kept between calls.
        return getBaseActivity().filter(f -> f instanceof DetailActivity)
                .map(a -> (DetailActivity) a).map(DetailActivity::getHelper).orElseGet(CardDetailUrlQuery::new);
    }

    public String getDeviceGroupNum() {
        // Non-empty only after loadData has marked the page as a device card and a group is known.
        if (isDeviceCard) {
            return Optional.ofNullable(groupModel)
                    .map(CardGroupModel::getGroupNum)
                    .orElseGet(() -> "");
        }
        return "";
    }

    @Override
    public void loadData() {
        super.loadData();

        // Shows loadingView only if no result has arrived within LOADING_TIME_DELAYED; an error in
        // the timer hides it. It runs on the main thread because it touches a view.
        loadingTimer = Observable.timer(LOADING_TIME_DELAYED, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe((timer) -> loadingView.setVisibility(View.VISIBLE), (throwable) -> loadingView.setVisibility(View.GONE),
                        () -> {
                        });


        // Request order: a group from the parameters, then the card list when sliding is off, then
        // a device by "prodId", then a single card by id. Each branch returns, so exactly one
        // request or the empty page results.
        Optional<CardGroupModel> cardGroup = getParams().getGroupModel();

        // 根据分组信息进行构造
        if (cardGroup.isPresent()) {
            CardGroupModel group = cardGroup.get();
            String groupNum = group.getGroupNum();
            if (StringUtils.isEmpty(groupNum)) {
                showEmptyPage();
                return;
            }
            getViewModel().ifPresent(vm -> vm.setGroup(group));
            // Device groups fetch status through the card view model and store the group number as
            // "prodId"; other groups fetch their cards through the base view model.
            boolean isDeviceCard = getParams().hasFlag("isDeviceCard");
            if (isDeviceCard) {
                this.isDeviceCard = true;
                getParams().putParam("prodId", group.getGroupNum());
                getCardViewModel().ifPresent(vm -> vm.requestGroupStatus(group));
            } else {
                getViewModel().ifPresent(vm -> vm.requestGroupCards(group));
            }
            return;
        }

        // 不支持左右滑动的卡片使用卡片列表接口获取
        if (!isSupportSlide()) {
            getViewModel().ifPresent(this::requestCardList);
            return;
        }

        // A "prodId" parameter marks the page as a device card and asks for device status together
        // with the referrer.
        String prodId = getParams().getStringParam("prodId");
        String referrer = getFrom();
        if (!StringUtils.isEmpty(prodId)) {
            isDeviceCard = true;
            getCardViewModel().ifPresent(vm -> vm.requestDeviceStatus(prodId, referrer));
            return;
        }
        String cid = getCurrentCardId();
        // A resource type of "invalid" for this id ends in the empty page without any request.
        if(StringUtils.isSame(ResourceManager.getInstance().getResourceType(cid), "invalid")){
            showEmptyPage();
            return;
        }
        DetailRequestCallback callback = new DetailRequestCallback();
        // Single-card requests pass the atomic-service flag and a new DetailRequestCallback to the
        // base view model.
        getViewModel().ifPresent(v -> v.requestCardDetail(getParams().isAtomicService(), callback, cid));
    }

    @Override
    protected void observeLiveData(@NonNull CardDetailViewModelBase viewModel) {
        // Group results set the title and groupModel, tell an atomic-service view model the group
        // has loaded, and post the group number as WHAT_GROUP_VIEW.
        viewModel.getGroupLiveData().observe(this, group -> {
            if (group == null) {
                return;
            }
            Optional.ofNullable(toolbar).ifPresent(t -> t.setTitle(group.getTitle()));
            groupModel = group;
            getViewModel().ifPresent(v -> {
                boolean isAtomic = getParams().isAtomicService();
                if (isAtomic) {
                    v.onGroupLoaded(groupModel);
                }
            });
            // 通过消息总线传递group id
            TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_GROUP_VIEW, null, groupModel.getGroupNum()));
        });
        // Card lists from the base view model and status results from the card view model both end
        // in handleCards, so both share its checks.
        viewModel.getCardsLiveData().observe(this, this::handleCards);
        getCardViewModel().ifPresent(cardDetailViewModel -> {
            // Observed only when initView has already created the card view model.
            cardDetailViewModel.getStatusLiveData().observe(this, m -> CardDetailFragment.this.onCardsStatus(m));
        });
    }

    @Override
    public boolean onBackPressedDiff() {
        // Returning true consumes back. Priority: close the menu, then leave full screen, then
        // allow normal back.
        checkKeyboardStateAndClose();
        // 优先关闭快捷菜单
        if (isShortcutShowing()) {
            hideActiveShortcut();
            menuClosedByBack = true;
            return true;
        }
        // 优先退出全屏
        if (getCurrentFragment().map(SingleCardFragment::isFullScreen).orElse(Boolean.FALSE)) {
            getCurrentFragment().ifPresent(SingleCardFragment::exitFullScreen);
            return true;
        }

        // Atomic-service pages flagged "needBackHome" reset the user status and open the recommend
        // page, and back is still not consumed.
        if (getParams().isAtomicService() && getParams().hasFlag("needBackHome")) {
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
            CommonUtils.openRecommendPage(getContext(), getParams().hasFlag("recommend"), getCaller());
        }

        return false;
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isShow) {
        super.onBaseWindowDialogShowListener(isShow);
        // Mirrors every base dialog show or hide onto the bus as WHAT_DETAIL_DIALOG.
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_DETAIL_DIALOG, isShow));
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onConfigUpdate(BusMsg busMsg) {
        // Only WHAT_CONFIG_UPDATE is handled here, and it re-applies the share button rule.
        if (busMsg == null || busMsg.getWhat() != BusConst.WHAT_CONFIG_UPDATE) {
            return;
        }
        updateShareButton();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Saves the current item so onWindowStateUpdate can scroll back to it after the layout
        // change.
        ViewPager2 pagerView = pager;
        if (pagerView != null) {
            lastPagePosition = pagerView.getCurrentItem();
        }
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onContentBrowse(BusMsg msg) {
        // Only WHAT_CONTENT_BROWSE is handled. It is ignored for the current card id or before any
        // cards have arrived.
        if (msg == null || msg.getWhat() != BusConst.WHAT_CONTENT_BROWSE) {
            return;
        }

        // Every card whose funNum matches is marked visited, then the badge and both menus get the
        // updated list.
        String browsedFunNum = msg.getStr();
        if (StringUtils.isSame(browsedFunNum, getCurrentCardId()) || CommonUtils.isCollectionEmpty(cards)) {
            return;
        }

        // 标记已浏览的卡片
        cards.forEach(c -> {
            c.markVisitedIfMatched(browsedFunNum);
        });

        // 更新Toolbar上的新卡数目
        updateNewCardCount(cards);

        Optional.ofNullable(phoneShortcutView).ifPresent(p -> p.setCards(cards));
        Optional.ofNullable(padShortcutView).ifPresent(p -> p.setCards(cards));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recover_pos is read before the early return, and the network listener is registered on
        // every creation; the indicator is restored only from saved state.
        if (savedInstanceState != null) {
            recoverPosition = savedInstanceState.getInt("recover_pos", -1);
        }
        NetUtils.registerNetworkChangeListener(this, networkChangeListener);
        if (savedInstanceState == null) {
            return;
        }
        indicatorCurrent = savedInstanceState.getInt("indicator_current", INITIAL_VALUE);
        indicatorTotal = savedInstanceState.getInt("indicator_total", INITIAL_VALUE);
        // 恢复页码指示器
        updateIndicator(indicatorTotal, indicatorCurrent);
        setIndicatorVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loading timer, detaches the page callback and closes any open shortcut menu.
        cancelLoadingTimer();
        Optional.ofNullable(pager).ifPresent(pager -> pager.unregisterOnPageChangeCallback(pageChangeCallback));
        // 关闭快捷菜单
        if (isShortcutShowing()) {
            hideActiveShortcut();
        }
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // A locale change closes the host activity.
        getActivityOpt().ifPresent(Activity::finish);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 记录暂停时的位置
        lastPagePosition = Optional.ofNullable(pager).map(ViewPager2::getCurrentItem).orElse(-1);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate into recoverPosition and applied the next time updateAdapterData
        // runs.
        Optional.ofNullable(pager).ifPresent(p -> outState.putInt("recover_pos", p.getCurrentItem()));
        outState.putInt("indicator_current", indicatorCurrent);
        outState.putInt("indicator_total", indicatorTotal);
    }

    @Override
    public void onStop() {
        super.onStop();
        lastPagePosition = Optional.ofNullable(pager).map(ViewPager2::getCurrentItem).orElse(-1);

        // Forwards the stop event to the view model through CardDetailViewModelSaver.
        getViewModel().ifPresent(CardDetailViewModelSaver::onPageStop);
    }

    @Override
    protected void onViewModelFailure(@NonNull FailureModel model) {
        super.onViewModelFailure(model);
        // Base handling runs first, then the same failure path used for empty results.
        handleFailure(model);
    }

    @Override
    protected void onWindowStateUpdate(
            @NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);
        // Runs on each window state change: it fixes the toolbar height, records the page
        // position, moves an open menu to the right mode, lays out containers, restores the page
        // and positions the indicator.
        WindowStateHelper.adjustToolbar(toolbar);

        // 设置toolbar的高度
        int toolbarHeight = DeviceUtils3.getThemeDimension(getActivity(), android.R.attr.actionBarSize, 0);
        StringUtils.setHeight(toolbar, toolbarHeight);

        if (lastScreenRotation != null && pager != null) {
            // 180度旋转时手动记录位置
            if (state.getScreenRotation().is180Rotate(lastScreenRotation)) {
                lastPagePosition = pager.getCurrentItem();
            }
        }
        // 折叠屏从展开状态变为全屏时手动记录位置
        if (lastWindowLocation != null && lastWindowLocation == WindowLocation.FOLD_SCREEN_EXPAND
            && state.getLocation() == WindowLocation.FULL) {
            lastPagePosition = pager.getCurrentItem();
        }

        // 模式切换后隐藏另一种模式下的快捷菜单，并重新打开
        Consumer<AbstractShortcutView> hide = AbstractShortcutView::hide;
        // If the mode changed while the other mode's menu was open, that menu is hidden and the
        // menu is reopened in the new mode.
        if (isTabletMode() && Optional.ofNullable(phoneShortcutView)
                .map(AbstractShortcutView::isShowing)
                .orElse(false)) {
            Optional.ofNullable(phoneShortcutView).ifPresent(hide);

            openShortcutMenu();
        } else if (!isTabletMode() && Optional.ofNullable(padShortcutView)
                .map(AbstractShortcutView::isShowing)
                .orElse(false)) {
            Optional.ofNullable(padShortcutView).ifPresent(hide);
            Consumer<AbstractShortcutView> refreshView = AbstractShortcutView::refresh;
            Optional.ofNullable(phoneShortcutView).ifPresent(refreshView);

            openShortcutMenu();
        }

        // 刷新快捷菜单
        lastScreenRotation = state.getScreenRotation();
        lastWindowLocation = state.getLocation();
        // State is recorded before the refresh so the next update compares against this one.
        Consumer<AbstractShortcutView> refreshView = AbstractShortcutView::refresh;
        Optional.ofNullable(phoneShortcutView).ifPresent(refreshView);
        Optional.ofNullable(padShortcutView).ifPresent(refreshView);

        WindowStateHelper.resetMargin(padContainer, 0);
        // Landscape, foldable and full window together remove the phone container's horizontal
        // padding when sliding is on; otherwise the column layout for the state applies.
        boolean shouldSplitScreen = !state.getScreenRotation().isPortrait() // 横屏
                && DeviceUtils.isFoldable()
                && state.getLocation().isFull(); // 非分屏
        if (shouldSplitScreen && isSupportSlide()) {
            StringUtils.setHorizontalPadding(phoneContainer, 0);
        } else {
            WindowStateHelper.applyColumnLayout(phoneContainer, state);
        }

        // 恢复ViewPager2的位置状态
        getRecyclerView()
                .filter(r -> lastPagePosition != -1)
                .ifPresent(v -> v.scrollToPosition(lastPagePosition));

        // Without the vendor version support, only the indicator's side margins are set: a 40%
        // offset on a landscape full-window foldable or in portrait multi-window, and zero
        // elsewhere.
        if (!CommonUtils.isHuaweiVersionSupported()) {
            boolean isFolderExpanded = DeviceUtils.isFoldable()
                    && state.getLocation().isFull()
                    && (!state.getScreenRotation().isPortrait());
            boolean isMultiWindow = DeviceUtils.isFoldable()
                    && state.getLocation().isInMultiWindow()
                    && state.getScreenRotation().isPortrait();
            if (isFolderExpanded || isMultiWindow) {
                adjustIndicatorMargin(false);
            } else {
                adjustIndicatorMargin(true);
            }
        } else {
            if (!DeviceUtils.isFoldable()) {
                return;
            }
            int statusBarHeight = DeviceUtils.getStatusBarHeight();
            if (state.getLocation().isFull() && (!state.getScreenRotation().isPortrait())) {
                // Example: status bar 100 px, action bar 168 px and 56 dp = 168 px at 3x density
                // give an end margin of 100 + 0 = 100 px and a bottom margin of 72 px.
                int endMargin = statusBarHeight + (DeviceUtils3.getThemeDimension(getContext(), android.R.attr.actionBarSize, 0) - CommonUtils.dpToPx(56.0f));
                int bottomMargin = CommonUtils.dpToPx(24.0f);
                StringUtils.setMarginEndBottom(indicatorLayout, endMargin, bottomMargin);
            } else {
                // 非完全展开
                StringUtils.setMarginEndBottom(indicatorLayout, INITIAL_VALUE, CommonUtils.dpToPx(10.0f));
            }
        }
    }

    public void onProgressAnimation(ValueAnimator animation) {
        // The animated value is read as an int, so the animator feeding this must produce
        // integers.
        int progress = (int) animation.getAnimatedValue();
        ProgressBarAnimHelper.interceptWebViewProgressChange(progressBar, progress);
    }

    public void onCardSelected(CardModel card) {
        // Runs from the page change callback. It updates the title, id and CDN URL used for
        // sharing, tracks new cards, reports the browse and rewrites the navigation parameters.
        this.title = card.getTitle();
        String funNum = card.getFunNum();
        getParams().putParam("funNum", funNum);
        this.cdnUrl = card.getCdnUrl();
        // 在此处更新新卡数目
        if (card.isNew()) {
            card.setNew(false);
            // Each new card decrements the badge once, because isNew is cleared on the card
            // object.
            newCardCount--;
            Optional.ofNullable(toolbar).ifPresent(toolbar -> toolbar.setBadgeCount(newCardCount));

            String id = getCurrentCardId();
            // Cards with a locally known resource type are marked read through the card view
            // model; others through the base view model.
            boolean hasValidLocal = ResourceManager.getInstance().getResourceTypeMode(id)
                .isPresent();
            if (hasValidLocal) {
                getCardViewModel().ifPresent(vm -> vm.markLocalCardRead(id));
            } else {
                getViewModel().ifPresent(vm -> vm.markCardRead(id));
            }
        }

        Optional.ofNullable(phoneShortcutView).ifPresent(v -> v.setCardModel(card));
        Optional.ofNullable(padShortcutView).ifPresent(v -> v.setCardModel(card));

        // 上报浏览信息
        BrowserReportInfo reportInfo = new BrowserReportInfo();
        reportInfo.setCaller(getCaller());
        reportInfo.setFrom(getFrom());
        reportInfo.setFunNum(funNum);
        reportInfo.setProductRegion(getParams().getProductRegion());
        reportInfo.setTitle(title);
        reportInfo.setType(String.valueOf(getParams().getType()));
        DetailReportHelper.reportContentBrowseInfo(reportInfo);
        // WHAT_CONTENT_BROWSE carries the selected card's funNum.
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_CONTENT_BROWSE, funNum));

        // 同步额外的参数
        getParams().putParam("caller", funNum);
        // The parameters now say later navigation came from this card, with source "14";
        // onShortcutItemClick writes source "13" instead.
        getParams().putParam("type", IntentConst.Extras.DefaultValues.TYPE);
        getParams().putParam("from", "14");
    }

    public void updateAdapterData(List cardList, int foundPosition, CardPagerAdapter adapter) {
        // 加载卡片列表数据
        adapter.setCards(cardList);
        if (pager == null) {
            return;
        }
        // After recreation the saved position takes priority. The scroll is posted so the
        // RecyclerView has laid out first, and this branch skips setting cardCount and the
        // starting item.
        if (recoverPosition != -1) {
            pager.post(() -> {
                getRecyclerView()
                        .filter(r -> recoverPosition != -1)
                        .ifPresent(v -> v.scrollToPosition(recoverPosition));
                recoverPosition = -1;
            });

            Optional.ofNullable(phoneShortcutView).ifPresent(v -> v.setCards(cardList));
            Optional.ofNullable(padShortcutView).ifPresent(v -> v.setCards(cardList));
            return;
        }
        Optional.ofNullable(phoneShortcutView).ifPresent(v -> v.setCards(cardList));
        Optional.ofNullable(padShortcutView).ifPresent(v -> v.setCards(cardList));

        cardCount = cardList.size();
        int itemCount = adapter.getItemCount();
        // A card missing from the list falls back to index 0 for menu selection and the starting
        // page.
        int pos = (foundPosition == -1) ? 0 : foundPosition;
        if (!CommonUtils.isCollectionEmpty(cardList) && (pos >= 0) && (pos < cardList.size())) {
            CardModel selectedCard = (CardModel) cardList.get(pos);
            Optional.ofNullable(phoneShortcutView).ifPresent(v -> v.setCardModel(selectedCard));
            Optional.ofNullable(padShortcutView).ifPresent(v -> v.setCardModel(selectedCard));
        }
        // 调整ViewPager2初始位置
        if (itemCount > cardCount) {
            // Starts near the middle of a larger item range, aligned to a multiple of cardCount.
            // Example: itemCount 1000, cardCount 3, pos 1: mid 500, 500 % 3 = 2, so the item is
            // 498 + 1 = 499, and 499 % 3 = 1 = pos.
            int mid = itemCount >> 1;
            pager.setCurrentItem((mid - (mid % cardCount)) + pos, false);
        }
    }
    public void onShortcutItemClick(AbstractShortcutView shortcutView, int pos, CardModel card) {
        // The parameters are updated and the menu hidden before the position check, so a negative
        // pos still closes the menu with no close event.
        suppressDismissEvent = true;
        getParams().putParam("caller", getCurrentCardId());
        getParams().putParam("type", IntentConst.Extras.DefaultValues.TYPE);
        getParams().putParam("from", "13");
        shortcutView.hide();
        if (pos < 0) {
            return;
        }
        if (pager == null) {
            return;
        }
        // 计算将要跳转到的卡在ViewPager上的确切位置
        int currentPos =
                (pager.getCurrentItem() - (pager.getCurrentItem() % adapter.getCards().size())) + pos;
        pager.setCurrentItem(currentPos, false);
    }

    public void onBackClick(View view) {
        // Follows the same priority as onBackPressedDiff, then checks whether to return to the
        // caller.
        checkKeyboardStateAndClose();
        // 优先关闭快捷菜单
        if (isShortcutShowing()) {
            hideActiveShortcut();
            menuClosedByBack = true;
            return;
        }
        // 优先退出全屏
        if (getCurrentFragment().map(SingleCardFragment::isFullScreen).orElse(Boolean.FALSE)) {
            getCurrentFragment().ifPresent(SingleCardFragment::exitFullScreen);
            return;
        }

        // Pages opened with "isFromFa" reset the user status and return to the caller instead of
        // normal back handling.
        boolean isFromFa = getParams().getBooleanParam("isFromFa", false);
        if (isFromFa) {
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
            CommonUtils.returnToCaller(getActivity(), getCaller());
            return;
        }
        // Otherwise back is passed on as a normal back event.
        requestBackPressedEvent();
    }

    /**
     * 点击分享按钮
     */
    public void onShareClick(View view, View shareView) {
        // Without a connection only a toast is shown; the share dialog needs the network.
        checkKeyboardStateAndClose();

        if (!NetUtils.isNetworkConnected(view.getContext())) {
            DeviceUtils3.showToast(view.getContext(), getString(R.string.tips_no_network));
            return;
        }
        // The media key is refreshed from the visible card when one exists; otherwise the last
        // known key is reused.
        if (getCurrentFragment().isPresent()) {
            this.currentCardKey = getCurrentFragment().get().getMediaKey();
        }

        // Copied into locals so the lambda below captures fixed values for this click.
        String cdnUrl = this.cdnUrl;
        String title = this.title;
        String cardKey = this.currentCardKey;
        String cardId = getCurrentCardId();

        // Fills the prepared share dialog with the current card's title, URL, media key and id,
        // and shows it only when preparation returned a ShareFragment.
        preparePopupDialogFragment(ShareFragment.class).filter(fragment -> fragment instanceof ShareFragment)
                .map(fragment -> (ShareFragment) fragment).map(fragment -> {
                    fragment.setTitle(title);
                    fragment.setCdnUrl(cdnUrl);
                    fragment.setMediaKey(cardKey);
                    fragment.setFunNum(cardId);
                    return fragment;
                }).ifPresent(fragment -> showPopupDialogFragment(ShareFragment.class));
    }

    public static void handleFailureFor(final CardDetailFragment inst, final FailureModel failureModel) {
        // Static wrapper that lets code outside this class send a failure into the private
        // handleFailure path.
        inst.handleFailure(failureModel);
    }
    @Override
    protected int contentViewResId() {
        // Layout inflated by BaseFragment; it must contain every view id looked up in initView.
        return R.layout.fragment_card_detail;
    }
}
