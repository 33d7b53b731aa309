/*
 * Runs a search screen whose query comes from a search view in the action bar. Text changes start
 * paged loads through SearchDataLoader, and the replies come back as MessageBus events.
 * handleEvent drops any reply whose word or start offset no longer matches, then appends the page
 * to the result adapter. pageState records which of four layouts is showing: initial 0, loading 1,
 * results 2, empty 3. The show methods switch between them by toggling the waiting layout, empty
 * page, hot topics header, history tags and result list. The word, results, paging flag and page
 * state go into the saved-state bundle, are restored in onActivityCreated, and are read back by
 * initViews.
 */
package com.huawei.android.tips.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.AutoSizeableTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.TipsAppliacation;
import com.huawei.android.tips.adapter.HotTopicAdapter;
import com.huawei.android.tips.adapter.SearchResultAdapter;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.notch.CustomOnApplyWindowInsetsListener;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.search.SearchDataLoader;
import com.huawei.android.tips.search.SearchJumper;
import com.huawei.android.tips.search.SearchReporter;
import com.huawei.android.tips.search.bean.SearchItem;
import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetBroadcastReceiver;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.ToastUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.view.EmptyPage;
import com.huawei.android.tips.view.PullUpListView;
import com.huawei.android.tips.view.SearchHistory;
import com.huawei.support.widget.HwSearchView;
import com.huawei.support.widget.HwSubHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener, NetBroadcastReceiver.NetEvevt {
    /**
     * Paged list of search results; its loading footer is driven by setHasMore and finishLoading.
     */
    private PullUpListView resultListView;
    private SearchHistory searchHistory;
    private HwSubHeader hotTopicsHeader;
    private LinearLayout waitingLayout;
    private EmptyPage emptyPage;
    private FrameLayout container;
    private HwSearchView searchView;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Start inset taken from the notch size in single-column layout, otherwise 0.
     * updateSearchHistoryLayout sets it, and the empty-page margins in initViews read it
     * afterwards.
     */
    private int startPadding;
    /**
     * Current trimmed query. Data replies carrying any other word are ignored, and both load-more
     * and history saving use this value.
     */
    String searchWord = "";
    private SearchResultAdapter resultAdapter;
    private HotTopicAdapter hotTopicAdapter;
    private SearchHistory.OnTagClickListener historyClickListener;
    private List<String> historyWords;
    /**
     * Start index of the next page to request. startSearch resets it to 0 and each non-empty page
     * adds 20; replies whose "start" differs from it are dropped.
     */
    private int resultOffset;
    /**
     * Whether more pages may be loaded; it is saved and restored with the instance state and fed
     * to resultListView.setHasMore.
     */
    private boolean canPullUp;
    /**
     * Set when a non-empty word is restored, so the next non-empty onQueryTextChange is consumed
     * once instead of starting a new search that would wipe the restored results.
     */
    private boolean skipNextQuery = false;
    /**
     * True after a new search or restore; the first scroll-state change seen while the list is off
     * its top item saves the word to history and clears this flag.
     */
    boolean pendingReport;
    /**
     * Last first-visible position reported by onScroll, read by onScrollStateChanged.
     */
    int firstVisibleItem;
    /**
     * Becomes true once hot topics arrive; from then on applyEmptyPageInsets stops padding the
     * empty page, because showHotTopics sizes that page itself.
     */
    private boolean hasHotTopics;
    /**
     * Set when a search is blocked for lack of network; onNetChange consumes it to rerun the
     * search once a connected state arrives.
     */
    private boolean pendingNetworkRetry = false;
    /**
     * Results restored from the saved bundle; initViews copies them into the adapter when
     * non-empty.
     */
    private List<SearchItem> preloadedItems;
    /**
     * 0 initial, 1 loading, 2 results, 3 empty, as set by the four show methods.
     */
    private int pageState = 0;

    /**
     * Pads the waiting layout by the bottom system inset and returns insets with only the bottom
     * kept. Example: insets (0, 80, 0, 120) give bottom padding 120 and return (0, 0, 0, 120).
     */
    final WindowInsets applyListInsets(WindowInsets windowInsets) {
        int inset = windowInsets.getSystemWindowInsetBottom();
        waitingLayout.setPadding(0, 0, 0, inset);
        return windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
    }

    /**
     * Leaves insets untouched when detached, in multi-window mode or once hot topics exist;
     * otherwise pads the empty page bottom the same way applyListInsets pads the waiting layout.
     */
    final WindowInsets applyEmptyPageInsets(WindowInsets windowInsets) {
        final Activity activity = getActivity();
        if (activity == null || hasHotTopics || activity.isInMultiWindowMode()) {
            return windowInsets;
        }
        int inset = windowInsets.getSystemWindowInsetBottom();
        emptyPage.setPadding(0, 0, 0, inset);
        return windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
    }

    /**
     * Single listener shared by all four registered message names; it hands each message and its
     * bundle to handleEvent.
     */
    private MessageBus.MessageListener eventListener = event ->
    {
        handleEvent(event, event.getBundle());
    };

    /**
     * Dispatches on the message name; any name not listed falls into the empty default.
     */
    final void handleEvent(BaseMessage event, Bundle bundle) {
        switch (event.getMessageName()) {
            // Hot topics are shown only when the adapter exists and the list in the bundle is
            // non-null and non-empty.
            case "get_hot_topics_success": {
                Optional.ofNullable(hotTopicAdapter).ifPresent(adapter -> {
                    Optional.ofNullable(bundle.getParcelableArrayList("hot_topics"))
                            .filter(SearchFragment::hasListItems).ifPresent(this::showHotTopics);
                });
                break;
            }
            // A non-empty word list is stored even outside the initial state so
            // refreshOnConfigChange can rebuild the tags later. The tags are shown only while
            // pageState is 0, and an empty list keeps the previous words.
            case "get_history_word_success" : {
                ArrayList<String> words = bundle.getStringArrayList("search_history_words");
                if (!CollectionUtils.isEmpty(words)) {
                    historyWords = words;
                    if (pageState == 0) {
                        searchHistory.setTags(historyWords, historyClickListener);
                        searchHistory.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // An empty word resets to the initial state. Otherwise the reply must match both the
            // current word and resultOffset. Example: after typing "wifi" and then "wifi ca", a
            // late "wifi" reply fails the word check and is dropped.
            case "get_search_data_success": {
                String word = bundle.getString("searchWord", "");
                if (StringUtils.isEmpty(word)) {
                    showInitialState();
                    break;
                }
                if (!StringUtils.isEqual(word, searchWord)) {
                    break;
                }
                if (bundle.getInt("start", 0) != resultOffset) {
                    break;
                }
                // Both counts go to onSearchDataLoaded, where comparing them decides whether
                // paging continues.
                int size = bundle.getInt("size", 0);
                int originCount = bundle.getInt("originCount", 0);
                ArrayList<SearchItem> result = bundle.getParcelableArrayList("result");
                resultListView.finishLoading();
                // A missing or empty result list stops the loading footer. It changes the page
                // state only for the first page.
                Optional.ofNullable(resultAdapter).ifPresent(adapter -> {
                    Optional.ofNullable(result).filter(SearchFragment::hasAnyItems)
                            .ifPresent(list -> onSearchDataLoaded(originCount, size, list));
                });
                if (CollectionUtils.isEmpty(result) && resultOffset == 0) {
                    updateResultState();
                }
                break;
            }
            // Same word and offset filtering as a success reply. Only a failed first page (start
            // <= 0) changes the page state; a failed later page just stops the footer and keeps
            // the results already shown.
            case "get_search_data_failed": {
                String word = bundle.getString("searchWord", "");
                if (StringUtils.isEmpty(word)) {
                    showInitialState();
                    break;
                }
                if (!StringUtils.isEqual(word, searchWord)) {
                    break;
                }
                int start = bundle.getInt("start", 0);
                if (start != resultOffset) {
                    break;
                }
                resultListView.finishLoading();
                if (start <= 0) {
                    updateResultState();
                }
                break;
            }
            default: {
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.phoneservice_search_page;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle bundle) {
        // Each message name is routed to eventListener until onDestroy unregisters this fragment.
        MessageBus.getInstance().register(this, "get_hot_topics_success", "UIThread", eventListener);
        MessageBus.getInstance().register(this, "get_history_word_success", "UIThread", eventListener);
        MessageBus.getInstance().register(this, "get_search_data_success", "UIThread", eventListener);
        MessageBus.getInstance().register(this, "get_search_data_failed", "UIThread", eventListener);
        // skipNextQuery is set for any non-empty saved word, even when a locale mismatch then
        // clears searchWord.
        Optional.ofNullable(bundle).ifPresent(b -> {
            if (!TextUtils.isEmpty(b.getString("search_word", ""))) {
                skipNextQuery = true;
            }
            Optional.ofNullable(b.getSerializable("locale"))
                    .filter(locale -> locale instanceof Locale).ifPresent(locale -> {
                        // Saved word, results, paging flag and page state are restored only when
                        // the saved locale equals the current one. Otherwise only
                        // the word is cleared.
                        if (locale.equals(LocaleUtils.getCurrentLocale())) {
                            searchWord = b.getString("search_word", "");
                            canPullUp = b.getBoolean("canPullUp", false);
                            preloadedItems = b.getParcelableArrayList("mlst");
                            pageState = b.getInt("current_page_state", 0);
                        } else {
                            searchWord = "";
                        }
                    });
        });
        // Lets the first scroll away from the top after a restore save the word to history.
        pendingReport = true;
        super.onActivityCreated(bundle);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // searchView stays null when the action bar's custom view holds no HwSearchView.
        if (searchView == null) {
            return;
        }
        // A hidden fragment drops its word, so the line below writes an empty query into the
        // search view.
        if (isHidden()) {
            searchWord = "";
        }
        // The query is rewritten only when it differs, which avoids a text-change callback for a
        // word already shown.
        if (!searchView.getQuery().toString().equals(searchWord)) {
            searchView.setQuery(searchWord, false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops message delivery, detaches this fragment from the search view and stops the
        // threads through ThreadUtils.
        MessageBus.getInstance().unRegister(this);
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        ThreadUtils.stopAll();
    }

    /**
     * An empty keyword returns to the initial state. Otherwise the word is put into the search
     * view with submit set to true, so the search view's text-change and submit callbacks handle
     * the search.
     */
    public final void setSearchKeyword(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            showInitialState();
        } else {
            Optional.ofNullable(searchView).ifPresent(view -> view.setQuery(keyword, true));
        }
    }

    @Override
    protected final void initViews() {
        // Hot topic views and layout managers are built only while attached to an activity and a
        // context.
        Optional.ofNullable(getActivity()).ifPresent(activity -> {
            hotTopicsHeader = findViewById(R.id.hot_topics);
            container = findViewById(R.id.container);
            Optional.ofNullable(getContext()).ifPresent(c -> {
                hotTopicAdapter = new HotTopicAdapter(c);
                linearLayoutManager = new LinearLayoutManager(c);
                // Two columns in which position 0 spans both. Example: rows are [0], [1, 2], [3,
                // 4].
                gridLayoutManager = new GridLayoutManager(c, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
            });
            hotTopicsHeader.setAdapter(hotTopicAdapter);
            // Fast repeat clicks and topics with an empty type are ignored. Every other click is
            // reported and closes the keyboard; the listed types then open a card, a manual or a
            // subject with "11" as the last value, and any other type opens nothing.
            hotTopicAdapter.setTopicClickListener(topic -> {
                if (UiUtils.isFastClick()) {
                    return;
                }
                String resourceType = topic.getResourceType();
                if (StringUtils.isEmpty(resourceType)) {
                    return;
                }
                SearchReporter.reportHotTopicClick(resourceType, topic.getFunNum());
                hideKeyboard();
                switch (resourceType) {
                    case "card":
                        Optional.ofNullable(getContext()).ifPresent(context -> {
                            SearchJumper.jumpToCard(context, topic.getFunNum(),
                                    "na", "na", "11");
                        });
                        break;
                    case "ug":
                    case "ugsection":
                        ManualItem item = new ManualItem();
                        item.setUrl(topic.getCdnUrl());
                        item.setId(topic.getFunNum());
                        item.setTitle(topic.getTitle());
                        item.setCaller("na");
                        item.setType("na");
                        Optional.ofNullable(getContext()).ifPresent(context -> {
                            SearchJumper.jumpToManual(context, item, "11");
                        });
                        break;
                    case "subject":
                        final JumpInfo.Builder jumpBuilder = new JumpInfo.Builder().withUrl(topic.getCdnUrl())
                                .withFunNum(topic.getFunNum())
                                .withCaller("na")
                                .withType("na")
                                .withFrom("11");
                        Optional.ofNullable(getContext()).ifPresent(context -> {
                            SearchJumper.jumpToSubject(context, jumpBuilder);
                        });
                        break;
                    default:
                        break;
                }
            });
            // Multi-window always uses one column; otherwise the grid is used unless the device
            // reports single-column.
            if (activity.isInMultiWindowMode()) {      // 多窗口
                hotTopicsHeader.setLayoutManager(linearLayoutManager);
            } else {
                if(!DeviceUtils2.isSingleColumn(activity)) {    // 双列
                    hotTopicsHeader.setLayoutManager(gridLayoutManager);
                } else {    // 单列
                    hotTopicsHeader.setLayoutManager(linearLayoutManager);
                }
            }
        });
        searchHistory = findViewById(R.id.search_history);
        // Writes the tapped word into the search view without submitting; the resulting
        // text-change callback starts the search.
        historyClickListener = word -> {
            Optional.ofNullable(searchView).ifPresent(view -> view.setQuery(word, false));
            SearchReporter.reportHistoryClick(word);
        };
        // Must run before the empty-page setup below, which reads the startPadding computed here.
        updateSearchHistoryLayout();
        // The default right-hand text is hidden and a clear button is inflated into the same
        // parent. This only happens when that parent is a LinearLayout.
        View rightText = searchHistory.findViewById(R.id.search_history_right_text);
        rightText.setVisibility(View.GONE);
        ViewParent parent = rightText.getParent();
        if (parent instanceof LinearLayout) {
            LinearLayout parentView = (LinearLayout) parent;
            getLayoutInflater().inflate(R.layout.search_history_right, parentView, true);
            TextView clearButton = parentView.findViewById(R.id.search_history_clear);
            // API 27 and later have auto-size on TextView itself. Older versions go through the
            // support interface. Sizes run from 9 to 56 sp in steps of 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                clearButton.setAutoSizeTextTypeUniformWithConfiguration(9, 56, 1, TypedValue.COMPLEX_UNIT_SP);
            } else if (clearButton instanceof AutoSizeableTextView) {
                ((AutoSizeableTextView) clearButton).setAutoSizeTextTypeUniformWithConfiguration(9, 56, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            }
            // Upper-cased with the current locale so case mapping follows the app language.
            clearButton.setText(getString(R.string.tips_search_clear).toUpperCase(LocaleUtils.getCurrentLocale()));
            clearButton.setOnClickListener(view -> clearSearchHistory());
        }
        // Centers the empty-page text, sizes it from the body2 attribute with a 14dp fallback, and
        // joins two message strings with a line separator.
        Optional.ofNullable(getContext()).ifPresent(c -> {
            emptyPage = findViewById(R.id.emptyPage);
            TextView contentView = emptyPage.findViewById(R.id.hwemptypage_tv_content);
            contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtils.getAttrDimension(c, R.attr.hwtips_textSizeBody2, (int) UiUtils.dp2px(c, 14)));
            String content = getString(R.string.tips_search_no_content) + System.lineSeparator()
                    + getString(R.string.tips_search_no_content_2);
            emptyPage.setContent(content);
            emptyPage.setSearchIcon();
            // Start inset plus the theme's max start padding. Example: a 80px notch inset and a
            // 24px attribute give 104px margins on both sides.
            int paddingStart = startPadding +
                    UiUtils.getAttrDimension(c, R.attr.hwtips_maxPaddingStart, 0);
            ViewParent viewParent = contentView.getParent();
            if (viewParent instanceof LinearLayout) {
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) viewParent).getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.setMarginStart(paddingStart);
                    marginLayoutParams.setMarginEnd(paddingStart);
                }
            }
        });
        waitingLayout = findViewById(R.id.search_waiting_layout);
        // The search view is looked up in the action bar's custom view, and this fragment becomes
        // its query listener.
        Optional.ofNullable(getActivity()).map(Activity::getActionBar)
                .map(ActionBar::getCustomView).map(view -> view.findViewById(R.id.searchbar_view))
                .filter(view -> view instanceof HwSearchView).map(view -> (HwSearchView) view).ifPresent(searchView -> {
                    this.searchView = searchView;
                    this.searchView.setOnQueryTextListener(this);
        });
        // Builds the result adapter, refills it from restored items and wires paging. Load-more
        // reads searchWord and resultOffset at the time it fires.
        Optional.ofNullable(getContext()).ifPresent(c -> {
            resultListView = findViewById(R.id.listview_search);
            resultAdapter = new SearchResultAdapter(c);
            if (!CollectionUtils.isEmpty(preloadedItems)) {
                resultAdapter.setItems(preloadedItems);
            }

            resultListView.setAdapter(resultAdapter);
            resultListView.setHasMore(canPullUp);
            resultListView.setOnLoadMoreListener(() -> SearchDataLoader.loadSearchData(searchWord, resultOffset));
            resultListView.setOnItemClickListener((listView, view, pos, id) -> {
                onResultItemClick(view, pos);
            });
            // A touch scroll with the keyboard open hides the keyboard. The first scroll-state
            // change after a search while the list is off its top item records the word in
            // history.
            resultListView.setScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                            && WebUtils.isSoftKeyboardShowing(getContext())) {
                        hideKeyboard();
                    }
                    if ((firstVisibleItem != 0) && pendingReport) {
                        SearchDataLoader.saveHistoryWord(searchWord.trim());
                        pendingReport = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisiblePosition,
                        int visibleItemCount, int totalItemCount) {
                    firstVisibleItem = firstVisiblePosition;
                }
            });
            updateDivider();
        });
        // With a restored non-empty word, the empty or result layout is chosen from how many items
        // the adapter got back.
        if (!TextUtils.isEmpty(searchWord)) {
            Optional.ofNullable(resultAdapter).ifPresent(adapter -> {
                if (adapter.getCount() == 0) {
                    showEmptyState();
                } else {
                    showResultState();
                }
            });
        }
        // Bottom system insets go to the waiting layout and to the empty page, each through its
        // own rule above.
        waitingLayout.setOnApplyWindowInsetsListener((view, windowInsets) -> applyListInsets(windowInsets));
        emptyPage.setOnApplyWindowInsetsListener((view, windowInsets) -> applyEmptyPageInsets(windowInsets));
        // 刘海屏适配
        Optional.ofNullable(getActivity()).ifPresent(activity -> applyNotchInsets());
    }

    /**
     * Hands container insets to the notch listener; nothing happens when the container or context
     * is missing.
     */
    final void applyNotchInsets() {
        View containerView = this.container;
        Context context = getContext();
        if (containerView != null && context != null) {
            containerView.setOnApplyWindowInsetsListener(new CustomOnApplyWindowInsetsListener(context, containerView));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Outside multi-window, the refresh is posted to the decor view so it runs on a later
        // message-loop pass. The divider is updated at once in every case.
        Optional.ofNullable(getActivity()).filter(activity -> !activity.isInMultiWindowMode()).ifPresent(activity
                -> activity.getWindow().getDecorView().post(()
                -> refreshOnConfigChange()));
        updateDivider();
    }

    /**
     * Re-picks the hot topic layout manager and resets the adapter so its rows rebind with new
     * padding. It then refreshes the result rows and rebuilds the history tags from the stored
     * words.
     */
    final void refreshOnConfigChange() {
        Optional.ofNullable(getContext()).ifPresent(context -> {
            if (DeviceUtils2.isSingleColumn(context)) {
                hotTopicsHeader.setLayoutManager(linearLayoutManager);
            } else {
                hotTopicsHeader.setLayoutManager(gridLayoutManager);
            }
        });
        Optional.ofNullable(hotTopicAdapter).ifPresent(adapter -> {
            adapter.refreshPaddingStart();
            hotTopicsHeader.setAdapter(adapter);
        });
        Optional.ofNullable(resultAdapter).ifPresent(adapter -> {
            adapter.refreshPaddingStart();
            adapter.notifyDataSetChanged();
        });
        searchHistory.clearTags();
        searchHistory.setTags(historyWords, historyClickListener);
        updateSearchHistoryLayout();
    }

    /**
     * Clears the shown tags, asks the loader to clear the stored history, and hides the history
     * block.
     */
    final void clearSearchHistory() {
        searchHistory.clearTags();
        SearchDataLoader.clearHistory();
        searchHistory.setVisibility(View.GONE);
    }

    /**
     * The locale is saved so a restore under another language drops the word and results. The word
     * is read back from the search view text before saving.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("locale", LocaleUtils.getCurrentLocale());
        Optional.ofNullable(searchView).ifPresent(s -> {
            searchWord = s.getQuery().toString();
        });
        outState.putString("search_word", searchWord.trim());
        outState.putParcelableArrayList("mlst", (ArrayList<? extends Parcelable>) resultAdapter.getItems());
        outState.putBoolean("canPullUp", canPullUp);
        outState.putInt("current_page_state", pageState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        searchWord = query.trim();
        if (TextUtils.isEmpty(searchWord)) {
            Optional.ofNullable(resultAdapter).ifPresent(SearchResultAdapter::clear);
            showInitialState();
        } else if (skipNextQuery) {
            skipNextQuery = false;
        } else if (!NetUtils.isNetworkAvailable(getContext())) {    // 无网
            pendingNetworkRetry = true;
            ToastUtils.shortToast(getContext(), getResources().getString(R.string.no_network_connection_prompt));
        } else {
            startSearch(searchWord);
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        LogUtils.i("SearchActivity", "onQueryTextSubmit");
        Optional.ofNullable(getContext()).ifPresent(context -> {
            if (!NetUtils.isNetworkAvailable(context)) {
                pendingNetworkRetry = true;
                ToastUtils.shortToast(context, getResources().getString(R.string.no_network_connection_prompt));
                return;
            }
            startSearch(query.trim());
            hideKeyboard();
        });
        return false;
    }

    /**
     * Clears results and resets the offset to 0 before loading, so only replies with start 0 are
     * accepted. Re-setting the adapter and posting setSelection(0) puts the list back at its top
     * once laid out.
     */
    private void startSearch(String word) {
        resultAdapter.clear();
        resultOffset = 0;
        showLoadingState();
        pendingReport = true;
        resultListView.setAdapter(resultAdapter);
        resultListView.post(() -> resultListView.setSelection(0));
        SearchDataLoader.loadSearchData(word, resultOffset);
    }

    /**
     * Filter for the hot topic list; true only when it holds at least one element.
     */
    static final boolean hasListItems(List list) {
        return list.size() > 0;
    }

    /**
     * Stores the topics, but the header appears only in the initial or empty state. The empty page
     * is then sized to 0.5625 of the shorter screen side. Example: 1080x2340 gives 607px, and the
     * same screen in landscape also gives 607px.
     */
    final void showHotTopics(List topics) {
        hasHotTopics = true;
        hotTopicAdapter.setTopics(topics);
        if ((pageState == 0) || (pageState == 3)) {
            hotTopicsHeader.setVisibility(View.VISIBLE);
            Optional.ofNullable(getContext()).ifPresent(context -> {
                int screenWidth = UiUtils.getScreenWidth(context);
                int screenHeight = DeviceUtils.getScreenHeight(context);
                int emptyPageHeight = (int) (screenWidth * 0.5625f);
                if (screenWidth < screenHeight) {
                    emptyPageHeight = (int) (screenWidth * 0.5625f);
                } else {
                    emptyPageHeight = (int)(screenHeight * 0.5625f);
                }
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                if (hasHotTopics) {
                    layoutParams.height = emptyPageHeight;
                    emptyPage.setPadding(0, 0, 0, 0);
                }
                emptyPage.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * An empty word means the initial state, zero items the empty state, and any items the result
     * state.
     */
    private void updateResultState() {
        if (TextUtils.isEmpty(searchWord)) {
            showInitialState();
        } else if (resultAdapter.getCount() == 0) {
            showEmptyState();
        } else {
            showResultState();
        }
    }

    /**
     * Filter for result lists; true only when the list holds at least one element.
     */
    static final boolean hasAnyItems(List list) {
        return list.size() > 0;
    }

    /**
     * Appends the page and advances the offset by 20 whatever the page length. Paging continues
     * only when originCount >= size and WebUtils allows more. A short page then fetches the next
     * one at once. Example: 12 items with size 20 and originCount 20 set the offset to 20 and
     * request start 20 immediately.
     */
    final void onSearchDataLoaded(int originCount, int size, List<SearchItem> list) {
        resultAdapter.addItems(list);
        resultOffset += 20;
        if ((originCount >= size) && WebUtils.canLoadMore()) {
            canPullUp = true;
            resultListView.setHasMore(true);
            if (list.size() < 20) {
                SearchDataLoader.loadSearchData(searchWord, resultOffset);
            }
        } else {
            canPullUp = false;
            resultListView.setHasMore(false);
        }
        updateResultState();
    }

    /**
     * Uses the search view's window token, so it does nothing without a search view or a context.
     */
    final void hideKeyboard() {
        if (searchView == null) {
            return;
        }
        Optional.ofNullable(getContext()).map(c -> c.getSystemService(
                InputMethodManager.class)).ifPresent(inputMethodManager -> {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        });
    }

    /**
     * Fast repeat clicks are ignored. For any other found item, a jump happens only when a context
     * and a non-empty type exist, with "10" as the last value. Every found item is still reported
     * as analytics event 302 and as a result click, and the word is saved to history.
     */
    final void onResultItemClick(View view, int position) {
        if (UiUtils.isFastClick()) {
            return;
        }
        resultAdapter.findItem(position).ifPresent(item -> {
            hideKeyboard();
            Context context = view.getContext();
            if (context != null && item != null) {
                final String resourceType = item.getResourceType();
                if (!StringUtils.isEmpty(resourceType)) {
                    switch (resourceType) {
                        case "card":
                            SearchJumper.jumpToCard(context, item.getFunNum(),
                                    "na", "na", "10");
                            break;
                        case "ug":
                        case "ugsection":
                            ManualItem manualItem = new ManualItem();
                            manualItem.setId(item.getFunNum());
                            manualItem.setTitle(item.getTitle());
                            manualItem.setUrl(item.getCdnUrl());
                            manualItem.setCaller("na");
                            manualItem.setType("na");
                            SearchJumper.jumpToManual(context, manualItem, "10");
                            break;
                        case "subject":
                            final JumpInfo.Builder jumpBuilder = new JumpInfo.Builder().withCaller(
                                    "na").withFunNum(item.getFunNum())
                                    .withUrl(item.getCdnUrl())
                                    .withType("na")
                                    .withFrom("10");
                            SearchJumper.jumpToSubject(context, jumpBuilder);
                            break;
                        default:
                            break;
                    }
                }
            }
            LinkedHashMap<String, String> params = CollectionUtils.newLinkedHashMap();
            params.put("id", item.getFunNum());
            params.put("title", item.getTitle());
            params.put("type", AnalyticsUtils.getTypeName(item.getResourceType()));
            AnalyticsUtils.report(getContext(), 302, AnalyticsUtils.formatParams(params));
            SearchReporter.reportResultClick(item.getSearchId(), item.getFunNum(), searchWord
                    , TipsAppliacation.getContext().getPackageName());
            SearchDataLoader.saveHistoryWord(searchWord.trim());
        });
    }

    /**
     * Single-column mode takes the notch size as the start inset. The history title is
     * upper-cased, the tag area gets symmetric padding, and the header row is fixed at 48dp with
     * 8dp bottom padding. The header part is skipped when the row's parent is not a LinearLayout.
     */
    private void updateSearchHistoryLayout() {
        Optional.ofNullable(getContext()).ifPresent(context -> {
            if (DeviceUtils2.isSingleColumn(TipsAppliacation.getContext())) {
                startPadding = ScreenUtils.getNotchSize(context);
            } else {
                startPadding = 0;
            }
            searchHistory.setTitle(getString(R.string.tips_search_history).toUpperCase(LocaleUtils.getCurrentLocale()));
            View rightText = searchHistory.findViewById(R.id.search_history_right_text);
            ViewGroup tagsLayout = searchHistory.findViewById(R.id.hwpattern_taglayout);
            int paddingStart = startPadding + UiUtils.getAttrDimension(context,
                    R.attr.hwtips_maxPaddingStart, 0);
            tagsLayout.setPaddingRelative(paddingStart, tagsLayout.getPaddingTop(),
                    paddingStart, tagsLayout.getPaddingBottom());
            ViewParent parent = rightText.getParent();
            if (!(parent instanceof LinearLayout)) {
                return;
            }
            LinearLayout layout = (LinearLayout) parent;
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.height = (int) UiUtils.dp2px(context, 48);
            layout.setLayoutParams(lp);
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
            layout.setPaddingRelative(paddingStart, 0, paddingStart,
                    (int) UiUtils.dp2px(context, 8));
        });
    }

    /**
     * Showing does nothing. Hiding reapplies the layout for the current pageState, with unknown
     * values falling back to the initial state.
     */
    @Override
    public final void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);
        if (show) {
            return;
        }
        switch (pageState) {
            case 0:
                showInitialState();
                break;
            case 1:
                showLoadingState();
                break;
            case 2:
                showResultState();
                break;
            case 3:
                showEmptyState();
                break;
            default:
                showInitialState();
                break;
        }
    }

    /**
     * Hides every block. The hot topic and history replies requested here make the header and tags
     * visible again once they arrive.
     */
    public final void showInitialState() {
        pageState = 0;
        emptyPage.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        hotTopicsHeader.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        SearchDataLoader.loadHotTopics();
        SearchDataLoader.loadHistoryWords();
    }

    private void showLoadingState() {
        pageState = 1;
        emptyPage.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.VISIBLE);
        hotTopicsHeader.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
    }

    private void showResultState() {
        pageState = 2;
        emptyPage.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        hotTopicsHeader.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
    }

    /**
     * Reloads hot topics, and showHotTopics makes the header visible again in state 3.
     */
    private void showEmptyState() {
        pageState = 3;
        emptyPage.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
        hotTopicsHeader.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        SearchDataLoader.loadHotTopics();
    }

    /**
     * Wraps the gray divider in a one-layer LayerDrawable inset on both sides by the theme's max
     * start padding.
     */
    private Drawable createDividerDrawable(Context context) {
        Drawable[] dividerDrawables = {
                getResources().getDrawable(R.drawable.divider_horizontal_gray_normal, null)
        };
        LayerDrawable dividerDrawable = new LayerDrawable(dividerDrawables);
        int dividerMargin = UiUtils.getAttrDimension(context, R.attr.hwtips_maxPaddingStart, 0);
        dividerDrawable.setLayerInsetStart(0, dividerMargin);
        dividerDrawable.setLayerInsetEnd(0, dividerMargin);
        return dividerDrawable;
    }

    /**
     * A device without a notch, or a notched device in landscape (rotation 90 or 270), gets the
     * inset divider. Only a notched device in portrait gets custom_divider.
     */
    private void updateDivider() {
        int rotation = NotchUtils.getDisplayRotate(getContext());
        boolean isLandscape = (rotation == Surface.ROTATION_90) || (rotation ==  Surface.ROTATION_270);
        // 横屏时使用默认分割线
        if (isLandscape && (ScreenUtils.getNotchSize(getContext()) > 0)) {
            Optional.ofNullable(resultListView).ifPresent(listView -> {
                listView.setDivider(createDividerDrawable(getContext()));
            });
            return;
        }
        if (ScreenUtils.getNotchSize(getContext()) <= 0) {
            Optional.ofNullable(resultListView).ifPresent(
                    listView -> listView.setDivider(createDividerDrawable(getContext())));
        } else {
            Optional.ofNullable(resultListView).ifPresent(listView -> {
                Drawable secDivider = getResources().getDrawable(R.drawable.custom_divider, null);
                secDivider.setBounds(0, 0, secDivider.getIntrinsicHeight(),
                        secDivider.getMinimumHeight());
                listView.setDivider(secDivider);
            });
        }
    }

    /**
     * Network states 1 to 4 rerun a blocked search once, if the word is non-blank; any other state
     * is ignored and keeps the retry pending.
     */
    @Override
    public final void onNetChange(final int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (pendingNetworkRetry && !StringUtils.isEmpty(searchWord.trim())) {
                    startSearch(searchWord.trim());
                    pendingNetworkRetry = false;
                }
                break;
            default:
                break;
        }
    }
}
