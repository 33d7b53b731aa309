/*
 * Shows one RecommendListFragment page per subject domain in a ViewPager and keeps an
 * HwSubTabWidget tab strip in step with it in both directions. initViews builds the pager, tabs
 * and no-network snackbar only when the host is HomePageActivity, and setDomains binds tabs and
 * pages only after that has happened. The snackbar's visibility is saved and restored across state
 * loss, window state changes shift the content and snackbar margins around the navigation bar, and
 * scroll-to-top and bottom-inset requests are passed on to the list pages.
 */
package com.huawei.android.tips.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.huawei.android.tips.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.HomePageActivity;
import com.huawei.android.tips.R;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.viewmodel.model.SubjectDomainModel;
import com.huawei.support.widget.HwSubTabWidget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class RecommendFragment extends BaseFragment {

    private ViewPager viewPager;

    private HwSubTabWidget subTabWidget;

    private RecommendFragment.DomainPagerAdapter domainAdapter;

    private View viewPagerContainer;

    private View noNetSnackBar;

    /**
     * Navigation bar presence and height are read once in onCreate and reused by applyWindowState.
     */
    private boolean navigationBarShown;

    private int navBarHeight;

    /**
     * Holds the snackbar visibility restored in onCreate until initNetSnackBar applies it to the
     * view.
     */
    private int netSnackBarVisibility = View.GONE;

    private boolean bottomNavReserved;

    // Tab选择监听器, 响应用户Tab的选择切换,实现页面滑动
    private HwSubTabWidget.SubTabListener subTabListener = new HwSubTabWidget.SubTabListener() {

        // Tab positions equal pager positions, so the page is changed directly, without the scroll
        // animation.
        @Override public final void onSubTabSelected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
            if (tab != null) {
                Optional.ofNullable(viewPager).ifPresent(p->p.setCurrentItem(tab.getPosition(), false));
            }
        }

        @Override public final void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {
        }

        @Override public final void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {
        }
    };

    @Override protected final int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBarShown = NotchUtils.isNavigationBarExist(getContext());
        if (savedInstanceState != null) {
            netSnackBarVisibility = savedInstanceState.getInt("netSnackBarVisibility", View.GONE);
        }
        navBarHeight = UiUtils.getNavigationBarHeight(getContext());
    }

    /**
     * 这是经过验证过的安全转换
     * @return Activity Optional instance
     */
    private Optional<HomePageActivity> getHomePageActivity() {
        // The filter keeps any other host activity out, giving empty instead of a failed cast.
        return Optional.<Activity>ofNullable(getActivity())
                .filter(it->it instanceof HomePageActivity)
                .map(it->(HomePageActivity)it);
    }

    @Override public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live view's visibility is used once it exists; before that the restored value is
        // saved again so it survives repeated state loss.
        outState.putInt("netSnackBarVisibility",
                noNetSnackBar != null ? noNetSnackBar.getVisibility() : netSnackBarVisibility);
    }

    // 初始化Tab和ViewPager
    @Override
    protected final void initViews() {
        // With another host activity nothing is built, so the view fields stay null and later
        // bindDomains and showNoNet calls do nothing.
        getHomePageActivity().ifPresent(activity -> {
            initNetSnackBar();
            subTabWidget = (HwSubTabWidget) findViewById(R.id.hstw_tabs);
            // The current root window insets are dispatched to the tab strip right away so it lays
            // out with the present insets.
            Optional.ofNullable(getActivity()).map(Activity::getWindow).map(Window::getDecorView)
                    .map(View::getRootWindowInsets).ifPresent(insets->subTabWidget.dispatchApplyWindowInsets(insets));
            viewPagerContainer = findViewById(R.id.fl_viewPagerContainer);
            viewPager = (ViewPager) findViewById(R.id.vp_recommends);
            viewPager.addOnPageChangeListener(pageChangeListener);
            domainAdapter = new DomainPagerAdapter(getChildFragmentManager()); // PagerAdapter 数据适配
            viewPager.setAdapter(domainAdapter);

            List<SubjectDomainModel> domains = CollectionUtils.emptyList(); // the tree's HomePageActivity holds no subject domains
            if (CollectionUtils.isEmpty(domains)) {
                LogUtils.info("Home page does not have subject's data, but enters the Subject page");
            } else {
                bindDomains(domains);
            }
        });
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Keeps the tab indicator following the pager while it is dragged.
            Optional.ofNullable(subTabWidget).ifPresent(new TabScrollSync(position, positionOffset));
        }

        // Selecting a page selects the matching tab, then reports analytics event 1063 with
        // parameters filled from that page's domain, or with an empty map when no domain exists
        // there.
        @Override public final void onPageSelected(int position) {
            Optional.ofNullable(subTabWidget).ifPresent(new TabSelectSync(position));
            LinkedHashMap<String, String> parameters = CollectionUtils.newLinkedHashMap();
            if (domainAdapter != null) {
                domainAdapter.getDomain(position).ifPresent(new DomainTrackFiller(parameters));
            }
            AnalyticsUtils.onEvent(getContext(), 1063,
                    AnalyticsUtils.formatParams(parameters));
        }

        @Override public final void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The bar is made clickable so taps on it do not reach the views beneath it.
     */
    private void initNetSnackBar() {
        noNetSnackBar = findViewById(R.id.noNetSnackBar);
        noNetSnackBar.setClickable(true);
        noNetSnackBar.setVisibility(netSnackBarVisibility);
        noNetSnackBar.findViewById(R.id.ll_end)
                .setOnClickListener(new NetRetryClickListener(this));
    }

    /**
     * Null or empty lists are ignored, so the current tabs and pages stay.
     */
    public final void setDomains(List<SubjectDomainModel> domains) {
        if (!CollectionUtils.isEmpty(domains)) {
            bindDomains(domains);
        }
    }

    /**
     * Does nothing until initViews has created the adapter and tab strip; otherwise existing tabs
     * are removed and rebuilt from the new list.
     */
    private void bindDomains(List<SubjectDomainModel> domains) {
        if (domainAdapter != null && subTabWidget != null) {
            subTabWidget.removeAllSubTabs();
            // Null domains are dropped, so tab positions match pager positions.
            final List<SubjectDomainModel> pages = domains.stream().filter(Objects::nonNull).collect(Collectors.toList());
            domainAdapter.setOrderedDomains(pages);
            final int count = pages.size();
            for (int i = 0; i < count; i ++) {
                final SubjectDomainModel domain = pages.get(i);
                if(domain==null) {
                    continue;
                }
                // Tabs are added in page order and tagged with their index as a string.
                HwSubTabWidget.SubTab tab = subTabWidget.newSubTab(domain.getDomainName(), // 创建一个新的Tab, Tab 各个参数
                        subTabListener,
                        String.valueOf(i));
                // isDefaultSelect decides whether the tab starts selected.
                subTabWidget.addSubTab(tab, domain.isDefaultSelect());
            }
            // A single domain needs no tab strip. Otherwise the strip is shown.
            if (pages.size() == 1) {
                LogUtils.info("domains count = 1,hide subTabsLayout.");
                subTabWidget.setVisibility(View.GONE);
            } else {
                subTabWidget.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The content container and the snackbar get the same margins.
     */
    @Override public final void onWindowStateChanged(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateChanged(windowState);
        applyWindowState(windowState, viewPagerContainer);
        applyWindowState(windowState, noNetSnackBar);
    }

    /**
     * Window at the start rotated 90 degrees gets a start margin of the navigation bar height if a
     * bar exists; at the end rotated 270 it gets that as end margin unless the window state
     * reports the bar shown; portrait uses the device bottom inset as bottom margin; anything else
     * clears the bottom margin.
     */
    private void applyWindowState(@NonNull BaseWindowStateUpdateActivity.WindowState windowState, @NonNull View child) {
        BaseWindowStateUpdateActivity.WindowLocation windowLocation = windowState.getLocation();
        BaseWindowStateUpdateActivity.WindowRotation windowRotation = windowState.getRotation();
        if (windowLocation.isStart() && windowRotation.isR90()) {
            ViewUtils.setMarginStartEnd(child, navigationBarShown ? navBarHeight : 0, 0);
        } else if (windowLocation.isEnd() && windowRotation.isR270()) {
            if (windowState.getNavigationBarState().isNavigationBarShown()) {
                ViewUtils.setMarginStartEnd(child, 0, 0);
            } else {
                ViewUtils.setMarginStartEnd(child, 0, navigationBarShown ? navBarHeight : 0);
            }
        } else if (windowRotation.isPortrait()) {
            ViewUtils.setMarginBottom(child, com.huawei.android.tips.common.utils.DeviceUtils.getBottomInset(getContext()));
        } else {
            ViewUtils.setMarginBottom(child, 0);
        }
    }

    @Override public final void scrollToTop() {
        // The current pager page is found as the first RecommendListFragment child whose user
        // visible hint is true.
        Optional<RecommendListFragment> fragment = getChildFragmentManager().getFragments()
                .stream().filter(Fragment::getUserVisibleHint)
                .filter(f -> f instanceof RecommendListFragment)
                .map(f -> (RecommendListFragment) f)
                .findFirst();
        fragment.ifPresent(RecommendListFragment::scrollToTop2);
    }

    public final void showNoNet(boolean isShow) {
        if (noNetSnackBar != null) {
            if (isShow) {
                noNetSnackBar.setVisibility(View.VISIBLE);
            } else {
                noNetSnackBar.setVisibility(View.GONE);
            }
        }
    }

    public final void applyBottomInset(boolean reserved) {
        // The flag is stored so pages created later can read it through isBottomNavReserved;
        // existing list pages are updated now.
        bottomNavReserved = reserved;
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RecommendListFragment) {
                ((RecommendListFragment) fragment).applyBottomInset(reserved);
            }
        }
    }

    /**
     * Whether the last applyBottomInset kept room for the bottom navigation; list pages created
     * later apply the same.
     */
    public final boolean isBottomNavReserved() {
        return bottomNavReserved;
    }

    public final boolean isHomePageReady() {
        // True only while the host is a HomePageActivity that is not finishing.
        return getHomePageActivity().filter(it -> !it.isFinishing()).isPresent();
    }

    /**
     * Keeps the ordered domain list that both the pages and the analytics lookup read, so page
     * index i is domain i.
     */
    private static final class DomainPagerAdapter extends FragmentStatePagerAdapter {
        private final List<SubjectDomainModel> orderedDomains = CollectionUtils.newArrayList();

        DomainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Out-of-range positions give empty instead of throwing.
         */
        final Optional<SubjectDomainModel> getDomain(int position) {
            if (position < 0 || position >= getCount()) {
                return Optional.empty();
            }
            return Optional.ofNullable(orderedDomains.get(position));
        }

        final void setOrderedDomains(@Nullable List<SubjectDomainModel> data) {
            orderedDomains.clear();
            if (data != null) {
                orderedDomains.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * A position outside the list creates a page with a null domain.
         */
        @Override public final Fragment getItem(int position) {
            SubjectDomainModel domain = null;
            if (position >= 0 && position < orderedDomains.size()) {
                domain = orderedDomains.get(position);
            }
            return RecommendListFragment.newInstance(domain);
        }

        @Override public final int getCount() {
            return orderedDomains.size();
        }
    }
}
