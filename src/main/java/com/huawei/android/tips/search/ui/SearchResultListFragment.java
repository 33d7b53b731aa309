/*
 * Shows one pager page of paged search results, set up by arguments for device-only results, hot
 * topics and the page's position. A query arrives through updateQuery, or through onResume when
 * the parent defers a search. startSearch clears the list and calls fetchResults, which asks the
 * view model with the keyword, the device flag, exclusions from the parent result fragment and the
 * offset itemCount. Replies arrive through the observed LiveData in onResultsLoaded. That method
 * switches between the searching, empty and list views, merges pages without duplicates and
 * decides whether paging continues. Footer load-more requests go through loadMore, which sets
 * itemCount to the adapter size before fetching the next page.
 */
package com.huawei.android.tips.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.SoftKeyBoardManager;
import com.huawei.android.tips.common.widget.EmptyPageView;
import com.huawei.android.tips.common.widget.scrollbar.ScrollbarBinder;
import com.huawei.android.tips.common.widget.scrollbar.TipsScrollbarView;
import com.huawei.android.tips.search.R;
import com.huawei.android.tips.search.SearchStatsHelper;
import com.huawei.android.tips.search.SearchResultClickTask;
import com.huawei.android.tips.search.adapter.SearchResultAdapter;
import com.huawei.android.tips.search.bean.SearchResultBean;
import com.huawei.android.tips.search.bean.SearchResultItem;
import com.huawei.android.tips.search.viewmodel.SearchResultViewModel;
import com.huawei.tips.refresh.RsLayout;

import java.util.List;
import java.util.Optional;

public class SearchResultListFragment extends BaseFragment<SearchResultViewModel> {

    /**
     * A reply shorter than this ends paging in onResultsLoaded. loadMore sends no request while
     * the adapter holds fewer items than this.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Argument for the results should only display on current device
     */
    private static final String ARGS_ONLY_DEVICE = "argsOnlyDevice";

    /**
     * Argument for the results should contain hot topics
     */
    private static final String ARGS_SHOW_HOT = "argsShowHot";

    /**
     * Argument for the results position in view pager
     */
    private static final String ARGS_PAGE_POSITION = "argsPagePosition";

    /**
     * Hosts the result list and the load-more footer. It is hidden while searching, on the empty
     * state, and after a reset.
     */
    private RsLayout refreshLayout;

    private EmptyPageView emptyPageView;

    private SearchResultAdapter adapter;

    /**
     * Progress bar inside the custom load-more footer. loadMore shows it, and any reply hides it
     * again.
     */
    private ProgressBar loadMoreProgress;

    private View searchingView;

    private RecyclerView resultList;

    // Only loading results from current device
    private boolean onlyDevice;

    // Should show hot topics
    private boolean showHot;

    // Current position in view pager
    private int pagePosition;

    /**
     * Keyword of the current search. It is empty after a reset, and startSearch compares it with
     * the incoming keyword to skip repeats.
     */
    private String keyword;

    /**
     * Offset passed to the search. 0 marks a fresh search; otherwise it holds the adapter size at
     * the last load-more, for example 20 for the second page.
     */
    private int itemCount = 0;

    /**
     * Package-visible so ResultsRefreshListener can show it while the footer moves.
     */
    TipsScrollbarView scrollbarView;

    /**
     * Last keyword posted by reportKeyword. It starts as null, so the first non-null keyword is
     * always reported.
     */
    private String lastKeyword = null;

    /**
     * Read by ResultsRefreshListener to show the scrollbar only during touch-driven footer
     * movement.
     */
    boolean isTouching = false;

    @Override
    protected Class<SearchResultViewModel> bindViewModel() {
        return SearchResultViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.layout_tips_search_result;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // True only for down and move events. Any other action, such as up or cancel, clears it.
        isTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        super.dispatchTouchEvent(event);
    }

