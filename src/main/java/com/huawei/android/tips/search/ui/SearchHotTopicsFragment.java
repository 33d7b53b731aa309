/*
 * Shows the search history as wrapping chips above a list of hot topics, both fed from
 * HotTopicsViewModel LiveData. History is refreshed on resume and on bus message 2 with true,
 * which SearchActivity posts. It is also refreshed after bus message 4 stores a committed keyword.
 * The clear button empties the history in the view model and hides the history view at once. A
 * topic click reports stats on a worker task and navigates to the topic. The fragment joins
 * TipsBus in onCreate and leaves it in onDestroy.
 */
package com.huawei.android.tips.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.R;
import com.huawei.android.tips.search.SearchStatsHelper;
import com.huawei.android.tips.search.adapter.SearchHistoryAdapter;
import com.huawei.android.tips.search.adapter.SearchHotTopicsAdapter;
import com.huawei.android.tips.search.model.SearchTopicItem;
import com.huawei.android.tips.search.viewmodel.HotTopicsViewModel;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class SearchHotTopicsFragment extends BaseFragment<HotTopicsViewModel> {
    public static final int RESERVED;

    /**
     * Built with this fragment and registered as a network listener in onCreate.
     */
    private final NetUtils.OnNetworkChangeListener networkListener = new NetworkChangeReloader(this);

    private RecyclerView historyList;

    private SearchHistoryLayoutManager historyLayoutManager;

    private SearchHistoryAdapter historyAdapter;

    private View hotTopicsEmptyView;

    private View historyEmptyView;

    private RecyclerView hotTopicsList;

    private View historyContainer;

    private SearchHotTopicsAdapter hotTopicsAdapter;

    static {
        RESERVED = 0;
    }

    /**
     * 构造函数
     */
    public SearchHotTopicsFragment() {
    }

    /**
     * Before initView creates the adapter, the history view is hidden and nothing else happens.
     * After that, historyEmptyView is visible only while there is at least one entry; a null or
     * empty list hides it and clears the adapter.
     */
    private void updateHistory(List<String> history) {
        if (historyAdapter == null) {
            // 初始化无关键字数据，隐藏历史记录
            StringUtils.setVisible(historyEmptyView, false);
            return;
        }

        if (CommonUtils.isCollectionEmpty(history)) {
            StringUtils.setVisible(historyEmptyView, false);
            historyAdapter.setNewData(null);
        } else {
            StringUtils.setVisible(historyEmptyView, true);
            historyAdapter.setNewData(history);
        }
    }

    @Override
    protected Class<HotTopicsViewModel> bindViewModel() {
        return HotTopicsViewModel.class;
    }

    public void onTopicItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 快速点击
        if (ClickUtils.isFastClick(hotTopicsList)) {
            return;
        }

        Object clicked = adapter.getItem(position);
        // A null item or an item of another type ends the click here, so the code below always has
        // a SearchTopicItem.
        if (!(clicked instanceof SearchTopicItem)) {
            return;
        }

        final SearchTopicItem item = (SearchTopicItem) clicked;
        if (item != null) {
            // The stat report is handed to ThreadUtils.execute so navigation does not wait for it.
            ThreadUtils.execute(() -> {
                SearchStatsHelper.reportTopicClick(item);
            });
        }

        RouteBuilder.Builder routeBuilder = RouteBuilder.builder();
        routeBuilder.setId(item.getId());
        routeBuilder.setName(item.getName());
        routeBuilder.setSource("11");

        Navigator.navigateFromView(view, routeBuilder.build());
    }

    @Override
    protected void initView(@NonNull View view) {
        NestedScrollView nestedScrollView = view.findViewById(R.id.scrollview_recommend);
        if (nestedScrollView != null) {
            nestedScrollView.setNestedScrollingEnabled(false);
        }

        historyEmptyView = view.findViewById(R.id.emptyview_no_history);
        historyList = view.findViewById(R.id.list_search_history);
        // The first chip to attach sizes the history area to three rows; see ChildAttachListener.
        historyList.addOnChildAttachStateChangeListener(new ChildAttachListener());

        Button clearHistoryButton = view.findViewById(R.id.button_clear_search_history);
        if (clearHistoryButton != null) {
            TextView recommendTitle = view.findViewById(R.id.tv_search_recommend);
            // In large-font mode the recommend title may wrap and the clear button is adapted,
            // which keeps both readable.
            if (DeviceUtils3.isLargeFontMode()) {
                recommendTitle.setSingleLine(false);
                DeviceUtils3.adaptButtonForLargeFont(clearHistoryButton);
            }

            // The view model clears the stored history, and updateHistory(null) hides the history
            // view without waiting for LiveData.
            clearHistoryButton.setOnClickListener((v) -> {
                getViewModel().ifPresent(HotTopicsViewModel::clearHistory);
                updateHistory(null);
            });
        }

        historyLayoutManager = new SearchHistoryLayoutManager(getActivity());
        historyLayoutManager.setFlexDirection(FlexDirection.ROW);
        historyLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // Chips are returned to the recycler pool when the list detaches.
        historyLayoutManager.setRecycleChildrenOnDetach(true);
        historyList.setLayoutManager(historyLayoutManager);

        historyAdapter = new SearchHistoryAdapter();
        historyList.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HotTopicClickListener(this));

        hotTopicsEmptyView = view.findViewById(R.id.emptyview_no_topheat);
        // Hidden until the observer receives a non-empty topic list.
        StringUtils.setVisible(hotTopicsEmptyView, false);
        historyContainer = view.findViewById(R.id.history_container);

        hotTopicsList = view.findViewById(R.id.list_search_hot_topics);
        hotTopicsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // setHasFixedSize tells RecyclerView that item changes do not resize the list itself.
        hotTopicsList.setHasFixedSize(true);
        hotTopicsList.setNestedScrollingEnabled(false);
        hotTopicsList.setVerticalScrollBarEnabled(false);

        hotTopicsAdapter = new SearchHotTopicsAdapter(getActivity());
        hotTopicsList.setAdapter(hotTopicsAdapter);
        hotTopicsAdapter.setOnItemClickListener(this::onTopicItemClick);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_search_hot_topics;
    }

    @Override
    public void loadData() {
        // Also called again from onAuthSuccess; the view model goes to HotTopicsEmptyHandler.
        getViewModel().ifPresent(new HotTopicsEmptyHandler(this));
    }

    @Override
    protected void observeLiveData(@NonNull HotTopicsViewModel viewModel) {
        viewModel.getHotTopicsLiveData().observe(this, (hotTopics) -> {
            // An empty or null topic list hides hotTopicsEmptyView and leaves the adapter's
            // previous items in place. A non-empty list shows it and hands the topics to the
            // adapter.
            if (CommonUtils.isCollectionEmpty(hotTopics)) {
                StringUtils.setVisible(hotTopicsEmptyView, false);
                return;
            }

            StringUtils.setVisible(hotTopicsEmptyView, true);
            Optional.ofNullable(hotTopicsAdapter).ifPresent(new SetHotTopics(hotTopics));
        });

        // Every history emission goes through updateHistory, the same path used by the clear
        // button.
        viewModel.getSearchHistory().observe(this, this::updateHistory);
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetUtils.addNetworkChangeListener(this, networkListener);
        TipsBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TipsBus.getInstance().unregister(this);
    }

    @Override
    public void onLocaleChanged(Locale preLocale, Locale curLocale) {
        super.onLocaleChanged(preLocale, curLocale);
        // The view model is handed to ClearHotTopicsValue when the locale changes.
        getViewModel().ifPresent(ClearHotTopicsValue.INSTANCE);
    }

    /**
     * Delivered on the main thread. A null message, any other code, or a false flag is ignored.
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onOpenSearchListener(BusMsg busMsg) {
        if (busMsg == null) {
            return;
        }

        if (busMsg.getWhat() != 2) {
            return;
        }

        if (!busMsg.isBool()) {
            return;
        }

        getViewModel().ifPresent(HotTopicsViewModel::refreshHistory);
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewModel().ifPresent(HotTopicsViewModel::refreshHistory);
    }

    @Override
    protected void onTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumn) {
        // In column layout the same column margin applies on both sides: as padding on the history
        // container and as margin on the history view. Otherwise both go back to zero.
        if (tipsColumn.isColumnLayout()) {
            int containerMargin = tipsColumn.getColumnMargin();
            StringUtils.setHorizontalPadding(historyContainer, containerMargin, containerMargin);
            int emptyViewMargin = tipsColumn.getColumnMargin();
            StringUtils.setHorizontalMargin(historyEmptyView, emptyViewMargin, emptyViewMargin);
        } else {
            StringUtils.setHorizontalPadding(historyContainer, 0, 0);
            StringUtils.setHorizontalMargin(historyEmptyView, 0, 0);
        }
    }

    @BusReceiver
    public void recordSearchKeywordToHistory(BusMsg busMsg) {
        if (busMsg == null) {
            return;
        }

        if (busMsg.getWhat() != 4) {
            return;
        }

        String keyword = busMsg.getStr();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        getViewModel().ifPresent(new ApplySearchKeyword(keyword));
        getViewModel().ifPresent(HotTopicsViewModel::refreshHistory);
    }

    /**
     * Runs once, for the first chip that attaches, and then removes itself from historyList
     * through RemoveAttachListener.
     */
    class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        /**
         * The 8 dp gap, converted to pixels, used in the three-row height.
         */
        private final int spacing = CommonUtils.dpToPx(8);

        ChildAttachListener() {
        }

        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // 三行标签及间距的总高度
            int maxHeight = view.getMeasuredHeight() * 3 + 4 * spacing;
            Optional.ofNullable(historyList).ifPresent(new RemoveAttachListener(this));
            Optional.ofNullable(historyLayoutManager).ifPresent(new ScrollHistoryToPosition(maxHeight));
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    }
}
