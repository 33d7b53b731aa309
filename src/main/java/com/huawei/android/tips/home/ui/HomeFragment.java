/*
 * Builds and runs the home screen: a collapsing app bar with a search entry and an expandable
 * search toolbar, a banner carousel, a list of card groups, a promo ("ug") area, a footer, an
 * optional legal section and an embedded child fragment. Data arrives from the view model's three
 * live data streams, registered in observeLiveData, and flows into onBannersLoaded,
 * onCardGroupsLoaded and onUgHomeLoaded, which fill adapters and hide the no-network layout. Bus
 * messages, network changes, authentication and locale changes lead back to loadData or reset view
 * model state. Window-state and column callbacks rework margins, heights and padding. The views
 * are looked up in initView, and the banner and card-group callbacks skip their work while those
 * views are still null.
 */
package com.huawei.android.tips.home.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseIndexActivity;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.OnLayoutSizeChangeListener;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.ui.NavigationBarState;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.common.utils.BadgeUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.BannerIndicator;
import com.huawei.android.tips.common.widget.EmptyPageView;
import com.huawei.android.tips.common.widget.SmoothScrollTopLayout;
import com.huawei.android.tips.common.widget.toolbar.BaseSearchToolbar;
import com.huawei.android.tips.common.widget.toolbar.ExpandableSearchToolbar;
import com.huawei.android.tips.home.R;
import com.huawei.android.tips.home.model.BannerModel;
import com.huawei.android.tips.home.adapter.BannerAdapter;
import com.huawei.android.tips.home.adapter.CardGroupViewHolder;
import com.huawei.android.tips.home.viewmodel.HomeViewModel;
import com.huawei.android.tips.search.ui.SearchFragment;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.tips.refresh.RsLayout;
import com.huawei.tips.ui.banner.TipsBanner;
import com.huawei.tips.ui.banner.BannerListeners;
import app.util.CommonUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Home Fragment
 *
 */