    @Override
    protected void initView(@NonNull View contentView) {
        refreshLayout = contentView.findViewById(R.id.search_results_refresh);
        refreshLayout.setOnMultiListener(new ResultsRefreshListener(this));

        SearchLoadMoreFooterView footerView = new SearchLoadMoreFooterView(getActivity());
        loadMoreProgress = footerView.getRootView().findViewById(R.id.progress_bar);
        refreshLayout.setRefreshFooter(footerView);

        // Each load-more request from the footer goes through loadMore, which checks the network
        // and the page count first.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        searchingView = contentView.findViewById(R.id.searching);
        emptyPageView = contentView.findViewById(R.id.empty_page_view);
        Fragment fragment = getParentFragment();
        // Without a SearchResultFragment parent, the sub-tab is treated as hidden.
        boolean hasSubTab = fragment instanceof SearchResultFragment
                ? ((SearchResultFragment) fragment).isSubTabVisible()
                : false;
        if (emptyPageView != null) {
            // The empty page's bottom offset is 112 dp with the sub-tab and 56 dp without;
            // updateEmptyMargin applies the same rule later.
            emptyPageView.setOffsetBottomDp(hasSubTab ? 112 : 56); // 112dp or 56dp
        }
        resultList = contentView.findViewById(R.id.search_results_list);
        resultList.addOnScrollListener(scrollListener);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setHasFixedSize(true);
        resultList.setNestedScrollingEnabled(false);
        // The platform scrollbar is turned off because ScrollbarBinder below drives the custom
        // scrollbar view instead.
        resultList.setVerticalScrollBarEnabled(false);
        // The highlight color comes from the theme's primary text attribute, with a fixed color
        // resource as the fallback.
        int highlightColor = DeviceUtils3.resolveAttrColor(getContext(), R.attr.hwColorTextPrimary,
                getContext().getColor(R.color.magic_color_text_primary));
        // showHot is read in onCreate, and the adapter takes its value once, here at construction.
        adapter = new SearchResultAdapter(highlightColor, showHot);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ResultItemClickListener(this));

