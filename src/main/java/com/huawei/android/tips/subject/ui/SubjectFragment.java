/*
 * Hosts the subject page: a collapsing app bar with an expandable search toolbar, a sub-tab row,
 * and a ViewPager2 whose pages are SubjectListFragment children, one per subject domain. onCreate
 * computes scaled sizes, initView finds the views and builds the pager and search container, and
 * observeLiveData feeds domain lists into initData, which rebuilds both tabs and pages. Tabs and
 * pager stay in step through the page callback and onSubTabSelected. App bar offsets, bottom tab
 * sizes and sub-tab hiding are pushed to every list child. Loading, no-network and snack bar views
 * are switched by data, failure and network callbacks.
 */
package com.huawei.android.tips.subject.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.ui.NavigationBarState;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.EmptyPageView;
import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.android.tips.common.widget.toolbar.BaseSearchToolbar;
import com.huawei.android.tips.common.widget.toolbar.ExpandableSearchToolbar;
import com.huawei.android.tips.search.SearchAnimatorListener;
import com.huawei.android.tips.search.ui.SearchFragment;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.subject.R;
import com.huawei.android.tips.subject.viewmodel.SubjectViewModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;
import com.huawei.tips.refresh.RsLayout;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class SubjectFragment extends BaseSearchFragment<SubjectViewModel> implements HwSubTabListener, NetUtils.OnNetworkChangeListener {
    /**
     * End margin in dp of the tap-to-search area, applied only in tablet mode by
     * setSearchQuietMode.
     */
    private static final int CLICK_GO_SEARCH_MARGIN_END_DP = 24;

    /**
     * App bar height in dp when no sub-tab row is shown; the no-tab expanded size and the tabbed
     * unexpanded size both reuse it.
     */
    private static final int NO_TAB_APP_BAR_LAYOUT_HEIGHT_DP = 112;

    public static final int DEFAULT_POSITION = 0;

    /**
     * Bundle key that carries the snack bar visibility from onSaveInstanceState to the next
     * onCreate.
     */
    private static final String STATE_KEY_NET_SNACK_BAR_VISIBILITY = "netSnackBarVisibility";

    /**
     * Value passed to the search-click report as its source when search opens from this page.
     */
    private static final String REPORT_IN_SEARCH_PAGE_SUBJECT = "1";

    /**
     * Marks that no page has been selected yet, so the first onViewPagerSelected call is never
     * skipped as a repeat.
     */
    private static final int POSITION_UNKNOWN = -1;

    /**
     * Expanded app bar height in dp on phones while the sub-tab row is visible.
     */
    private static final int SUBJECT_SEARCH_APPBAR_EXPANDED_HEIGHT_DP = 168;

    private static final int SUBJECT_SEARCH_APPBAR_UNEXPANDED_HEIGHT_DP = NO_TAB_APP_BAR_LAYOUT_HEIGHT_DP;

    private static final int SUBJECT_SEARCH_UN_TABS_APPBAR_EXPANDED_HEIGHT_DP = NO_TAB_APP_BAR_LAYOUT_HEIGHT_DP;

    private static final int SUBJECT_SEARCH_UN_TABS_APPBAR_UNEXPANDED_HEIGHT_DP = 56;

    private static final int TOOLBAR_SIZE = 56;

    private static final int SUBJECT_TABS_DOUBLE_HIDE = 2;

    /**
     * Visibility applied to the snack bar in initView; onCreate overwrites it from the saved
     * state, so a recreated fragment shows the same snack bar state as before.
     */
    private int noNetSnackBarVisibility = View.INVISIBLE;

    private View noNetSnackBar;

    private SubjectPagerAdapter subjectPagerAdapter;

    /**
     * Stays true until a page with domain data has been selected once, so the default tab shown at
     * start is not reported as a user view.
     */
    private boolean isFirstVisited = true;

    private AppBarLayout appbarSubject;

    /**
     * These four sizes are pixel values computed in initFitAging from the dp constants times the
     * font scale ratio. They stay 0 until onCreate runs, and initView reads them, so onCreate must
     * come first.
     */
    private int appbarExpandedSize;

    private int appbarUnExpandedSize;

    // 无二级tab时以下参数值修改
    private int appbarExpandedUnTabsSize;

    private int appbarUnExpandedUnTabsSize;

    /**
     * Measured height of the sub-tab row, refreshed in setSearchQuietMode once layout is done; it
     * starts equal to the scaled toolbar size.
     */
    private int tabsHeight;

    private SearchFragment searchFragment;

    private HwSubTabWidget tlTabs;

    private ViewPager2 vpSubjects;

    private View cdlSubjectRootLayout;

    private View flSubjectSearchContainer;

    private ExpandableSearchToolbar stSubject;

    private View flLoading;

    private View svNoNetContainer;

    private EmptyPageView noNetLayout;

    private View appBarClickGoSearch;

    /**
     * Last page handled by onViewPagerSelected; repeated callbacks for the same position are
     * ignored.
     */
    private int lastPosition = POSITION_UNKNOWN;

    /**
     * Forwards scroll progress to the tab row so its indicator follows a swipe, and routes page
     * selection into onViewPagerSelected.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            Optional.ofNullable(tlTabs)
                    .ifPresent(new TabPageScrollListener(position, positionOffset));
        }

        @Override
        public void onPageSelected(int position) {
            onViewPagerSelected(position);
        }
    };

    /**
     * Latest value from onWindowMultiAppBarLayoutExpanded; translationNoNetLayout reads it to
     * decide whether the no-net page follows the app bar offset.
     */
    private boolean isInMultiModelExpand = false;

    @Override
    public void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        // Layout is reapplied on every window state change: side margins for the app bar and snack
        // bar, insets for the no-net container, the pager's bottom margin for the navigation bar,
        // and finally app bar heights through setSearchQuietMode.
        super.onWindowStateUpdate(windowState);
        WindowStateHelper.applyWindowState(cdlSubjectRootLayout, windowState);
        int appbarSideMargin = DeviceUtils.getSideMargin();
        StringUtils.setSideMargins(appbarSubject, appbarSideMargin, appbarSideMargin);
        WindowStateHelper.applyBottomMargin(vpSubjects, 0);
        WindowStateHelper.applyHorizontalMargin(noNetSnackBar);
        int snackBarSideMargin = DeviceUtils.getSideMargin();
        StringUtils.setSideMargins(noNetSnackBar, snackBarSideMargin, snackBarSideMargin);
        WindowStateHelper.applyHorizontalMargin(tlTabs);
        WindowStateHelper.applyNoNetInsets(svNoNetContainer);
        adapterNavigation(windowState.getNavigationBarState());
        setSearchQuietMode();
    }

    private void adapterNavigation(NavigationBarState insets) {
        if (null == vpSubjects) {
            return;
        }

        // The work is posted so that it runs after the pending layout pass. The pager gets a
        // bottom margin equal to the navigation bar height only when sidebar mode is on, the bar
        // is visible and the bar is immersive; in every other case the margin is reset to 0.
        vpSubjects.post(() -> {
            if ((isSidebarMode() || DeviceUtils2.isSidebarEnabled())
                    && insets.isVisible() && isImmersiveNavigationBar()) {
                StringUtils.setBottomMargin(vpSubjects, insets.getHeight());
            } else {
                StringUtils.setBottomMargin(vpSubjects, 0);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        // The loader is applied only when a view model is present.
        getViewModel().ifPresent(SubjectViewModelLoader.INSTANCE);
    }

    @Override
    protected Class<SubjectViewModel> bindViewModel() {
        return SubjectViewModel.class;
    }

    @Override
    protected void initView(@NonNull View view) {
        cdlSubjectRootLayout = view.findViewById(R.id.cdl_subject_root_layout);
        noNetSnackBar = view.findViewById(R.id.no_net_snack_bar);
        // Clickable so taps on the snack bar area are not passed through to content beneath it.
        noNetSnackBar.setClickable(true);
        noNetSnackBar.setVisibility(noNetSnackBarVisibility);
        // Only the inner bar gets the click handler; the outer container just absorbs touches.
        noNetSnackBar.findViewById(R.id.net_snack_bar).setOnClickListener(new NetSnackBarClickListener(this));
        tlTabs = view.findViewById(R.id.tl_tabs);
        int attrColor = DeviceUtils3.getAttrColor(getContext(), R.attr.hwSubTabWidgetVectorBackground, 0);
        if (tlTabs != null) {
            tlTabs.setBackgroundColor(attrColor);
        }

        vpSubjects = view.findViewById(R.id.vp_subjects);
        flLoading = view.findViewById(R.id.fl_loading);
        initNoNet(view);
        initSearchView(view);
        // The adapter starts with no domains, so the pager is empty until initData supplies them.
        subjectPagerAdapter = new SubjectPagerAdapter(this, null);
        vpSubjects.setAdapter(subjectPagerAdapter);
        vpSubjects.registerOnPageChangeCallback(onPageChangeCallback);
    }

    private void initNoNet(@NonNull View view) {
        noNetLayout = view.findViewById(R.id.no_net_layout);
        svNoNetContainer = view.findViewById(R.id.sv_no_net_container);
        noNetLayout.setClickable(true);

        // The no-net page is shown at once when offline, before any data load can fail.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            showNoNetLayout(true);
        }
    }

    private void initSearchView(@NonNull View view) {
        appbarSubject = view.findViewById(R.id.appbar_subject);
        // appbarExpandedSize is already in pixels because onCreate ran initFitAging earlier.
        StringUtils.setHeight(appbarSubject, appbarExpandedSize);
        appbarSubject.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset)
                -> dispatchAppBarOffsetChanged(appBarLayout, verticalOffset));
        StringUtils.setScrollEnabled(appbarSubject, true);

        flSubjectSearchContainer = view.findViewById(R.id.fl_subject_search_container);
        // The search overlay starts one toolbar height below the top, so the toolbar stays visible
        // above it.
        StringUtils.setTopMargin(flSubjectSearchContainer, toolbarSize);
        stSubject = view.findViewById(R.id.st_subject);
        stSubject.attachAppBarLayout(appbarSubject);
        stSubject.setTitle(R.string.tab_title_subject);
        StringUtils.setHeight(stSubject, toolbarSize);
        // The bottom margin reserves room for the sub-tab row under the toolbar; hideSubTabsLayout
        // sets it to 0, and setSearchQuietMode replaces it with the measured tab height.
        StringUtils.setBottomMargin(stSubject, toolbarSize);
        appBarClickGoSearch = appbarSubject.findViewById(R.id.cl_subject_search);
        StringUtils.setHeight(appBarClickGoSearch, toolbarSize);
        // Tapping the app bar search area opens the toolbar's search; repeated taps within the
        // fast-click window are dropped.
        appBarClickGoSearch.setOnClickListener(clickedView -> {
            if (ClickUtils.isFastClick(1)) {
                return;
            }
            Optional.ofNullable(stSubject).ifPresent(ExpandableSearchToolbar::openSearch);
        });
        stSubject = view.findViewById(R.id.st_subject);
        stSubject.setOpenSearchClickListener(this);
        stSubject.setQueryListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change runs a search that is not committed; a submit runs it as
                // committed. Returning false leaves the SearchView's default handling in place.
                startSearch(newText, false);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query, true);
                return false;
            }
        });
        // Search can be opened only while this fragment is visible.
        stSubject.setCanOpenSearchCallback(this::isVisible);
        // initSearchContainer needs flSubjectSearchContainer and stSubject, so it runs only after
        // both have been found.
        initSearchContainer();
        setSearchQuietMode();
    }

    private void startSearch(String query, boolean isCommit) {
        // Queries are dropped if the search fragment has not been created.
        Optional.ofNullable(searchFragment)
                .ifPresent(new SearchStarter(query, isCommit));
    }

    @Override
    protected void observeLiveData(@NonNull SubjectViewModel viewModel) {
        super.observeLiveData(viewModel);

        // When domains are already cached, tabs are built straight away and no observers are
        // registered. Otherwise the fragment waits for a non-empty list, shows the no-net page on
        // failure only while no domains exist, and shows loading when a remote fetch starts.
        List<SubjectDomainModel> subjectDomains = viewModel.getSubjectDomainsLiveData().getValue();
        if (!CommonUtils.isCollectionEmpty(subjectDomains)) {
            initData(subjectDomains);
        } else {
            viewModel.getSubjectDomainsLiveData().observe(this, liveDataSubjectDomains -> {
                if (!CommonUtils.isCollectionEmpty(liveDataSubjectDomains)) {
                    initData(liveDataSubjectDomains);
                }
            });
            viewModel.getFailureLiveData().observe(this, failure -> {
                if (CommonUtils.isCollectionEmpty(viewModel.getSubjectDomainsLiveData().getValue())) {
                    showNoNetLayout(true);
                }
            });
            viewModel.getSubjectStartRemoteDataLiveData().observe(this, isStart -> showLoadingView(true));
        }
    }

    @Override
    public boolean isSearchShowing() {
        return null != stSubject && stSubject.isSearching();
    }

    @Override
    public boolean dealBackPressed() {
        // Returning true tells the caller the back press was used to close search.
        if (isSearchShowing()) {
            // 操作返回键，关闭搜索浮层
            dismissSearch();
            return true;
        }
        return false;
    }

    /**
     * Returns the first visible SubjectListFragment child. The isAdded check is needed because
     * getChildFragmentManager throws when the fragment is not attached.
     */
    private Optional<SubjectListFragment> getCurrentFragment() {
        if (!isAdded()) {
            return Optional.empty();
        }
        for (Fragment subjectFragment : getChildFragmentManager().getFragments()) {
            if (subjectFragment.isVisible() && subjectFragment instanceof SubjectListFragment) {
                return Optional.of((SubjectListFragment) subjectFragment);
            }
        }
        return Optional.empty();
    }

    private boolean isTabsShowing() {
        if (null == tlTabs) {
            return false;
        }
        return StringUtils.isVisible(tlTabs);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.subject_fragment;
    }

    @Override
    protected void onTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumnInfo) {
        int padding = tipsColumnInfo.getPadding();
        StringUtils.setHorizontalPadding(stSubject, padding, padding);
    }

    void onScrollTopCallback() {
        StringUtils.scrollToTop(cdlSubjectRootLayout);
        // After the root scrolls to top, the app bar is handed to AppBarExpander when it exists.
        Optional.ofNullable(appbarSubject)
                .ifPresent(AppBarExpander.INSTANCE);
    }

    @Override
    public void scrollContentTop() {
        getCurrentFragment().ifPresent(SubjectListFragment::onScrollContentTop);
    }

    Optional<ExpandableSearchToolbar> getSubjectSearchToolbar() {
        return Optional.ofNullable(stSubject);
    }

    boolean isInMultiModelExpand() {
        return isInMultiModelExpand;
    }

    @Override
    protected void onRecommendKeywordCallback(String keyword) {
        // Empty keywords leave the current hint in place.
        if (stSubject != null && !TextUtils.isEmpty(keyword)) {
            stSubject.setQueryHint(keyword);
        }
    }

    void showNoNetSnackBar(boolean isShow) {
        if (null == noNetSnackBar) {
            return;
        }

        if (!isShow) {
            noNetSnackBar.setVisibility(View.GONE);
        } else {
            noNetSnackBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each list child gets the app bar offset. The tap-to-search area stays visible only while the
     * offset is 0, that is, while the bar is fully expanded. The no-net page is moved only when it
     * is showing.
     */
    private void dispatchAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (!isAdded()) {
            return;
        }

        getChildFragmentManager()
                .getFragments()
                .stream()
                .filter(fragment -> fragment instanceof SubjectListFragment)
                .map(fragment -> (SubjectListFragment) fragment)
                .forEach(new AppBarOffsetConsumer(appBarLayout, verticalOffset));
        StringUtils.setVisible(appBarClickGoSearch, verticalOffset >= 0);

        if (!StringUtils.isVisible(noNetLayout)) {
            return;
        }
        translationNoNetLayout(appBarLayout, verticalOffset);
    }

    private void translationNoNetLayout(AppBarLayout appBarLayout, int verticalOffset) {
        int translationY = 0;
        if (isInMultiModelExpand) {
            // The offset runs from 0 when expanded to minus the scroll range when collapsed. With
            // a range of 300 and an offset of -100, the page moves to -200; when fully collapsed
            // it moves to 0.
            translationY = -(appBarLayout.getTotalScrollRange() + verticalOffset);
            noNetLayout.setTranslationY(translationY);
        } else {
            noNetLayout.setTranslationY(0);
        }
    }

    private void dispatchHideSubTab() {
        if (!isAdded()) {
            return;
        }

        getChildFragmentManager()
                .getFragments()
                .stream()
                .filter(fragment -> fragment instanceof SubjectListFragment)
                .map(fragment -> (SubjectListFragment) fragment)
                .forEach(SubjectListFragment::dispatchHideSubTab);
    }

    @Override
    public void onBottomTabSizeChange(boolean isSideBar, int tabWidth, int tabHeight) {
        // Every SubjectListFragment child gets the new bottom tab size, visible or not.
        for (Fragment childFragment : getChildFragmentManager().getFragments()) {
            if (childFragment instanceof SubjectListFragment) {
                ((SubjectListFragment) childFragment).onBottomTabSizeChange(isSideBar, tabWidth, tabHeight);
            }
        }

        if (null == noNetLayout) {
            return;
        }
        // The no-net page has no top offset while the navigation bar is at the side. Otherwise it
        // takes the tab height.
        noNetLayout.setOffsetTop(isSideBar ? 0 : tabHeight);
    }

    void bindRsLayout(RsLayout refreshLayout) {
        if (null == stSubject) {
            return;
        }

        stSubject.attachRefreshLayout(refreshLayout);
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
        if (tab == null) {
            return;
        }

        // Tab selection is passed to the pager through ViewPagerTabSync; a null tab is ignored.
        Optional.ofNullable(vpSubjects)
                .ifPresent(new ViewPagerTabSync(tab));
    }

    @Override
    public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft) {
    }

    @Override
    public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft) {
    }

    private void initData(List<SubjectDomainModel> domains) {
        if (null == subjectPagerAdapter || null == tlTabs) {
            return;
        }

        // Old tabs are removed first so that a repeated call, such as after a locale reset, does
        // not duplicate them.
        tlTabs.removeAllSubTabs();
        subjectPagerAdapter.setOrderedDomains(domains);
        int domainCount = domains.size();
        for (int i = 0; i < domainCount; i++) {
            SubjectDomainModel domain = domains.get(i);
            if (null != domain) {
                // Each tab is tagged with its list index as a string. Null domains get no tab, but
                // the adapter still holds them.
                tlTabs.addSubTab(tlTabs.newSubTab(domain.getDomainName(), this, String.valueOf(i)), domain.isDefaultSelect());
            }
        }

        // With a single domain, the tab row is hidden and the app bar shrinks to its no-tab
        // height.
        if (domains.size() == 1) {
            Logger.info("domains count = 1,hide subTabsLayout");
            hideSubTabsLayout();
        }

        // Data has arrived, so both loading and no-net views are dismissed.
        showLoadingView(false);
        showNoNetLayout(false);
    }

    private void showNoNetLayout(boolean isShow) {
        if (isShow) {
            // Loading is hidden first so the two states never show together.
            showLoadingView(false);
        }
        StringUtils.setVisible(svNoNetContainer, isShow);
        StringUtils.setVisible(noNetLayout, isShow);
    }

    private void hideSubTabsLayout() {
        if (null == tlTabs) {
            return;
        }

        tlTabs.setVisibility(View.GONE);
        // Sets the no-tab height right away. The posted pass in setSearchQuietMode recomputes it
        // after layout, now that the tab row is GONE.
        StringUtils.setHeight(appbarSubject, appbarExpandedUnTabsSize);
        StringUtils.setBottomMargin(stSubject, 0);
        setSearchQuietMode();
        dispatchHideSubTab();
    }

    private void showLoadingView(boolean show) {
        if (show) {
            flLoading.setVisibility(View.VISIBLE);
            // Alpha is reset because an earlier fade-out leaves the view at 0.
            flLoading.setAlpha(1f);
            StringUtils.setVisible(noNetLayout, false);
        } else {
            // Hiding fades alpha from 1 to 0 and sets GONE only when the animation ends, so the
            // view keeps its space during the fade.
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(flLoading, "alpha", 1f, 0f);
            hideAnimator.addListener(new AnimationController.AnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flLoading.setVisibility(View.GONE);
                }
            });
            hideAnimator.start();
        }
    }

    public void setSearchKeyword(String keyword) {
        // Setting the query with submit true goes through onQueryTextSubmit, so a history click
        // runs a committed search.
        stSubject.setQuery(keyword, true);
    }

    @Override
    public void dismissSearch() {
        // Closing is done by clicking the toolbar's search icon.
        Optional.ofNullable(stSubject)
                .ifPresent(BaseSearchToolbar::clickSearchIcon);
    }

    private void onViewPagerSelected(int position) {
        if (lastPosition == position) {
            return;
        }

        lastPosition = position;
        // The tab row is updated through SubTabSelector before the adapter check, so tabs follow
        // the pager even if the adapter is missing.
        Optional.ofNullable(tlTabs)
                .ifPresent(new SubTabSelector(position));

        if (null == subjectPagerAdapter) {
            return;
        }

        // isFirstVisited is cleared only when the position has domain data; an out-of-range
        // position leaves the first real visit unreported.
        subjectPagerAdapter.getItemData(position).ifPresent(itemData -> {
            // 忽略第一次默认显示的tab
            if (!isFirstVisited) {
                // 运营位打点
                BdEventBuilder builder = BdEventFactory.create(BdEventType.SUBJECT_TOP_VIEW);
                builder.setType(itemData.getDomainName());
                builder.report();
            }

            isFirstVisited = false;
        });
    }

    private void setSearchQuietMode() {
        if (null == stSubject || null == tlTabs) {
            return;
        }

        // 延迟处理是由于SubTabs的高度需要等View布局结束后才能获取到；但是appbar高度以及stSubject的显示需要考虑subtab，所以等tablayout获取到高度后再处理
        stSubject.post(() -> tlTabs.post(() -> {
            if (null == tlTabs || null == stSubject) {
                return;
            }

            int subTabExtraHeight = 0;
            // 二级tab显示，toolbar的bottommargin需要增加二级tab的高度
            if (StringUtils.isVisible(tlTabs)) {
                tabsHeight = tlTabs.getMeasuredHeight();
                // The app bar changes by the measured tab row height minus the toolbar size. For
                // example, a toolbar of 168 px and tabs measured at 144 px remove 24 px.
                // A taller tab row adds the difference.
                subTabExtraHeight = tabsHeight - toolbarSize;
                StringUtils.setBottomMargin(stSubject, tabsHeight);
            }

            // On tablets the app bar uses the unexpanded sizes plus the tab extra, and the search
            // area is 328 dp wide with a 24 dp end margin. On phones it uses the expanded sizes
            // and a full-width search area. For example, a phone with tabs measured at toolbar
            // size gets 168 dp scaled.
            boolean isTablet = DeviceUtils.isTabletMode(getActivity());
            if (isTablet) {
                int preHeight = isTabsShowing() ? appbarUnExpandedSize : appbarUnExpandedUnTabsSize;
                StringUtils.setHeight(appbarSubject, preHeight + subTabExtraHeight);
                StringUtils.setWidth(appBarClickGoSearch, CommonUtils.dpToPx(328f));
                StringUtils.setEndMargin(appBarClickGoSearch, CommonUtils.dpToPx(CLICK_GO_SEARCH_MARGIN_END_DP));
            } else {
                int preHeight = isTabsShowing() ? appbarExpandedSize : appbarExpandedUnTabsSize;
                StringUtils.setHeight(appbarSubject, preHeight + subTabExtraHeight);
                StringUtils.setWidth(appBarClickGoSearch, ViewGroup.LayoutParams.MATCH_PARENT);
                StringUtils.setEndMargin(appBarClickGoSearch, 0);
            }

            // The toolbar's expanded mode follows tablet mode.
            stSubject.setExpandedMode(isTablet);
        }));
    }

    private void initSearchContainer() {
        if (searchFragment != null) {
            return;
        }

        // getChildFragmentManager needs an attached fragment, so the transaction is skipped
        // otherwise.
        if (!isAdded()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        searchFragment = new SearchFragment();
        searchFragment.setOnHistoryItemClickListener(this::setSearchKeyword);
        transaction.replace(flSubjectSearchContainer.getId(), searchFragment);
        // The commit is synchronous, so searchFragment is in place before any query arrives.
        // Allowing state loss lets the commit run even after state has been saved.
        transaction.commitNowAllowingStateLoss();

        if (stSubject == null) {
            return;
        }

        // The host activity, when present, is also told about search opening.
        getIndexActivity().ifPresent(baseIndexActivity -> stSubject.addOpenSearchListener(baseIndexActivity));
        stSubject.addOpenSearchListener(new SearchAnimatorListener(vpSubjects, flSubjectSearchContainer) {
            @Override
            public void onOpenBegin() {
                super.onOpenBegin();
                // App bar scrolling is off while search is open and comes back in onCloseBegin.
                StringUtils.setScrollEnabled(appbarSubject, false);
                dispatchSearchShowing(true);

                // 运营位启动搜索打点
                BdEventBuilder builder = BdEventFactory.create(BdEventType.SEARCH_CLICK);
                builder.setFrom(REPORT_IN_SEARCH_PAGE_SUBJECT);
                builder.report();
            }

            @Override
            public void onAnimatorProgress(float currentPlayProgress) {
                super.onAnimatorProgress(currentPlayProgress);
                if (null != tlTabs) {
                    // Tab alpha is 1 minus twice the progress, so the tabs vanish by the halfway
                    // point. For example, progress 0.25 gives 0.5.
                    float tlAlpha = BigDecimal.valueOf(1)
                            .subtract(BigDecimal.valueOf(currentPlayProgress * 2))
                            .floatValue();
                    tlTabs.setAlpha(tlAlpha);
                }
            }

            @Override
            public void onCloseBegin() {
                dispatchSearchShowing(false);
                StringUtils.setScrollEnabled(appbarSubject, true);
            }
        });
    }

    @Override
    protected int getSearchClickFrom() {
        // Source code for search-click reporting from this page.
        return 1;
    }

    @Override
    public void onNetworkChange(boolean isConnected, NetUtils.NetWorkType networkType, boolean isNetworkChanged) {
        // Only a change that ends connected reloads data and hides the no-net page; losing the
        // network changes nothing here.
        if (isNetworkChanged && isConnected) {
            loadData();
            showNoNetLayout(false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The snack bar's actual visibility is saved, not the restored field value, so any change
        // made after start is kept.
        outState.putInt(STATE_KEY_NET_SNACK_BAR_VISIBILITY, noNetSnackBar.getVisibility());
    }

    private void initFitAging() {
        // Every size is scaled by the font scale ratio before converting to pixels. For example, a
        // ratio of 1.5 turns the 56 dp toolbar into 84 dp and the 168 dp app bar into 252 dp.
        float scaleRatio = DeviceUtils3.getScaleRatio(getContext());
        float scaleTOOLBarSize = TOOLBAR_SIZE * scaleRatio;
        toolbarSize = CommonUtils.dpToPx(scaleTOOLBarSize);
        tabsHeight = toolbarSize;
        appbarExpandedSize = CommonUtils.dpToPx(SUBJECT_SEARCH_APPBAR_EXPANDED_HEIGHT_DP * scaleRatio);
        appbarUnExpandedSize = CommonUtils.dpToPx(SUBJECT_SEARCH_APPBAR_UNEXPANDED_HEIGHT_DP * scaleRatio);
        appbarExpandedUnTabsSize = CommonUtils.dpToPx(SUBJECT_SEARCH_UN_TABS_APPBAR_EXPANDED_HEIGHT_DP * scaleRatio);
        appbarUnExpandedUnTabsSize = CommonUtils.dpToPx(SUBJECT_SEARCH_UN_TABS_APPBAR_UNEXPANDED_HEIGHT_DP * scaleRatio);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for network changes that drive onNetworkChange.
        NetUtils.addNetworkChangeListener(this, this);

        if (savedInstanceState != null) {
            // If the key is missing, GONE is used instead of the field's INVISIBLE default.
            noNetSnackBarVisibility = savedInstanceState
                    .getInt(STATE_KEY_NET_SNACK_BAR_VISIBILITY, View.GONE);
        }

        initFitAging();
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Domain data is handed to DomainsLiveDataResetter so that names in the new locale can be
        // loaded.
        getViewModel().ifPresent(DomainsLiveDataResetter.INSTANCE);
    }

    /**
     * Holds the domains in pager order, and creates one SubjectListFragment per position from that
     * list.
     */
    public static class SubjectPagerAdapter extends FragmentStateAdapter {

        private final List<SubjectDomainModel> orderedDomains = CommonUtils.newArrayList();

        private final List<SubjectItemModel> subjectItemModels;

        SubjectPagerAdapter(@NonNull Fragment fragment, List<SubjectItemModel> subjectItemModels) {
            super(fragment);
            this.subjectItemModels = subjectItemModels;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Out-of-range positions create a list fragment with a null domain.
            SubjectDomainModel domain = position >= 0 && position < orderedDomains.size() ? orderedDomains.get(position) : null;

            return SubjectListFragment.getInstance(domain);
        }

        @Override
        public int getItemCount() {
            return orderedDomains.size();
        }

        void setOrderedDomains(List<SubjectDomainModel> domains) {
            // The list is copied into the adapter's own list; null input leaves it empty.
            // notifyDataSetChanged then rebuilds every page.
            orderedDomains.clear();
            if (domains != null) {
                orderedDomains.addAll(domains);
            }

            notifyDataSetChanged();
        }

        Optional<SubjectDomainModel> getItemData(int position) {
            // Empty for out-of-range positions and for null entries.
            if (position >= 0 && position < getItemCount()) {
                return Optional.ofNullable(orderedDomains.get(position));
            }

            return Optional.empty();
        }

        public List<SubjectItemModel> getSubjectItemModels() {
            return subjectItemModels;
        }
    }

    @Override
    protected void onWindowMultiAppBarLayoutExpanded(boolean isInMultiModelExpand) {
        // The flag is stored even when the app bar is not changed, so translationNoNetLayout
        // always sees the current mode. While search is open the app bar keeps its state.
        this.isInMultiModelExpand = isInMultiModelExpand;
        if (appbarSubject == null || isSearchShowing()) {
            return;
        }
        appbarSubject.setExpanded(isInMultiModelExpand);
    }
}
