/*
 * Shows search results in three ViewPager2 pages (hot, all, my devices) with a matching sub tab
 * row, and forwards the search keyword to the pages. Tabs and pager are linked both ways: pager
 * scrolling and selection move the tabs, and tab selection moves the pager. A bus message with
 * code 2 and a true flag loads device group ids on the IO scheduler, and the result decides
 * whether the tabs show and swiping is allowed. The first result also replays the stored keyword
 * to the pages and sets initialized; after that, applyKeyword dispatches at once, as it also does
 * while AbilityManager reports the ability disabled.
 */
package com.huawei.android.tips.search.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.provider.DeviceCardProvider;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.viewmodel.SearchResultViewModel;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Optional;

/**
 * Fragment showing the search results in sub tab pages.
 */
public class SearchResultFragment extends BaseFragment implements HwSubTabListener {
    public static final int DEFAULT_PAGE = 0;
    /**
     * Page count; the last position (2) is the device-only page, matching the three tabs added in
     * initView.
     */
    private static final int TAB_COUNTS = 3;
    /**
     * Guards initialized so that the first-result dispatch in updateResults and the read in
     * shouldDeferSearch do not interleave.
     */
    private static final Object LOCK = new Object();
    /**
     * Device group ids from the last load, cleared and refilled by updateResults and returned as
     * this same list by getResults.
     */
    private final List<String> results = CommonUtils.newArrayList();
    private HwSubTabWidget subTabWidget;
    private ViewPager2 viewPager;
    private String searchKeyword;
    /**
     * Last flag given to applyKeyword, replayed by the first dispatch in updateResults.
     */
    private boolean searchShowing = false;
    /**
     * The running device group load, disposed before a new load starts and in onDestroy.
     */
    private Disposable searchDisposable;
    /**
     * Set only once, by the first updateResults; until then, with the ability enabled,
     * applyKeyword only stores the keyword.
     */
    private volatile boolean initialized = false;
    /**
     * Keeps the tab indicator in step with the pager during a swipe and on selection; nothing
     * happens while the tab widget is null.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float offset, int pixel) {
            Optional.ofNullable(subTabWidget).ifPresent(new SubTabScrollConsumer(position, offset));
        }

        @Override
        public void onPageSelected(int position) {
            Optional.ofNullable(subTabWidget).ifPresent(new SubTabSelectConsumer(position));
        }
    };

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView(@NonNull View view) {
        subTabWidget = view.findViewById(R.id.fragment_search_sub_tab_widget);
        // In big font mode the tab row is made 100 dp high.
        if (DeviceUtils3.isBigFontMode()) {
            ViewGroup.LayoutParams params = subTabWidget.getLayoutParams();
            params.height = CommonUtils.dpToPx(100.0F);
            subTabWidget.setLayoutParams(params);
        }
        // Tabs start hidden and updateResults shows them once device groups are found.
        StringUtils.setViewVisible(subTabWidget, false);
        // Tab order must match the pager positions TabPagerAdapter uses: 0 hot, 1 all, 2 my
        // devices.
        subTabWidget.addSubTab(subTabWidget.newSubTab(getResources().getString(R.string.search_tab_hot), this, ""), true);
        subTabWidget.addSubTab(subTabWidget.newSubTab(getResources().getString(R.string.search_tab_all), this, ""), false);
        subTabWidget.addSubTab(subTabWidget.newSubTab(getResources().getString(R.string.search_tab_my_devices), this, ""), false);
        viewPager = view.findViewById(R.id.search_result_viewpager);
        // The page gap comes from the searchResultPageMargin theme attribute, or 0 when it is
        // unset.
        MarginPageTransformer pageTransformer = new MarginPageTransformer(
            DeviceUtils3.getAttrDimension(getContext(), R.attr.searchResultPageMargin, 0)
        );
        viewPager.setPageTransformer(pageTransformer);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(tabPagerAdapter);
        // Swiping stays off until updateResults finds device groups.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * Keyword change
     *
     * @param keyword search keyword
     * @param add flag passed on to the child pages
     */
    void applyKeyword(String keyword, boolean add) {
        // Both values are stored before the check, so a deferred search can be replayed by
        // updateResults.
        searchKeyword = keyword;
        searchShowing = add;
        // Returns early only while the ability is enabled and the first device group result has
        // not arrived.
        if (!shouldDeferSearch()) {
            return;
        }
        dispatchSearchToChildren(add);
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel baseViewModel) {
        SearchResultViewModel resultViewModel = (SearchResultViewModel) baseViewModel;
        onViewModelUpdated();
    }

    /**
     * Whether keyword changes can be dispatched to the child pages now
     *
     * @return true when dispatching is possible
     */
    boolean shouldDeferSearch() {
        // With the ability disabled, initialized is ignored and keywords are dispatched at once.
        if (!AbilityManager.getInstance().isEnabled()) {
            return true;
        }
        synchronized (LOCK) {
            return initialized;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime so onOpenSearchListener receives bus
        // messages; onDestroy unregisters it.
        TipsBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TipsBus.getInstance().unregister(this);
        // Stops a device group load still running, so updateResults is not called after destroy.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is removed together with the view the pager belongs to.
        Optional.ofNullable(viewPager).ifPresent(pager -> pager.unregisterOnPageChangeCallback(pageChangeCallback));
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
        // The tab position is used as the page index, with a smooth scroll.
        Optional.ofNullable(viewPager).ifPresent(new SubTabSelector(tab));
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // PagerScrollToStartConsumer is applied only when hiding, not when the fragment is
            // shown again.
            Optional.ofNullable(viewPager).ifPresent(PagerScrollToStartConsumer.INSTANCE);
        }
    }