        resultList.getViewTreeObserver().addOnDrawListener(drawListener);
        scrollbarView = contentView.findViewById(R.id.tips_scroll_bar);
        ScrollbarBinder.bind(resultList, scrollbarView);
        View subTab = contentView.findViewById(R.id.search_result_subtab);
        // The scrollbar's overscroll offset is taken from the sub-tab's vertical translation.
        scrollbarView.setOverScrollProxy(new ViewOverScrollProxy(this, subTab));
    }

    /**
     * Exclusions are gathered only for device-only or hot-topic pages. They come from the parent's
     * results, or are an empty list without a SearchResultFragment parent; other pages pass null.
     * itemCount sets the paging offset.
     */
    public void fetchResults(@NonNull SearchResultViewModel viewModel) {
        List<String> exclusions = null;
        if (onlyDevice || showHot) {
            exclusions = findResultFragment()
                    .map(SearchResultFragment::getResults)
                    .orElse(CommonUtils.newArrayList());
        }
        viewModel.search(keyword, onlyDevice, exclusions, itemCount);
    }

    /**
     * Empty when there is no parent or the parent is not a SearchResultFragment.
     */
    private Optional<SearchResultFragment> findResultFragment() {
        return Optional.ofNullable(getParentFragment())
                .filter(SearchResultFragmentPredicate.INSTANCE)
                .map(ToSearchResultFragmentFunction.INSTANCE);
    }

    /**
     * Fast repeated clicks on the list are ignored. A non-null item with a non-empty keyword is
     * reported on background threads. The bus message with code 4 is posted even for a null item,
     * and only after that does a null item stop before navigation.
     */
    public void onResultClick(int index, View view, @Nullable SearchResultItem item) {
        if (ClickUtils.isFastClick(resultList)) {
            return;
        }
        String keyword = this.keyword;
        if (item != null && !TextUtils.isEmpty(keyword)) {
            // reporting click info asynchronously
            ThreadUtils.execute(new SearchResultClickTask(item));
            ThreadUtils.execute(() -> SearchStatsHelper.reportSearchResultClick(item, null, item.getSearchId(), index));
        }
        TipsBus.getInstance().post(new BusMsg(4, keyword));
        if (item == null) {
            return;
        }
        // The route is built from the item's URI, id and product id, then opened from the clicked
        // view.
        RouteBuilder.Builder builder = RouteBuilder.builder();
        builder.setUri(item.getUri());
        builder.setId(item.getId());
        builder.setType("10");
        builder.putExtra("prodId", item.getProdId());
        Navigator.navigate(view, builder.build());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments leave onlyDevice and showHot false and pagePosition 0.
        if (args != null) {
            onlyDevice = args.getBoolean(ARGS_ONLY_DEVICE);
            showHot = args.getBoolean(ARGS_SHOW_HOT);
            pagePosition = args.getInt(ARGS_PAGE_POSITION);
        }
        // Passes the keyboard height to setTranslationY for the empty and searching views while
        // the keyboard is shown, and 0 when it hides.
        SoftKeyBoardManager.addListener(getActivity(), new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide() {
                StringUtils.setTranslationY(emptyPageView, 0);
                StringUtils.setTranslationY(searchingView, 0);
            }

            @Override
            public void keyBoardShow(int softKeyBoardHeight) {
                StringUtils.setTranslationY(emptyPageView, softKeyBoardHeight);
                StringUtils.setTranslationY(searchingView, softKeyBoardHeight);
            }
        });
    }

    /**
     * Searches only when the fragment is resumed and the keyword is non-empty. Otherwise it clears
     * the results, blanks the keyword and hides all three content views, so a keyword sent while
     * not resumed is dropped here.
     */
    void updateQuery(@NonNull String keyword, boolean fromHistory) {
        if (isResumed() && !TextUtils.isEmpty(keyword)) {
            startSearch(keyword, fromHistory);
        } else {
            Optional.ofNullable(adapter).ifPresent(ClearSearchResults.INSTANCE);
            this.keyword = "";
            StringUtils.setViewVisible(searchingView, false);
            StringUtils.setViewVisible(emptyPageView, false);
            StringUtils.setViewVisible(refreshLayout, false);
        }
    }

    @Override
    protected void observeLiveData(@NonNull SearchResultViewModel viewModel) {
        // Every reply, whether a first page or a later one, goes to onResultsLoaded while this
        // fragment's lifecycle is active.
        viewModel.getResultsLiveData().observe(this, this::onResultsLoaded);
    }

    /**
     * Marks the refresh layout as having no more data. PostRefreshConsumer calls it 400 ms after a
     * page shorter than PAGE_SIZE.
     */
    public void refreshSearch() {
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Static, with the fragment passed in, so ResultsRefreshListener can call it. After searching
     * one keyword, two drags post a single message, because the second finds lastKeyword equal.
     */
    static void reportKeyword(SearchResultListFragment fragment) {
        if (!TextUtils.equals(fragment.keyword, fragment.lastKeyword)) {
            TipsBus.getInstance().post(new BusMsg(4, fragment.keyword));
            fragment.lastKeyword = fragment.keyword;
        }
    }

    // We monitor RecyclerView's translationY to detect when the list starts being pulled down
    private final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        // Translation seen on the previous frame. Only the crossing from 0 or below to above 0
        // fires, so a pull that keeps going does not re-report on every frame.
        float lastTranslationY = 0f;

        @Override
        public void onDraw() {
            if (resultList == null) {
                return;
            }

            float translationY = resultList.getTranslationY();
            if (translationY > 0 && lastTranslationY <= 0) {
                // list started moving down, so let's hide keyboard manually
                DeviceUtils3.hideSoftKeyboard(getActivity());
                reportKeyword(SearchResultListFragment.this);
            }

            lastTranslationY = translationY;
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only entering the dragging state, which means a touch scroll, hides the keyboard and
            // reports. Flings that settle on their own do not trigger it.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                DeviceUtils3.hideSoftKeyboard(getActivity());
                reportKeyword(SearchResultListFragment.this);
            }
        }
    };

    public void onResultsLoaded(SearchResultBean result) {
        if (loadMoreProgress != null) {
            loadMoreProgress.setVisibility(View.INVISIBLE);
        }

        // reporting results
        String packageName = AppContext.getApplication().getPackageName();
        result.setPackageName(packageName);
        result.setPagePosition(pagePosition);
        ThreadUtils.execute(() -> SearchStatsHelper.reportSearchResult(result));

        List<SearchResultItem> results = result.getItems();
        // An empty reply ends paging. A fresh search shows the empty state, a later page marks
        // no-more-data, and in both cases load-more finishes with no more data.
        if (CommonUtils.isCollectionEmpty(results)) {
            if (itemCount == 0) {
                // first loading, just show empty state instead of "load more"
                showEmptyState();
            } else {
                Optional.ofNullable(refreshLayout).ifPresent(RefreshStartConsumer.INSTANCE);
            }

            // no more result to load
            Optional.ofNullable(refreshLayout).ifPresent(RsLayout::finishLoadMoreWithNoMoreData);
            return;
        }

        StringUtils.setViewVisible(refreshLayout, true);
        StringUtils.setViewVisible(emptyPageView, false);
        StringUtils.setViewVisible(searchingView, false);

        // Merges rather than replaces, so a later page is appended. On a fresh search, startSearch
        // has already cleared the adapter.
        Optional.ofNullable(adapter).ifPresent(new AppendUniqueResults(results));
        if (itemCount == 0) {
            // scroll RecyclerView to top if user search for new result
            Optional.ofNullable(resultList).ifPresent(ScrollToTopConsumer.INSTANCE);
        }

        // Closes the pending load-more state before deciding whether another page can follow.
        Optional.ofNullable(refreshLayout).ifPresent(SetRefreshOffsetConsumer.INSTANCE);
        // A short page ends paging. For example, 13 results against PAGE_SIZE 20 schedules
        // refreshSearch through PostRefreshConsumer.
        if (results.size() < PAGE_SIZE) {
            // no more result to load
            Optional.ofNullable(refreshLayout).ifPresent(new PostRefreshConsumer(this));
        } else {
            // Check if more results could be pre-fetched
            if (resultList != null) {
                // Posted so the check runs after layout. If a full page fits without the list
                // scrolling either way, the user cannot pull up, so the next page is fetched
                // directly.
                resultList.post(() -> {
                    boolean canScrollDown = resultList.canScrollVertically(1);
                    boolean canScrollUp = resultList.canScrollVertically(-1);
                    if (!canScrollDown && !canScrollUp) {
                        loadMore();
                    }
                });
            }
        }
    }

    public void updateEmptyMargin(boolean hasSubTab) {
        if (emptyPageView == null) {
            return;
        }
        emptyPageView.setOffsetBottomDp(hasSubTab ? 112 : 56); // 112dp or 56dp
    }

    /**
     * Only search failures are handled. On a fresh search with nothing shown, the empty state
     * appears, while a failed later page keeps the loaded items. Load-more is marked failed in
     * both cases, and the toast appears only when the network is down.
     */
    @Override
    protected void onViewModelFailure(@NonNull FailureModel failureModel) {
        // Only the search failure is handled here; others are ignored.
        if (failureModel.getWhat() == SearchResultViewModel.WHAT_SEARCH_FAILED) {
            if (itemCount == 0) {
                boolean adapterEmpty =
                        adapter == null || CommonUtils.isCollectionEmpty(adapter.getData());
                if (adapterEmpty) {
                    showEmptyState();
                }
            }
            Optional.ofNullable(refreshLayout).ifPresent(RsLayout::finishLoadMoreFailed);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                DeviceUtils3.showToast(getContext(), R.string.toast_no_network);
            }
        }
    }

    /**
     * Offline, it shows a toast and marks load-more failed. With 20 items in the adapter,
     * itemCount becomes 20 and the next page is requested from that offset.
     */
    private void loadMore() {
        if (!NetUtils.isNetworkAvailable(getContext())) {
            DeviceUtils3.showToast(getContext(), R.string.toast_no_network);
            Optional.ofNullable(refreshLayout).ifPresent(RsLayout::finishLoadMoreFailed);
            return;
        }

        int count = Optional.ofNullable(adapter)
                .map(BaseQuickAdapter::getItemCount)
                .orElse(0);
        // Fewer than PAGE_SIZE items means the first page was already short, so no request is
        // sent.
        if (count < PAGE_SIZE) {
            // no more item to load
            return;
        }

        itemCount = count;
        StringUtils.setViewVisible(loadMoreProgress, true);
        getViewModel().ifPresent(this::fetchResults);
    }

    /**
     * Shows the empty page, sends it a focus event through CommonUtils, and hides the list and
     * searching views.
     */
    private void showEmptyState() {
        StringUtils.setViewVisible(emptyPageView, true);
        CommonUtils.sendFocusEvent(emptyPageView);
        StringUtils.setViewVisible(refreshLayout, false);
        StringUtils.setViewVisible(searchingView, false);
    }

    /**
     * The same keyword again is ignored unless it came from history, which forces a rerun.
     * Offline, only a toast is shown and the previous results stay on screen.
     */
    private void startSearch(@NonNull String keyword, boolean fromHistory) {
        if (!fromHistory && TextUtils.equals(keyword, this.keyword)) {
            return;
        }

        if (!NetUtils.isNetworkAvailable(getContext())) {
            DeviceUtils3.showToast(getContext(), R.string.toast_no_network);
            return;
        }

        if (adapter != null) {
            adapter.setNewData(null);
        }

        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        // Resetting itemCount to 0 makes onResultsLoaded and onViewModelFailure treat the reply as
        // a first page.
        itemCount = 0;
        StringUtils.setViewVisible(searchingView, true);
        StringUtils.setViewVisible(emptyPageView, false);
        StringUtils.setViewVisible(refreshLayout, false);

        // Assigned before fetchResults, which reads the field.
        this.keyword = keyword;
        getViewModel().ifPresent(this::fetchResults);
    }

    /**
     * Searches with the parent's keyword only when the parent reports a deferred search.
     * fromHistory is false, so an unchanged keyword is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean shouldDeferSearch = findResultFragment()
                .map(SearchResultFragment::shouldDeferSearch)
                .orElse(false);
        if (!shouldDeferSearch) {
            return;
        }
        findResultFragment().ifPresent(
                fragment -> startSearch(fragment.getKeyword(), false));
    }
}
