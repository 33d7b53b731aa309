/*
 * Builds the home screen: a banner carousel above a grid of function categories, followed by
 * licensing and disclaimer links. initViews first fills both areas with placeholders: three blank
 * banners, and an empty adapter sized for eight rows. loadBanners and refreshCategories later swap
 * in stored data. Banner clicks are routed by query parameters of the banner URL to a card,
 * subject, manual or web page. A static needsReload flag makes the next onResume reload
 * categories. Window-state and inset changes adjust paddings around the notch and the navigation
 * bar.
 */
package com.huawei.android.tips.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.android.tips.BannerWebActivity;
import com.huawei.android.tips.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.HomePageActivity;
import com.huawei.android.tips.ManualActivity;
import com.huawei.android.tips.R;
import com.huawei.android.tips.SubjectWebActivity;
import com.huawei.android.tips.TipsDisplayActivity;
import com.huawei.android.tips.adapter.BaseRecyclerViewAdapter;
import com.huawei.android.tips.adapter.FunctionAdapter;
import com.huawei.android.tips.adapter.FunctionEmptyAdapter;
import com.huawei.android.tips.common.utils.BadgeUtils;
import com.huawei.android.tips.banner.BannerInfo;
import com.huawei.android.tips.banner.BannerLayout;
import com.huawei.android.tips.banner.db.dao.ServerDataDao;
import com.huawei.android.tips.banner.entity.BannerEntity;
import com.huawei.android.tips.broadcast.IntentSender;
import com.huawei.android.tips.category.entity.CategoryEntity;
import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.link.LinkUtil;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.reporter.EventBuilder;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class FunctionFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemClickListener, BannerLayout.OnBannerChangeListener {
    /**
     * Static, so it is shared by every instance. markNeedsReload and openCategory set it, and
     * onResume clears it after calling refreshCategories.
     */
    private static boolean needsReload = false;
    private BannerLayout bannerLayout;
    private LinearLayout footerView;
    private RecyclerView homeList;
    private List<BannerEntity> bannerEntities;
    private ScrollView scrollView;
    private View disclaimerView;
    private View homeListContainer;
    private View licensingContainer;
    private View openSourceLicensingView;
    /**
     * Either 1 or 2. It is fixed in initViews and drives both the grid columns and the row count
     * in setHomeListHeight.
     */
    private int spanCount = 1;
    private List<CategoryEntity> categoryEntities = new ArrayList<>(10);
    /**
     * DPI-based value from UiUtils.getDPIValue, passed to the banner query so that stored banners
     * match the screen.
     */
    private int bannerType = 0;

    @Override // com.huawei.android.tips.adapter.BaseRecyclerViewAdapter.OnItemClickListener
    public final void onItemClick(@NonNull Object item, int position) {
        // A fast-click guard drops repeated taps. CategoryClickConsumer runs only for a non-null
        // category with a non-blank key. openCategory runs for any category, because it does its
        // own null and state checks.
        CategoryEntity category = (CategoryEntity) item;
        if (!UiUtils.isFastClick()) {
            LogUtils.d("FunctionFragment", "onItemClick pos = " + position);
            Optional.ofNullable(category).filter(c -> StringUtils.isNotBlank(c.getKey())).ifPresent(new CategoryClickConsumer(this, category));
            openCategory(category);
        }
    }

    public static void markNeedsReload() {
        needsReload = true;
    }

    @Override // com.huawei.android.tips.fragment.BaseFragment
    protected final int getLayoutId() {
        return R.layout.fragment_function;
    }

    @Override // com.huawei.android.tips.fragment.BaseFragment
    protected final void initViews() {
        // Null before onCreateView, in which case all view setup is skipped and the fields stay
        // null.
        View rootView = getView();
        if (rootView != null) {
            this.openSourceLicensingView = rootView.findViewById(R.id.tv_open_source_licensing);
            this.openSourceLicensingView.setOnClickListener(new LicensingClickListener(this));
            this.disclaimerView = rootView.findViewById(R.id.tv_disclaimer);
            this.scrollView = (ScrollView) rootView.findViewById(R.id.scroll_function);
            this.homeListContainer = rootView.findViewById(R.id.ll_homeListContainer);
            this.licensingContainer = rootView.findViewById(R.id.ll_licensingContainer);
            // Must come after the two container lookups above, because adjustInsets pads and
            // margins those views.
            adjustInsets();
            this.homeList = (RecyclerView) findViewById(R.id.home_list);
            this.spanCount = 1;
            // Two columns only when the device supports them and the host is not in multi-window
            // mode.
            if (DeviceUtils2.supportsTwoColumns() && !isInMultiWindow()) {
                this.spanCount = 2;
            }
            this.homeList.setLayoutManager(new GridLayoutManager(getContext(), this.spanCount));
            // Reserves height for eight placeholder items. With two columns that is (8+1)/2 = 4
            // rows of 72dp each.
            setHomeListHeight(8);
            this.homeList.setHasFixedSize(true);
            this.homeList.setNestedScrollingEnabled(false);
            this.homeList.setVerticalScrollBarEnabled(false);
            // A placeholder adapter shown until refreshCategories installs a FunctionAdapter with
            // real categories.
            FunctionEmptyAdapter adapter = new FunctionEmptyAdapter(getContext(), this.homeList);
            adapter.setItemClickListener(new EmptyItemClickListener(this));
            this.homeList.setAdapter(adapter);
            this.bannerLayout = (BannerLayout) rootView.findViewById(R.id.banner_recycler);
            this.bannerLayout.setFocusable(true);
            this.bannerLayout.requestFocus();
            // Three blank banners fill the carousel until loadBanners supplies stored ones.
            this.bannerEntities = new ArrayList<>(5);
            this.bannerEntities.add(new BannerEntity());
            this.bannerEntities.add(new BannerEntity());
            this.bannerEntities.add(new BannerEntity());
            List<BannerInfo> defaultBanner = new ArrayList<>(5);
            defaultBanner.addAll(this.bannerEntities);
            this.bannerLayout.setBanners(defaultBanner, false);
            this.bannerLayout.setOnBannerChangeListener(this);
        }
    }

    @Override
    public final void scrollToTop() {
        // Jumps the whole page back to its top-left corner; does nothing before initViews.
        Optional.ofNullable(this.scrollView).ifPresent(scroll -> scroll.scrollTo(0, 0));
    }

    public final void setFooterHeight(int height) {
        // Looks the footer up again on each call. The height is applied only when the footer's
        // params are MarginLayoutParams, and nothing happens while no view is inflated.
        getRootViewOptional().ifPresent(rootView -> {
            this.footerView = (LinearLayout) rootView.findViewById(R.id.func_footer_view);
            ViewGroup.LayoutParams params = this.footerView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.height = height;
                this.footerView.setLayoutParams(margin);
            }
        });
    }

    @Override // com.huawei.android.tips.fragment.BaseFragment
    public final void onWindowStateChanged(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        // Recomputes the bottom insets first, then sets the horizontal notch padding on the list
        // and on the disclaimer.
        super.onWindowStateChanged(state);
        adjustInsets();
        applyWindowInsets(this.homeList, state);
        applyWindowInsets(this.disclaimerView, state);
    }

    /**
     * Changes padding only on screens with a notch; elsewhere existing paddings stay as they are.
     * Example: with location FULL, rotation 270 and the navigation bar hidden, the right padding
     * becomes the notch height and the left padding 0. At rotation 90 the notch height goes on the
     * left instead.
     */
    private void applyWindowInsets(View childView, BaseWindowStateUpdateActivity.WindowState state) {
        if (NotchUtils.hasNotchInScreen(getContext())) {
            BaseWindowStateUpdateActivity.NavigationBarState navigationBar = state.getNavigationBarState();
            BaseWindowStateUpdateActivity.WindowRotation rotation = state.getRotation();
            int notchPadding = 0;
            switch (state.getLocation()) {
                case FULL:
                case START:
                    if (rotation.isR270()) {
                        // Under START, or when the navigation bar is shown, no right padding is
                        // added, because the notch side is not this view's edge or is already
                        // covered.
                        ViewUtils.setRightPadding(childView, state.getLocation().isStart() || navigationBar.isNavigationBarShown() ? 0 : WebUtils.getNotchHeight(getContext()));
                        ViewUtils.setLeftPadding(childView, 0);
                        return;
                    } else if (rotation.isR90()) {
                        ViewUtils.setRightPadding(childView, 0);
                        ViewUtils.setLeftPadding(childView, WebUtils.getNotchHeight(getContext()));
                        return;
                    } else {
                        ViewUtils.setRightPadding(childView, 0);
                        ViewUtils.setLeftPadding(childView, 0);
                        return;
                    }
                // At the END location, right padding equals the notch height only when rotation is
                // 270 and the navigation bar is hidden; otherwise it is 0.
                case END:
                    ViewUtils.setLeftPadding(childView, 0);
                    boolean isR270 = rotation.isR270();
                    if (!navigationBar.isNavigationBarShown()) {
                        notchPadding = WebUtils.getNotchHeight(getContext());
                    }
                    ViewUtils.setRightPadding(childView, isR270 ? notchPadding : 0);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * When insets are ignored or there is no navigation bar, the bottom padding and margin are
     * zeroed. Otherwise each observed bottom inset is applied as both padding and margin of the
     * list container. The licensing container's top margin is 0 in both cases.
     */
    private void adjustInsets() {
        if (DeviceUtils2.ignoresInsets() || !NotchUtils.isNavigationBarExist(getContext())) {
            ViewUtils.setBottomPadding(this.homeListContainer, 0);
            ViewUtils.setBottomMargin(this.homeListContainer, 0);
            ViewUtils.setTopMargin(this.licensingContainer, 0);
            return;
        }
        UiUtils.observeBottomInset(getView(), bottom -> {
            ViewUtils.setBottomPadding(this.homeListContainer, bottom);
            ViewUtils.setBottomMargin(this.homeListContainer, bottom);
            ViewUtils.setTopMargin(this.licensingContainer, 0);
        });
    }

    /**
     * Moves the currently shown banner by offsetY; does nothing before initViews.
     */
    public final void setBannerOffset(int offsetY) {
        Optional.ofNullable(this.bannerLayout).ifPresent(banner -> banner.moveBanner(banner.getCurrentIndex(), offsetY));
    }

    @Override // com.huawei.android.tips.banner.BannerLayout.OnBannerChangeListener
    public final void onBannerClick(BannerInfo bannerInfo) {
        if (!UiUtils.isFastClick() && bannerInfo != null) {
            String urlStr = WebUtils.normalizeUrl(bannerInfo.getUrl());
            boolean isSubject = false;
            if (TextUtils.isEmpty(urlStr)) {
                LogUtils.e("FunctionFragment", "banner url is null, show no data error!");
                new JumpInfo.Builder().launch(getActivity(), BannerWebActivity.class);
                return;
            }
            Uri uri = Uri.parse(urlStr);
            // These stay empty when the URI is not hierarchical, for example an opaque "mailto:"
            // form; that leads straight to the web fallback below.
            String cardFunNum = "";
            String action = "";
            String subjectUrl = "";
            if (uri != null && uri.isHierarchical()) {
                cardFunNum = uri.getQueryParameter("jumptocard");
                action = uri.getQueryParameter("jumpAction");
                subjectUrl = uri.getQueryParameter("jumptosubject");
            }
            // Both subject branches set isSubject, so the card, manual and web handling below is
            // skipped.
            if (!StringUtils.isEmpty(subjectUrl)) {
                Optional<HomePageActivity> homeActivity = Optional.<android.app.Activity>ofNullable(getActivity()).filter(a -> a instanceof HomePageActivity).map(a -> (HomePageActivity) a);
                // The native subject page is used only when the host HomePageActivity supports it.
                // Otherwise the path of the banner URL is opened on the base URL.
                if (homeActivity.filter(a -> LocaleUtils.isSubjectSupported()).isPresent()) {
                    new JumpInfo.Builder().withFunNum(subjectUrl).withCaller(bannerInfo.getFunNum()).withType("na").withFrom("12").launch(getActivity(), SubjectWebActivity.class);
                    isSubject = true;
                } else {
                    String urlParam = bannerInfo.getUrl();
                    String urlPath = StringUtils.isEmpty(urlParam) ? null : Uri.parse(urlParam).getPath();
                    String cleanUrl = StringUtils.isEmpty(urlPath) ? "" : urlPath;
                    new JumpInfo.Builder().withUrl(CommonConfig.getBaseUrl() + cleanUrl).withCaller(bannerInfo.getFunNum()).withType("na").withFrom("12").launch(getActivity(), BannerWebActivity.class);
                    isSubject = true;
                }
            }
            if (!isSubject) {
                // A card is opened only when jumptocard is non-empty and LinkUtil reports the card
                // as available; otherwise the manual or web branch is chosen.
                boolean isCardAvailable = StringUtils.isNotEmpty(cardFunNum) && LinkUtil.isCardAvailable(cardFunNum);
                JumpInfo.Builder builder = new JumpInfo.Builder();
                builder.withCaller(bannerInfo.getFunNum()).withFrom("12").withType("na");
                if (isCardAvailable) {
                    builder.withFunNum(cardFunNum).launch(getContext(), TipsDisplayActivity.class);
                } else if ("openmanual".equalsIgnoreCase(action)) {
                    builder.withUrl(CommonConfig.getManualUrl()).launch(getContext(), ManualActivity.class);
                } else {
                    // The path of the normalized URL is appended to the base URL. When the path is
                    // empty, the whole URL is appended instead. Unlike the other branches, the
                    // banner's own funNum is the target and the caller is "na".
                    String bannerUrlPath = Uri.parse(urlStr).getPath();
                    String bannerPath = !StringUtils.isNotEmpty(bannerUrlPath) ? urlStr : bannerUrlPath;
                    new JumpInfo.Builder().withUrl(CommonConfig.getBaseUrl() + bannerPath).withTitle(bannerInfo.getTitle()).withFunNum(bannerInfo.getFunNum()).withCaller("na").withFrom("12").withType("na").launch(getActivity(), BannerWebActivity.class);
                }
                // Runs after whichever page was launched, for any non-subject banner whose URL
                // contains "newfeaturebanner".
                if (StringUtils.contains(urlStr, "newfeaturebanner")) {
                    IntentSender.send("com.huawei.android.tips.intent.action.FeatureRec");
                }
            }
        }
    }

    /**
     * Replaces the banner list from the database even when the layout is missing. With a layout,
     * it posts the query timing, drops subject banners in filter mode and keeps at most the first
     * five. Example: seven stored banners become banners 0 to 4. When filtering leaves none, the
     * current banners stay on screen.
     */
    public final void loadBanners(int updatePosition) {
        String lang = UiUtils.mapLan();
        this.bannerType = UiUtils.getDPIValue(getActivity());
        long queryDbStart = System.currentTimeMillis();
        // Banners depend on the language and the host's banner type.
        this.bannerEntities = ServerDataDao.queryBannerAll(lang, this.bannerType);
        if (this.bannerLayout != null) {
            Bundle cost = new Bundle();
            // The elapsed time covers the database query and the layout null check, measured in
            // milliseconds from queryDbStart.
            long queryCost = System.currentTimeMillis() - queryDbStart;
            cost.putString("statue_type", "collect_process");
            cost.putInt("module_type", 1004);
            cost.putString("queryDbStart", String.valueOf(queryDbStart));
            cost.putString("queryCost", String.valueOf(queryCost));
            MessageBus.getInstance().postNormalMessage(EventBuilder.getWorkFlow("home_banner_type").createRequest(cost));
            filterSubjectBanners();
            // Measured after filtering, so a list emptied by filterSubjectBanners counts as zero
            // and skips the update.
            int originBannerSize = this.bannerEntities.size();
            if (originBannerSize > 5) {
                // subList is a view backed by the list the DAO returned, not a separate copy.
                this.bannerEntities = this.bannerEntities.subList(0, 5);
            }
            if (originBannerSize != 0) {
                List<BannerInfo> defaultBanner = new ArrayList<>(5);
                defaultBanner.addAll(this.bannerEntities);
                this.bannerLayout.updateBanners(defaultBanner, updatePosition);
                this.bannerLayout.setOnBannerChangeListener(this);
            }
        }
    }

    /**
     * Only in filter mode. Banners whose URL has a non-empty jumptosubject parameter are collected
     * first and removed afterwards, so the list is not changed while the loop iterates it.
     */
    private void filterSubjectBanners() {
        if (DeviceUtils2.isFilterMode()) {
            List<BannerEntity> removeList = CollectionUtils.newList();
            for (BannerEntity entity : this.bannerEntities) {
                String url = entity.getUrl();
                boolean isSubject = false;
                if (!StringUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null && uri.isHierarchical()) {
                        isSubject = !StringUtils.isEmpty(uri.getQueryParameter("jumptosubject"));
                    }
                }
                if (isSubject) {
                    removeList.add(entity);
                }
            }
            this.bannerEntities.removeAll(removeList);
        }
    }

    /**
     * Fetches categories and keeps only non-null ones with a positive tips count, but only if at
     * least one survives. For example, counts 0, 2 and 5 leave two categories, while counts all 0
     * leave the unfiltered list in place. The filtered list is then put into a new
     * FunctionAdapter, and the list height is resized.
     */
    public final void refreshCategories() {
        this.categoryEntities = CategoryRepository.getCategories();
        if (this.categoryEntities != null && this.categoryEntities.size() > 0) {
            // Locks the list object itself while its contents are read and replaced.
            synchronized (this.categoryEntities) {
                LogUtils.d("FunctionFragment", "deleteNoTipsCategory, mCategoryEntityList'size = " + this.categoryEntities.size());
                List<CategoryEntity> filterEmptyData = new ArrayList<>(9);
                for (CategoryEntity categoryEntity : this.categoryEntities) {
                    if (categoryEntity != null && categoryEntity.getTipsCount() > 0) {
                        filterEmptyData.add(categoryEntity);
                    }
                }
                Optional.of(filterEmptyData).filter(c -> c.size() != 0).ifPresent(c -> {
                    this.categoryEntities.clear();
                    this.categoryEntities.addAll(c);
                });
            }
        }
        // With no categories the method returns early and the placeholder adapter stays.
        if (this.categoryEntities == null || this.categoryEntities.size() <= 0) {
            LogUtils.d("FunctionFragment", "initMenu mCategoryEntityList'size = 0");
            return;
        }
        FunctionAdapter adapter = new FunctionAdapter(getContext(), this.homeList);
        Optional.ofNullable(this.homeList).ifPresent(recyclerView -> recyclerView.setAdapter(adapter));
        adapter.setItems(this.categoryEntities);
        // Sizes the list to the real item count, replacing the placeholder height of eight.
        setHomeListHeight(adapter.getItemCount());
        adapter.setItemClickListener(this);
    }

    public final void resetBanner() {
        Optional.ofNullable(this.bannerLayout).ifPresent(BannerLayout::reset);
    }

    /**
     * Height is rows times 72dp converted to pixels. With two columns outside multi-window mode
     * the rows are rounded up: 5 items give (5+1)/2 = 3 rows, 216dp. Multi-window is checked again
     * because spanCount was fixed when the views were created.
     */
    private void setHomeListHeight(int itemSize) {
        Optional.ofNullable(this.homeList).ifPresent(view -> {
            int homeListHeight = itemSize;
            // with two columns only half as many rows are needed
            if (!isInMultiWindow() && this.spanCount == 2) {
                homeListHeight = (itemSize + 1) / 2;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) (((float) homeListHeight) * UiUtils.dp2px(getContext(), 72));
            view.setLayoutParams(params);
        });
    }

    private boolean isInMultiWindow() {
        FragmentActivity activity = getActivity();
        // False while detached, since there is then no activity to ask.
        return activity != null && activity.isInMultiWindowMode();
    }

    public static void refreshBadge() {
        // Re-applies the current badge number, which makes no difference unless setBadgeNumber
        // does more than store it.
        BadgeUtils.setBadgeNumber(BadgeUtils.getBadgeNumber());
    }

    public final void openCategory(CategoryEntity categoryEntity) {
        // Only a non-null category with a non-zero state is opened. Opening it refreshes the badge
        // and flags the categories for reload on the next onResume.
        if (categoryEntity != null && categoryEntity.getState() != 0) {
            CategoryRepository.openCategory(getActivity(), categoryEntity);
            BadgeUtils.setBadgeNumber(BadgeUtils.getBadgeNumber());
            needsReload = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads categories once after a category was opened or markNeedsReload was called, then
        // clears the flag.
        if (needsReload) {
            refreshCategories();
            needsReload = false;
        }
        // The banner resumes only if BannerResumeFilter accepts it.
        Optional.ofNullable(this.bannerLayout).filter(new BannerResumeFilter(this)).ifPresent(BannerLayout::onResume);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The banner stops only if BannerStopFilter accepts it.
        Optional.ofNullable(this.bannerLayout).filter(new BannerStopFilter(this)).ifPresent(BannerLayout::onStop);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // super also forwards the change to onVisibilityChanged. The banner stops when the
        // fragment is hidden, and resumes and redraws when it is shown again.
        super.onHiddenChanged(hidden);
        Optional.ofNullable(this.bannerLayout).ifPresent(banner -> {
            if (hidden) {
                banner.onStop();
            } else {
                banner.onResume();
                Optional.ofNullable(this.bannerLayout).ifPresent(BannerLayout::refresh);
            }
        });
    }

    public final void pauseBannerAutoScroll() {
        // Stops only the automatic scrolling through BannerLayout.stopAutoScroll, unlike
        // pauseBanner, which calls onStop.
        if (this.bannerLayout != null) {
            this.bannerLayout.stopAutoScroll();
        }
    }

    public final void pauseBanner() {
        Optional.ofNullable(this.bannerLayout).ifPresent(BannerLayout::onStop);
    }

    public final void resumeBanner() {
        Optional.ofNullable(this.bannerLayout).ifPresent(BannerLayout::onResume);
    }

    public final void startBannerAnimation() {
        // Plays the banner's enter animation; does nothing before initViews.
        if (this.bannerLayout != null) {
            this.bannerLayout.playEnterAnimation();
        }
    }
}