    @Override
    protected Class<SearchResultViewModel> bindViewModel() {
        return SearchResultViewModel.class;
    }

    /**
     * Load devices from device cards
     *
     * @param deviceCardProvider Device cards
     */
    public void loadDeviceGroups(DeviceCardProvider deviceCardProvider) {
        // Any earlier load is disposed so that only the latest result reaches updateResults.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // An empty source or an error becomes an empty list; the ids are fetched on the IO
        // scheduler and delivered on the main thread, and an error reaching the subscriber is
        // logged and handled as an empty result.
        searchDisposable = deviceCardProvider.getAllGrpId().defaultIfEmpty(CommonUtils.newArrayList())
            .onErrorReturnItem(CommonUtils.newArrayList()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(groupIds -> updateResults(groupIds), throwable -> {
                Logger.i("get device ids fail");
                updateResults(CommonUtils.newArrayList());
            }, Functions.EMPTY_ACTION);
    }

    private void updateResults(List<String> newResults) {
        // Example: ids ["a","b"] show the tabs, enable swiping and reset accessibility importance;
        // an empty or null list hides the tabs, disables swiping and applies
        // HideFromAccessibilityConsumer.
        results.clear();
        if (CommonUtils.isCollectionEmpty(newResults)) {
            StringUtils.setViewVisible(subTabWidget, false);
            dispatchChildShowing(false);
            Optional.ofNullable(viewPager).ifPresent(PagerSwipeDisabler.INSTANCE);
            Optional.ofNullable(subTabWidget).ifPresent(HideFromAccessibilityConsumer.INSTANCE);
        } else {
            results.addAll(newResults);
            StringUtils.setViewVisible(subTabWidget, true);
            dispatchChildShowing(true);
            Optional.ofNullable(viewPager).ifPresent(EnablePagerInput.INSTANCE);
            Optional.ofNullable(subTabWidget).ifPresent(ResetAccessibilityImportance.INSTANCE);
        }
        // Only the first result replays the stored keyword and flag; later results change only
        // tabs and swiping.
        synchronized (LOCK) {
            if (!initialized) {
                dispatchSearchToChildren(searchShowing);
                initialized = true;
            }
        }
    }

    private void dispatchSearchToChildren(boolean add) {
        // getChildFragmentManager throws IllegalStateException when the fragment is not attached,
        // so dispatch is skipped then.
        if (!isAdded()) {
            return;
        }
        // Only pages that already exist receive the query; pages the adapter has not yet created
        // get nothing from this call.
        getChildFragmentManager().getFragments().stream()
            .filter(ResultListFragmentPredicate.INSTANCE)
            .map(AsSearchTabFragment.INSTANCE)
            .forEach(child -> child.updateQuery(searchKeyword, add));
    }

    private void dispatchChildShowing(boolean isShowing) {
        // Passes the tab row visibility to each existing result page through updateEmptyMargin.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SearchResultListFragment) {
                ((SearchResultListFragment) fragment).updateEmptyMargin(isShowing);
            }
        }
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onOpenSearchListener(BusMsg msg) {
        // Only message code 2 with a true flag starts a device group load; null messages and other
        // codes are ignored.
        if (msg == null) {
            return;
        }
        if (msg.getWhat() != 2) {
            return;
        }
        if (msg.isBool()) {
            CommonUtils.getDeviceCardProvider().ifPresent(this::loadDeviceGroups);
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // After a window change, the pager's first child is handed on with the pager, but only if
        // it is a RecyclerView; nothing happens without a pager or children.
        Optional<ViewPager2> viewPagerOpt = Optional.ofNullable(viewPager);
        if (viewPagerOpt.isPresent()) {
            ViewPager2 pager = viewPagerOpt.get();
            viewPagerOpt.filter(HasChildViews.INSTANCE)
                .map(FirstChildFunction.INSTANCE)
                .filter(RecyclerViewPredicate.INSTANCE)
                .map(AsRecyclerView.INSTANCE)
                .ifPresent(new ScrollToCurrentPageConsumer(pager));
        }
    }

    @NonNull
    List<String> getResults() {
        return results;
    }

    String getKeyword() {
        return searchKeyword;
    }

    protected void onViewModelUpdated() {
    }

    public boolean isSubTabVisible() {
        return StringUtils.isViewVisible(subTabWidget);
    }

    /**
     * Creates the result pages by position, each learning its role only from its argument bundle.
     */
    private static class TabPagerAdapter extends FragmentStateAdapter {
        TabPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 2 is device-only and position 0 shows hot topics, while position 1 has both
            // flags false; every page also gets its own position.
            boolean isDeviceTab = position == TAB_COUNTS - 1;
            boolean isHotTab = position == 0;
            Bundle bundle = new Bundle();
            bundle.putBoolean("argsOnlyDevice", isDeviceTab);
            bundle.putBoolean("argsShowHot", isHotTab);
            bundle.putInt("argsPagePosition", position);
            Fragment searchResultListFragment = new SearchResultListFragment();
            searchResultListFragment.setArguments(bundle);
            return searchResultListFragment;
        }

        @Override
        public int getItemCount() {
            return TAB_COUNTS;
        }
    }
}