public class HomeFragment extends BaseSearchFragment<HomeViewModel>
        implements NetUtils.OnNetworkChangeListener {
    /**
     * no offset
     */
    public static final int NO_OFFSET = 0;

    /**
     * Static, so it is shared by every instance; it is written once by setFragmentClass and read
     * in initView to create the child fragment by reflection.
     */
    private static Class<? extends BaseFragment<?>> sFragmentClass;
    private EmptyPageView mEmptyPageView;
    private RsLayout mRefreshLayout;
    AppBarLayout mAppBarLayout;
    /**
     * Forwards search text to the embedded search fragment: submits go with isCommit true and live
     * typing with false.
     */
    private final SearchView.OnQueryTextListener mSearchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(final String query) {
            // Submits are passed on with isCommit true, and live typing with false.
            notifySearchQuery(HomeFragment.this, query, true);
            // Under the SearchView contract, returning false leaves the default submit handling to
            // the view itself.
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {
            notifySearchQuery(HomeFragment.this, newText, false);
            // Returning true marks the text change as handled by this listener.
            return true;
        }
    };
    /**
     * Written by onWindowMultiAppBarLayoutExpanded and read by the offset listener below to decide
     * whether the empty page follows the app bar.
     */
    private boolean mIsAppBarExpanded = false;
    NestedScrollView mNestedScrollView;
    CoordinatorLayout coordinatorLayout;
    private ExpandableSearchToolbar mSearchToolbar;
    private SearchFragment mSearchFragment;
    private View mSearchContainer;
    private View mSearchEntry;
    private CardGroupViewHolder mCardGroupViewHolder;
    private BannerAdapter mBannerAdapter;
    private View mNoNetLayout;
    private View mCardGroupLayout;
    private View mGroupListView;
    private View mUgArea;
    private View mBottomIcon;
    private ImageView mSmallImageView;
    private ImageView mLargeImageView;
    private List<BannerModel> mBannerModels;
    private BannerModel mUgBannerModel;
    private View mFooterView;
    private View mLegalView;
    private View mDivider;
    private BaseFragment<?> mSubFragment;
    TipsBanner mBanner;
    BannerIndicator mBannerIndicator;
    SmoothScrollTopLayout mScrollTopLayout;
    /**
     * Expanded app-bar height in pixels, set in onCreate as 112dp scaled by the font scale, so a
     * scale of 1.5 gives 168dp.
     */
    private int mExpandedHeight;
    /**
     * AppBarLayout reports an offset of 0 when fully expanded, falling to minus the total scroll
     * range when collapsed, so the search entry shows only while the bar is fully expanded.
     */
    private final AppBarLayout.OnOffsetChangedListener mAppBarLayoutOffsetChangedListener =
            (appBarLayout, verticalOffset) -> {
        StringUtils.setVisible(mSearchEntry, verticalOffset >= 0);
        if (StringUtils.isVisible(mEmptyPageView)) {
            if (mIsAppBarExpanded) {
                // Moves the empty page up by the part of the bar that is still scrolled in, and
                // spaces it by the same amount. With a range of 200 and an offset of -50 this
                // gives a translation of -150 and a spacing of 150; at offset -200 both are 0.
                int translationY = -appBarLayout.getTotalScrollRange() - verticalOffset;
                mEmptyPageView.setTranslationY(translationY);
                mEmptyPageView.setSpacing(appBarLayout.getTotalScrollRange() + verticalOffset);
            } else {
                // When the bar is not flagged as expanded, any earlier shift is undone so the
                // empty page sits in its normal place.
                mEmptyPageView.setTranslationY(0);
                mEmptyPageView.setSpacing(0);
            }
        }
    };

    /**
     * True while the banner adapter holds the three placeholder entries; it stops repeated empty
     * emissions from resetting the adapter and is cleared when real banners arrive.
     */
    private boolean mIsPlaceHolderSet = false;

    /**
     * Glide shows the default banner drawable both while loading and on failure; an override of
     * Integer.MIN_VALUE in each dimension asks Glide for the image at its original size.
     */
    private void loadImage(ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_banner_bg)
                .placeholder(R.drawable.default_banner_bg)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        Glide.with(view).load(url)
                .apply(options)
                .into(view);
    }

    /**
     * Runs from initView with the measured width and again from the layout listener whenever the
     * size changes. Only the first call finds the views and builds the holder, seeding it with the
     * dummy cards; each call pushes fresh column info computed for the given width.
     */
    private void initCardGroups(View view, int width) {
        TipsColumnInfo tipsColumnInfo = TipsColumnInfo.create(width);
        if (mCardGroupViewHolder == null) {
            mCardGroupLayout = view.findViewById(R.id.card_group_layout);
            mGroupListView = view.findViewById(R.id.card_group_list);
            mCardGroupViewHolder = new CardGroupViewHolder(
                    tipsColumnInfo, mCardGroupLayout);
            mCardGroupViewHolder.setOnCardGroupItemClickListener(this::onCardGroupClick);
            // Seven blank cards fill the list until onCardGroupsLoaded supplies real groups.
            mCardGroupViewHolder.setCards(getDummyCards());
        }
        mCardGroupViewHolder.setColumnInfo(tipsColumnInfo);
    }

    /**
     * 设置Home页的Fragment
     *
     * @param clazz home fragment's class.
     */
    public static void setFragmentClass(Class<? extends BaseFragment<?>> clazz) {
        // The first class set wins; later calls are ignored, even with a different class.
        if (sFragmentClass == null) {
            sFragmentClass = clazz;
        }
    }

    /**
     * 设置或者停止 banner的自动播放，
     * 开启语音反馈类无障碍服务时停止自动播放
     *
     * @param play   play state
     */
    final void updateAutoPlay(boolean play) {
        // Before it has a banner the method does nothing, so calls made before initView have no
        // effect.
        if (mBanner == null) {
            return;
        }
        // Auto-play is forced off when any installed spoken-feedback accessibility service appears
        // in the system's enabled-services setting; otherwise the requested state is applied.
        Context activity = getActivity();
        boolean useAccessibility = false;
        if (activity != null) {
            AccessibilityManager accessibilityManager = activity.getSystemService(AccessibilityManager.class);
            if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                // Lists the installed accessibility services that declare the spoken-feedback
                // category.
                Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
                intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
                List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentServices(intent, 0);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        // Builds the "package/class" form used in the enabled-services setting so
                        // it can be matched against each entry there.
                        String name = resolveInfo.serviceInfo.packageName + "/"
                                + resolveInfo.serviceInfo.name;
                        TextUtils.SimpleStringSplitter stringSplitter = new TextUtils.SimpleStringSplitter(':');
                        // The setting holds a colon-separated list, for example "a/a.One:b/b.Two",
                        // which the splitter walks entry by entry; a null setting means no match.
                        String settingValue = Settings.Secure.getString(
                                activity.getApplicationContext().getContentResolver(),
                                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                        boolean use = false;
                        if (settingValue != null) {
                            stringSplitter.setString(settingValue);
                            while (stringSplitter.hasNext()) {
                                if (StringUtils.isMatch(stringSplitter.next(), name)) {
                                    use = true;
                                    break;
                                }
                            }
                        }
                        // OR-ing keeps the result true once any service matched, while the loop
                        // still goes on through the remaining services.
                        useAccessibility |= use;
                    }
                }
            }
        }
        // A spoken-feedback service overrides the caller, so even updateAutoPlay(true) stops
        // auto-play.
        if (useAccessibility) {
            mBanner.setAutoPlay(false);
        } else {
            mBanner.setAutoPlay(play);
        }
    }

    /**
     * Does nothing until initView has created the search fragment.
     */
    static void notifySearchQuery(HomeFragment fragment, String query, boolean isCommit) {
        Optional.ofNullable(fragment.mSearchFragment)
                .ifPresent(new StartSearchConsumer(query, isCommit));
    }

    /**
     * Sets the banner's accessibility description to that of the item at the given page position,
     * and only when the adapter returns an item for it.
     */
    static void updateBannerDescription(HomeFragment fragment, int position) {
        if (fragment.mBannerAdapter == null || fragment.mBanner == null) {
            return;
        }
        fragment.mBannerAdapter.getItem(position).ifPresent(bannerModel ->
                fragment.mBanner.setContentDescription(bannerModel.getDescription()));
    }

    /**
     * These empty models are placeholders only; they carry no group number, so clicks and bus
     * updates cannot match them to a group.
     */
    private List<CardGroupModel> getDummyCards() {
        final int dummyCardTotal = 7;
        List<CardGroupModel> cardGroups = CommonUtils.newArrayList();
        for (int i = 0; i < dummyCardTotal; ++i) {
            cardGroups.add(new CardGroupModel());
        }
        return cardGroups;
    }

    /**
     * Static, with the fragment passed in. An empty or null list only refreshes the cards already
     * shown, which keeps the dummy or earlier cards; a non-empty list is passed through
     * TotalCountFilter, replaces the cards and hides the no-network state.
     */
    public static void onCardGroupsLoaded(HomeFragment fragment, List<CardGroupModel> cardGroupModels) {
        /*
         * mCardGroupViewHolder may be null here, so it is checked before refresh() or setCards() is invoked.
         */
        if (fragment.mCardGroupViewHolder != null) {
            if (CommonUtils.isCollectionEmpty(cardGroupModels)) {
                fragment.mCardGroupViewHolder.refresh();
            } else {
                List<CardGroupModel> cards = CommonUtils.isCollectionEmpty(cardGroupModels)
                        ? CommonUtils.newArrayList()
                        : cardGroupModels.stream()
                        .filter(TotalCountFilter.INSTANCE)
                        .collect(Collectors.toList());
                // Cards rejected by the filter are dropped, so this list can be shorter than the
                // one received.
                fragment.mCardGroupViewHolder.setCards(cards);
                fragment.showNoNetLayout(false);
            }
        }
    }

    /**
     * Shows the empty page exactly when isNoNet is true, and turns the normal content layout into
     * an invisible 1-pixel strip, restoring its natural height once the network is back.
     */
    private void showNoNetLayout(boolean isNoNet) {
        StringUtils.setVisible(mEmptyPageView, isNoNet);
        if (mNoNetLayout != null) {
            mNoNetLayout.setVisibility(isNoNet ? View.INVISIBLE : View.VISIBLE);
            StringUtils.setHeight(mNoNetLayout, isNoNet ? 1 : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * on banner loaded
     *
     * @param models models of banner
     */
    public void onBannersLoaded(List<BannerModel> models) {
        // With no banners, three entries sharing one placeholder instance are set once; with
        // banners, the real list replaces them and the indicator count follows the adapter.
        if (CommonUtils.isCollectionEmpty(models)) {
            if (mIsPlaceHolderSet) {
                return;
            }
            List<BannerModel> bannerModels = CommonUtils.newArrayList();
            BannerModel placeHolder = new BannerModel();
            bannerModels.add(placeHolder);
            bannerModels.add(placeHolder);
            bannerModels.add(placeHolder);
            if (mBanner != null && mBannerAdapter != null) {
                mBannerAdapter.setData(bannerModels);
                // The flag is only set when the banner views existed, so an empty emission that
                // arrives before initView will try again next time.
                mIsPlaceHolderSet = true;
                if (mBannerIndicator != null) {
                    mBannerIndicator.setCount(mBannerAdapter.getItemCount());
                }
            }
        } else {
            // Any real banner data counts as proof of connectivity, so the no-network state is
            // cleared even before the views are checked.
            showNoNetLayout(false);
            if (mBanner != null && mBannerAdapter != null) {
                mBannerAdapter.setData(models);
                mIsPlaceHolderSet = false;
                if (mBannerIndicator != null) {
                    mBannerIndicator.setCount(mBannerAdapter.getItemCount());
                }
            }
            if (mBanner != null) {
                // Posted so that the check runs after this call returns, once the banner has had a
                // chance to bind the new data; a video page then plays only if the fragment is
                // visible.
                mBanner.post(() -> {
                    TipsBanner banner = mBanner;
                    if (banner != null) {
                        RecyclerView.ViewHolder viewHolder = banner.getCurrentViewHolder().orElse(null);
                        if (viewHolder instanceof BannerAdapter.VideoBannerViewHolder) {
                            BannerAdapter.VideoBannerViewHolder holder =
                                    (BannerAdapter.VideoBannerViewHolder) viewHolder;
                            boolean isFragmentVisible = isVisible();
                            if (isFragmentVisible) {
                                holder.startVideo();
                            } else {
                                holder.stopVideo();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * on ug home item loaded
     *
     * @param models models of home item
     */
    public void onUgHomeLoaded(List<BannerModel> models) {
        // Keeps the full list and uses its first model as the click target in onUgHomeClick; an
        // empty or null list clears that target and hides the area.
        mBannerModels = models;
        if (CommonUtils.isCollectionEmpty(models)) {
            mUgBannerModel = null;
            StringUtils.setVisible(mUgArea, false);
            return;
        }
        mUgBannerModel = models.get(0);
        boolean hasLink = false;
        // With several models, images are chosen by attach id, compared without regard to case,
        // and other ids load no image but still count toward hasLink. For example, "ug-home_small"
        // without a link and "ug-home_large" with a link load both images and show the area.
        if (models.size() != 1) {
            for (BannerModel bannerModel : models) {
                if ("ug-home_small".equalsIgnoreCase(bannerModel.getAttachId())) {
                    loadImage(mSmallImageView, bannerModel.getImageUrl());
                }
                if ("ug-home_large".equalsIgnoreCase(bannerModel.getAttachId())) {
                    loadImage(mLargeImageView, bannerModel.getImageUrl());
                }
                hasLink = hasLink || !TextUtils.isEmpty(bannerModel.getLoadLink());
            }
        } else {
            // A single model supplies the same image to both views, and its own link alone decides
            // visibility.
            loadImage(mSmallImageView, mUgBannerModel.getImageUrl());
            loadImage(mLargeImageView, mUgBannerModel.getImageUrl());
            hasLink = !TextUtils.isEmpty(mUgBannerModel.getLoadLink());
        }
        // The area is shown only when at least one model carries a non-empty load link.
        if (!hasLink) {
            StringUtils.setVisible(mUgArea, false);
        } else {
            StringUtils.setVisible(mUgArea, true);
        }
    }

    @Override
    protected void observeLiveData(@NonNull HomeViewModel homeViewModel) {
        super.observeLiveData(homeViewModel);
        // The observers are bound to the fragment's lifecycle, so they stop delivering once the
        // fragment is destroyed.
        homeViewModel.getBannerLiveData().observe(this, this::onBannersLoaded);
        homeViewModel.getCardGroupLiveData().observe(this,
                cardGroupModels -> onCardGroupsLoaded(this, cardGroupModels));
        homeViewModel.getUgBannerLiveData().observe(this, this::onUgHomeLoaded);
    }

    @Override
    protected Class<HomeViewModel> bindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    public boolean dealBackPressed() {
        // Back is consumed only while search is open, by closing it; otherwise the caller handles
        // it.
        if (isSearchShowing()) {
            dismissSearch();
            return true;
        }
        return false;
    }

    @Override
    public void dismissSearch() {
        // Closes search by clicking the toolbar's search icon, as the user would; this does
        // nothing before initView.
        Optional.ofNullable(mSearchToolbar).ifPresent(BaseSearchToolbar::clickSearchIcon);
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleCardUpdate(BusMsg msg) {
        if (msg == null) {
            return;
        }
        // Only a group-update message whose flag is true resets the view model's group state and
        // then reloads; other messages are ignored.
        if (msg.getWhat() == BusConst.WHAT_GROUP_CARD_UPDATE) {
            if (msg.isBool()) {
                getViewModel().ifPresent(GroupResetConsumer.INSTANCE);
                loadData();
            }
        }
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleGroupView(BusMsg msg) {
        if (msg == null) {
            return;
        }
        // Clears the new-card count of the first group whose number equals the message string and
        // has a positive count, refreshing the list once; matching groups with a zero count are
        // passed over.
        if (msg.getWhat() != BusConst.WHAT_GROUP_VIEW) {
            return;
        }
        if (mCardGroupViewHolder == null) {
            return;
        }
        for (CardGroupModel item : mCardGroupViewHolder.getCards()) {
            if (StringUtils.isEqual(item.getGroupNum(), msg.getStr())) {
                if (item.getNewCardNum() > 0) {
                    item.setNewCardNum(0);
                    mCardGroupViewHolder.refresh();
                    break;
                }
            }
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        coordinatorLayout = view.findViewById(R.id.home_coordinatorLayout);
        mNoNetLayout = view.findViewById(R.id.no_net_layout);
        mSearchContainer = view.findViewById(R.id.search_container);
        // toolbarSize is computed in onCreate, which the fragment lifecycle runs before initView.
        StringUtils.setTopPadding(mSearchContainer, toolbarSize);
        coordinatorLayout.setNestedScrollingEnabled(false);
        mRefreshLayout = view.findViewById(R.id.pull_to_refresh);
        mScrollTopLayout = view.findViewById(R.id.scroll_top_layout);
        // Scroll-to-top resets the coordinator's scroll and re-expands the app bar, since
        // scrolling the content alone would leave the bar collapsed.
        mScrollTopLayout.setOnScrollTopListener(() -> {
            StringUtils.resetScroll(coordinatorLayout);
            Optional.ofNullable(mAppBarLayout).ifPresent(ExpandAppBarConsumer.INSTANCE);
        });
        mAppBarLayout = view.findViewById(R.id.appBarLayout);
        StringUtils.setHeight(mAppBarLayout, mExpandedHeight);
        // In small-height multi-window layouts the bar starts collapsed, without animation.
        if (isInMultiSmallHeight()) {
            mAppBarLayout.setExpanded(false, false);
        }
        StringUtils.setViewEnabled(mAppBarLayout, true);
        mSearchEntry = mAppBarLayout.findViewById(R.id.search_entry);
        StringUtils.setHeight(mSearchEntry, toolbarSize);
        mSearchEntry.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick(1)) {
                Optional.ofNullable(mSearchToolbar).ifPresent(ExpandableSearchToolbar::openSearch);
            }
        });
        mSearchToolbar = view.findViewById(R.id.search_toolbar);
        StringUtils.setHeight(mSearchToolbar, toolbarSize);
        mSearchToolbar.setOpenSearchClickListener(this);
        mSearchToolbar.attachAppBarLayout(mAppBarLayout);
        mSearchToolbar.attachRefreshLayout(mRefreshLayout);
        mSearchToolbar.setTitle(R.string.search_query_hint);
        mSearchToolbar.setQueryListener(mSearchListener);
        // Search can only be opened while this fragment is visible.
        mSearchToolbar.setCanOpenSearchCallback(this::isVisible);
        if (mSearchToolbar != null) {
            // Deferred until after the current frame so the fold state is read from the laid-out
            // activity. In fold-expanded mode the bar shrinks to the toolbar height and the entry
            // becomes 328dp wide with a 24dp start margin; otherwise the bar uses the expanded
            // height and the entry fills the width. onWindowStateUpdate repeats this block.
            mSearchToolbar.post(() -> {
                boolean isMultiFoldExpandMode = DeviceUtils.isMultiFoldExpandMode(getActivity());
                if (isMultiFoldExpandMode) {
                    StringUtils.setHeight(mAppBarLayout, toolbarSize);
                    StringUtils.setWidth(mSearchEntry, CommonUtils.dpToPx(328));
                    StringUtils.setStartMargin(mSearchEntry, CommonUtils.dpToPx(24));
                } else {
                    StringUtils.setHeight(mAppBarLayout, mExpandedHeight);
                    StringUtils.setWidth(mSearchEntry, ViewGroup.LayoutParams.MATCH_PARENT);
                    StringUtils.setStartMargin(mSearchEntry, 0);
                }
                ExpandableSearchToolbar tempSearchToolbar = mSearchToolbar;
                if (tempSearchToolbar != null) {
                    tempSearchToolbar.setExpandedMode(isMultiFoldExpandMode);
                }
            });
        }
        mAppBarLayout.addOnOffsetChangedListener(mAppBarLayoutOffsetChangedListener);

        mEmptyPageView = view.findViewById(R.id.empty_page);
        mEmptyPageView.setClickable(true);
        // The app may start offline, so the no-network state is shown at once instead of waiting
        // for a network callback.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            showNoNetLayout(true);
        }
        mNestedScrollView = view.findViewById(R.id.nested_scroll_view);
        mNestedScrollView.getViewTreeObserver().addOnDrawListener(new DrawListener(this));
        mBanner = view.findViewById(R.id.home_banner);
        mBanner.setBannerListener(new HomeBannerListener(this));
        mBannerIndicator = view.findViewById(R.id.banner_indicator);
        // In right-to-left layouts the banner reverses its paging and the indicator is mirrored
        // with a horizontal scale of -1.
        if (DeviceUtils3.isRtl(getContext())) {
            mBanner.setRtl(true);
            mBannerIndicator.setScaleX(-1f);
        }
        mBanner.setEventListener(new BannerEventAdapter(this));
        mBanner.setSelectedListener(new BannerVideoSelectListener());
        mBanner.addPageChangeListener(new HomePageChangeListener(this));
        mBannerAdapter = new BannerAdapter();
        mBanner.setAdapter(mBannerAdapter);
        // INVISIBLE hides the banner but keeps its space, so the layout below does not shift.
        if (DeviceUtils.shouldHideBanner()) {
            mBanner.setVisibility(View.INVISIBLE);
        }
        View subTitle = view.findViewById(R.id.sub_title);
        // Extra bottom padding for large fonts: 12dp at the large level, 16dp at huge, 20dp at
        // extra huge, and 12dp for any other large-font case.
        if (DeviceUtils3.isLargeFont()) {
            float bottomPadding;
            if (DeviceUtils3.isLargeFontLevel()) {
                bottomPadding = 12;
            } else if (DeviceUtils3.isHugeFontLevel()) {
                bottomPadding = 16;
            } else if (DeviceUtils3.isExtraHugeFontLevel()) {
                bottomPadding = 20;
            } else {
                bottomPadding = 12;
            }
            StringUtils.setBottomPadding(subTitle.findViewById(R.id.sub_title),
                    CommonUtils.dpToPx(bottomPadding));
        }

        // The child fragment is created by reflection, which needs an accessible no-argument
        // constructor. Failures are logged by exception class name only and leave the child out;
        // it is attached only when the layout has its container.
        if (sFragmentClass != null && isAdded()) {
            try {
                mSubFragment = sFragmentClass.newInstance();
                View container = view.findViewById(R.id.fragment_container);
                if (container != null) {
                    // The container's size changes are reported through LayoutSizeChangeListener.
                    container.addOnLayoutChangeListener(new LayoutSizeChangeListener(this));
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, mSubFragment);
                    transaction.commit();
                }
            } catch (IllegalAccessException | java.lang.InstantiationException exception) {
                Logger.error(exception.getClass().getSimpleName());
            }
        }

        mUgArea = view.findViewById(R.id.ug_area_layout);
        if (DeviceUtils3.isLargeFont()) {
            StringUtils.setBottomPadding(view.findViewById(R.id.ug_home_title),
                    CommonUtils.dpToPx(16));
        }
        mDivider = view.findViewById(R.id.ug_divider_phone);
        mBottomIcon = mUgArea.findViewById(R.id.ug_divider_phone);
        mSmallImageView = mUgArea.findViewById(R.id.ug_area_small_image);
        mLargeImageView = mUgArea.findViewById(R.id.ug_area_large_image);
        mDivider.setOnClickListener(this::onUgHomeClick);
        mFooterView = view.findViewById(R.id.footer_layout);
        if (DeviceUtils3.isLargeFont()) {
            StringUtils.setHeight(view.findViewById(R.id.home_empty_footer_space),
                    CommonUtils.dpToPx(20));
        }

        // The legal section is inflated only when it is not hidden; otherwise mLegalView stays
        // null and the margin updates in onTipsColumnUpdate receive null.
        if (!AbilityManager.getInstance().isLegalHidden()) {
            ViewStub viewStub = view.findViewById(R.id.home_legal_stub);
            if (viewStub != null) {
                viewStub.inflate();
                mLegalView = view.findViewById(R.id.legal_layout);
                view.findViewById(R.id.legal_button).setOnClickListener(new LegalClickListener(this));
            }
        }
        // The search fragment is created once per instance. commitNowAllowingStateLoss attaches it
        // right away, before the open-search listeners are added, and does not fail if the state
        // has already been saved.
        if (mSearchFragment == null && isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            mSearchFragment = new SearchFragment();
            mSearchFragment.setOnHistoryItemClickListener(this::setSearchText);
            transaction.replace(mSearchContainer.getId(), mSearchFragment);
            transaction.commitNowAllowingStateLoss();
            if (mSearchToolbar != null) {
                // Both the hosting index activity and SearchStateListener are told when search
                // opens, the latter with the refresh layout and search container it manages.
                getIndexActivity().ifPresent(activity -> mSearchToolbar.addOpenSearchListener(activity));
                mSearchToolbar.addOpenSearchListener(new SearchStateListener(this, mRefreshLayout, mSearchContainer));
            }
        }
        initCardGroups(view, view.getMeasuredWidth());
        // Column info is rebuilt only when the size really changes, not on every layout pass.
        view.addOnLayoutChangeListener((OnLayoutSizeChangeListener) (v, width, height, oldWidth, oldHeight) -> {
            if (width != oldWidth || height != oldHeight) {
                initCardGroups(v, width);
            }
        });
    }

    @Override
    public boolean isSearchShowing() {
        // False before initView, since the toolbar is then null.
        return (mSearchToolbar != null) && mSearchToolbar.isSearching();
    }

    @Override
    public void loadData() {
        super.loadData();
        // After the base load, LoadIfEmptyConsumer is run on the view model when one exists.
        getViewModel().ifPresent(LoadIfEmptyConsumer.INSTANCE);
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        // A successful authentication reloads the home data.
        loadData();
    }

    @Override
    public void onBottomTabSizeChange(boolean isSideBar, int tabWidth, int tabHeight) {
        if (mEmptyPageView == null) {
            return;
        }
        // The empty page is offset by the bottom tab height, except when the tabs are a sidebar,
        // in which case NO_OFFSET is used.
        mEmptyPageView.setOffsetTop(isSideBar ? NO_OFFSET : tabHeight);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration here is paired with unregistration in onDestroy, so the receivers live
        // as long as the fragment, not just its view.
        TipsBus.getInstance().register(this);
        NetUtils.addListener(this, this);
        final float ratio = DeviceUtils3.getFontScale(getContext());
        // Toolbar height is 56dp scaled by the font scale, so a scale of 1.15 gives 64.4dp before
        // conversion to pixels.
        toolbarSize = CommonUtils.dpToPx(56.0F * ratio);
        mExpandedHeight = CommonUtils.dpToPx(ratio * 112.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TipsBus.getInstance().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Auto-play resumes only when the fragment becomes shown; hiding does not pause it here.
        if (mBanner != null && !hidden) {
            mBanner.post(() -> mBanner.resumeAutoPlay());
        }
        final boolean isFragmentVisible = !hidden;
        if (mBanner != null) {
            // Posted so it acts on the banner's current page after this callback: a video page
            // plays when shown and stops when hidden.
            mBanner.post(() -> {
                TipsBanner banner = mBanner;
                if (banner != null) {
                    RecyclerView.ViewHolder viewHolder = banner.getCurrentViewHolder().orElse(null);
                    if (viewHolder instanceof BannerAdapter.VideoBannerViewHolder) {
                        BannerAdapter.VideoBannerViewHolder holder =
                                (BannerAdapter.VideoBannerViewHolder) viewHolder;
                        if (isFragmentVisible) {
                            holder.startVideo();
                        } else {
                            holder.stopVideo();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // The home view model is reset and the locale change is passed on to the child fragment,
        // if one exists.
        getViewModel().ifPresent(ResetHomeConsumer.INSTANCE);
        Optional.ofNullable(mSubFragment).ifPresent(new LocaleChangeConsumer(oldLocale, newLocale));
    }

    @Override
    public void onNetworkChange(boolean isValidated, NetUtils.NetWorkType type, boolean hasChange) {
        // Reloads only when the network changed and the new connection is validated; losing the
        // network does not show the no-network state here.
        if (hasChange && isValidated) {
            loadData();
            showNoNetLayout(false);
        }
    }

    @Override
    public void onRecommendKeywordCallback(String recommendKeyword) {
        // An empty keyword keeps the existing query hint.
        if (mSearchToolbar != null && !TextUtils.isEmpty(recommendKeyword)) {
            mSearchToolbar.setQueryHint(recommendKeyword);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests auto-play on every start, though updateAutoPlay still turns it off while spoken
        // feedback is enabled.
        updateAutoPlay(true);
    }

    @Override
    protected void onTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumnInfo) {
        final int horizontalMargin = tipsColumnInfo.getHorizontalMargin();
        StringUtils.setHorizontalPadding(mSearchToolbar, horizontalMargin, horizontalMargin);
        StringUtils.setHorizontalMargin(mUgArea, horizontalMargin, horizontalMargin);
        StringUtils.setHorizontalMargin(mFooterView, horizontalMargin, horizontalMargin);
        StringUtils.setHorizontalMargin(mLegalView, horizontalMargin, horizontalMargin);
        StringUtils.setHorizontalPadding(mGroupListView, horizontalMargin, horizontalMargin);
        // Landscape shows the small image and portrait the large one.
        boolean isImageRight = tipsColumnInfo.isLandscape();
        StringUtils.setVisible(mSmallImageView, isImageRight);
        StringUtils.setVisible(mLargeImageView, !isImageRight);
        // The bottom icon's height is a fixed fraction of the column width: for a width of 300,
        // landscape gives 128 and portrait gives 58 after truncation.
        float cardSize = tipsColumnInfo.getColumnWidth(tipsColumnInfo.getColumnCount());
        float iconRatio = isImageRight
                ? 0.42857143F : 0.19565217F;
        int iconHeight = (int) (cardSize * iconRatio);
        StringUtils.setHeight(mBottomIcon, iconHeight);
    }

    @Override
    protected void onWindowMultiAppBarLayoutExpanded(boolean isExpanded) {
        // The flag is stored even when the bar is absent, so the offset listener reads the latest
        // value; expanding is skipped while search is open.
        mIsAppBarExpanded = isExpanded;
        if (mAppBarLayout != null && !isSearchShowing()) {
            mAppBarLayout.setExpanded(isExpanded);
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        WindowStateHelper.applyWindowState(coordinatorLayout, windowState);
        if (mNoNetLayout != null) {
            WindowStateHelper.applyMargin(mNoNetLayout, DeviceUtils.getWindowMargin());
        }
        if (mAppBarLayout != null) {
            WindowStateHelper.applyMargin(mAppBarLayout, DeviceUtils.getWindowMargin());
        }
        final NavigationBarState insets = windowState.getNavigationBarState();
        if (coordinatorLayout != null) {
            // Posted so that the activity's empty size is read after layout. The bottom padding
            // equals the navigation bar height only when the bar is visible, the navigation bar is
            // immersive, and either sidebar mode is on or a tablet reports a zero-height empty
            // size; in every other case it is 0.
            coordinatorLayout.post(() -> {
                Size emptySize = getIndexActivity()
                        .map(BaseIndexActivity::getEmptySize)
                        .orElse(BaseIndexActivity.EMPTY_SIZE);
                final boolean isZeroHeight = AbilityManager
                        .getInstance()
                        .isTabletFeature() && emptySize.getHeight() == 0;
                if ((!isSidebarMode() && !isZeroHeight) || !insets.isVisible()
                        || !isImmersiveNavigationBar()) {
                    StringUtils.setBottomPadding(coordinatorLayout, 0);
                } else {
                    StringUtils.setBottomPadding(coordinatorLayout, insets.getHeight());
                }
            });
        }
        // If the content was scrolled exactly to its bottom, for example child 2000, view 800 and
        // scrollY 1200, it scrolls further by the navigation bar height after 50ms so the bottom
        // stays in reach. A child height of 0 means nothing has been measured yet.
        if (mNestedScrollView != null && insets.isVisible()) {
            final int childHeight = mNestedScrollView.getChildAt(0)
                    .getMeasuredHeight();
            final int scrollY = mNestedScrollView.getScrollY();
            final int parentHeight = mNestedScrollView.getHeight();
            final int delay = 50;
            if (childHeight != 0 && childHeight == scrollY + parentHeight) {
                mNestedScrollView.postDelayed(()
                        -> mNestedScrollView.scrollBy(0, insets.getHeight()), delay);
            }
        }
        WindowStateHelper.adjustLayout(mEmptyPageView);
        WindowStateHelper.adjustLayout(mSearchEntry);
        if (mSearchToolbar != null) {
            mSearchToolbar.post(() -> {
                boolean isMultiFoldExpandMode = DeviceUtils.isMultiFoldExpandMode(getActivity());
                if (isMultiFoldExpandMode) {
                    StringUtils.setHeight(mAppBarLayout, toolbarSize);
                    StringUtils.setWidth(mSearchEntry, CommonUtils.dpToPx(328));
                    StringUtils.setStartMargin(mSearchEntry, CommonUtils.dpToPx(24));
                } else {
                    StringUtils.setHeight(mAppBarLayout, mExpandedHeight);
                    StringUtils.setWidth(mSearchEntry, ViewGroup.LayoutParams.MATCH_PARENT);
                    StringUtils.setStartMargin(mSearchEntry, 0);
                }
                ExpandableSearchToolbar tempSearchToolbar = mSearchToolbar;
                if (tempSearchToolbar != null) {
                    tempSearchToolbar.setExpandedMode(isMultiFoldExpandMode);
                }
            });
        }
    }

    /**
     * indicator listener of the banner: marks the page shown now
     *
     * @param position position
     */
    public void onUpdateIndicator(int position) {
        // Marks the page shown now in the indicator, if there is one.
        Optional.ofNullable(mBannerIndicator).ifPresent(new BannerIndicatorSelector(position));
    }

    /**
     * animated listener, applies the animated value to the card group layout
     *
     * @param valueAnimator value animator
     */
    public void onCardPaddingAnimated(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast throws.
        Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
        StringUtils.setTopPadding(mCardGroupLayout, animatedValue);
    }

    /**
     * on banner viewholder selected listener
     *
     * @param viewHolder view holder
     * @param position   position
     */
    public void onBannerViewHolderSelected(RecyclerView.ViewHolder viewHolder, int position) {
        // Looks up the adapter item at the position through BannerItemMapper and hands it, with
        // the view holder, to BannerClickConsumer; a missing adapter or item does nothing.
        Optional.ofNullable(mBannerAdapter)
                .flatMap(new BannerItemMapper(position))
                .ifPresent(new BannerClickConsumer(this, viewHolder));
    }

    @Override
    public void scrollContentTop() {
        Optional.ofNullable(mScrollTopLayout).ifPresent(SmoothScrollTopLayout::scrollToTop);
    }

    public void onCardGroupClick(CardGroupModel cardGroup, BaseQuickAdapter adapter, View view, int position) {
        // Repeated taps within the fast-click window are dropped before any report or navigation.
        if (ClickUtils.isFastClick(1)) {
            return;
        }
        String curContentId = cardGroup.getGroupNum();
        if (!StringUtils.isEmpty(curContentId)) {
            BdEventBuilder builder = BdEventFactory.create(BdEventType.GROUP_ITEM_CLICK);
            builder.setContentId(curContentId);
            builder.report();
        }
        int cardNum = cardGroup.getNewCardNum();
        // Only groups with new cards update the badge. The badge is set to one less than the value
        // CardGroupCounter returns for the current cards, so 3 gives 2; the view model is told
        // about the click, and the group's count is cleared and the list refreshed.
        if (cardNum > 0) {
            long cardSum = Optional.ofNullable(mCardGroupViewHolder)
                    .map(CardGroupViewHolder::getCards)
                    .map(CardGroupCounter.INSTANCE)
                    .orElse(0L);
            int number = CommonUtils.getSubjectRedDotNum();
            CommonUtils.setLastSubjectRedDotNum(number);
            BadgeUtils.setGroupBadgeNum((int) (cardSum - 1));
            getViewModel().ifPresent(new ClickGroupConsumer(cardGroup));
            cardGroup.setNewCardNum(0);
            Optional.ofNullable(mCardGroupViewHolder).ifPresent(CardGroupViewHolder::refresh);
        }

        // Navigates to the detail route in every case, passing the group and a fixed type in the
        // jump bundle.
        Postcard postcard = ARouter.getInstance().build("/detail/activity/detail");
        RouteBuilder.Builder jumpBundle = RouteBuilder.builder();
        jumpBundle.putObject("group", cardGroup);
        jumpBundle.setType("12");
        postcard.withObject("jumpBundle", jumpBundle.build())
                .navigation(getActivity());
    }

    public void setSearchText(final String queryText) {
        // Clicks on history items in the search fragment land here; the toolbar is created in
        // initView, so this must not be called earlier.
        mSearchToolbar.setQuery(queryText, true);
    }

    public void onUgHomeClick(View view) {
        if (!ClickUtils.isFastClick(1)) {
            String contentId = "ug-home";
            if (!StringUtils.isEmpty(contentId)) {
                BdEventBuilder builder = BdEventFactory.create(BdEventType.GROUP_ITEM_CLICK);
                builder.setContentId(contentId);
                builder.report();
            }
            // With no promo model loaded, the attach id and load link are passed on as null.
            final String attachId = Objects.isNull(mUgBannerModel)
                    ? null : mUgBannerModel.getAttachId();
            final String loadLink = !Objects.isNull(mUgBannerModel)
                    ? mUgBannerModel.getLoadLink() : null;
            Postcard postcard = ARouter.getInstance().build("/detail/activity/detail");
            RouteBuilder.Builder jumpBundle = RouteBuilder.builder();
            jumpBundle.setType("12");
            jumpBundle.setSubjectFrom(1001);
            jumpBundle.setValue("na");
            jumpBundle.setAttachId(attachId);
            jumpBundle.setLoadLink(loadLink);
            postcard.withObject("jumpBundle", jumpBundle.build())
                    .navigation(getActivity());
        }
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected int getSearchClickFrom() {
        // Identifies this screen as the source of search clicks.
        return 0;
    }

    /**
     * Keeps track of the video page it started, stops that video when another page is selected,
     * and starts the newly selected video page unless it reports itself ready.
     */
    private class BannerVideoSelectListener implements BannerListeners.BannerSelectedListener {
        /**
         * Holds only the video holder this listener started; it is cleared when that page is
         * replaced.
         */
        private BannerAdapter.VideoBannerViewHolder mVideoBannerViewHolder = null;

        @Override
        public void onSelected(@NonNull RecyclerView.ViewHolder currentViewHolder, int position) {
            if (mVideoBannerViewHolder != null && mVideoBannerViewHolder != currentViewHolder) {
                mVideoBannerViewHolder.stopVideo();
                mVideoBannerViewHolder = null;
            }
            // Focus moves to the selected page only for changes that were not made by
            // auto-scrolling.
            if (mBanner != null && !mBanner.isAutoScrolling()) {
                currentViewHolder.itemView.requestFocus();
            }
            if (currentViewHolder == mVideoBannerViewHolder
                    || !(currentViewHolder instanceof BannerAdapter.VideoBannerViewHolder)) {
                return;
            }
            BannerAdapter.VideoBannerViewHolder viewHolder
                    = (BannerAdapter.VideoBannerViewHolder) currentViewHolder;
            // A holder that already reports ready is neither started again nor tracked.
            if (viewHolder.isVideoReady()) {
                return;
            }
            viewHolder.startVideo();
            mVideoBannerViewHolder = viewHolder;
        }
    }
}
