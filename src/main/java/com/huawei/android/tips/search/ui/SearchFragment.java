/*
 * Switches one container between two child fragments: hot topics while the query is empty, and
 * search results otherwise. startSearch is the entry point from the activity. It stores the query,
 * posts bus message 4 on a commit so the history can record the word, and checks the network
 * before showing results. If there is no network, it shows a toast and leaves the screen as it
 * was. onNetworkChange later re-applies the stored query once the network is validated. initView
 * finds the children by tag before creating them, so a recreated fragment reuses them.
 */
package com.huawei.android.tips.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.R;
import com.huawei.android.tips.search.viewmodel.SearchFragmentViewModel;

import java.util.Optional;

public class SearchFragment extends BaseFragment implements NetUtils.OnNetworkChangeListener {
    public static final int RESERVED;

    private View contentContainer;

    private SearchResultFragment resultFragment = null;

    private SearchHotTopicsFragment hotTopicsFragment = null;

    private String currentQuery;

    private OnHistoryItemClickListener historyItemClickListener;

    static {
        RESERVED = 0;
    }

    public SearchFragment() {
    }

    /**
     * Each show or hide is its own committed transaction, and it is skipped while this fragment is
     * not attached, because the child manager is then unusable.
     */
    private void showFragment(@NonNull Fragment fragment) {
        if (!isAdded()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    private void hideFragment(@NonNull Fragment fragment) {
        if (!isAdded()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    void notifyHistoryItemClick(String item) {
        // Without a registered listener the click is dropped.
        Optional.ofNullable(historyItemClickListener).ifPresent(new HistoryItemAction(item));
    }

    @Override
    protected Class<SearchFragmentViewModel> bindViewModel() {
        return SearchFragmentViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(@NonNull View view) {
        contentContainer = view.findViewById(R.id.search_container);

        if (isAdded()) {
            // A child restored under the "searchResult" tag is reused; only when none exists is a
            // new one added, which avoids a duplicate.
            Fragment result = getChildFragmentManager().findFragmentByTag("searchResult");

            if (result instanceof SearchResultFragment) {
                resultFragment = (SearchResultFragment) result;
            } else {
                FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();

                resultFragment = new SearchResultFragment();

                transaction.add(R.id.search_container, resultFragment, "searchResult");
                transaction.commit();
            }
        }

        if (isAdded()) {
            Fragment hotTopics = getChildFragmentManager().findFragmentByTag("searchHotTopics");

            if (hotTopics instanceof SearchHotTopicsFragment) {
                hotTopicsFragment = (SearchHotTopicsFragment) hotTopics;
            } else {
                FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();

                hotTopicsFragment = new SearchHotTopicsFragment();

                transaction.add(R.id.search_container, hotTopicsFragment, "searchHotTopics");
                transaction.commit();
            }
        }

        // The starting state matches an empty query: hot topics shown, results hidden.
        if (hotTopicsFragment != null) {
            showFragment(hotTopicsFragment);
        }
        if (resultFragment != null) {
            hideFragment(resultFragment);
        }
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
        SearchFragmentViewModel searchFragmentViewModel = (SearchFragmentViewModel) viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetUtils.addNetworkChangeListener(this, this);
    }

    @Override
    public void onNetworkChange(boolean isValidated, NetUtils.NetWorkType type, boolean hasChange) {
        // 当网络由无变有的时候
        if (!isValidated || !hasChange) {
            return;
        }

        if (TextUtils.isEmpty(currentQuery)) {
            return;
        }

        String query = currentQuery;

        if (resultFragment != null) {
            showFragment(resultFragment);
            // The stored query is replayed with isCommit false, so no new history message is
            // posted.
            resultFragment.applyKeyword(query, false);
        }

        if (hotTopicsFragment != null) {
            hideFragment(hotTopicsFragment);
        }
    }

    @Override
    protected void onTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumn) {
        // 调整搜索内容区域底部边距
        StringUtils.setBottomMargin(contentContainer, tipsColumn.getBottomMargin());

        // Column padding is skipped when the layout is not in column mode, and ColumnPaddingAction
        // only runs once the container exists.
        boolean skipColumnBlock = !tipsColumn.isColumnLayout();

        Optional.ofNullable(contentContainer).ifPresent(new ColumnPaddingAction(skipColumnBlock));
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);

        WindowStateHelper.applyWindowState(contentContainer, state);
        // Runs after applyWindowState so that the bottom offset ends at 0 whatever the state set.
        WindowStateHelper.setBottomOffset(contentContainer, 0);
    }

    /**
     * 通过关键字开始搜索
     *
     * @param query 关键字
     * @param isCommit true-提交
     */
    public void startSearch(String query, boolean isCommit) {
        // Stored before any check, even when offline or empty, so a later network recovery can
        // retry it.
        currentQuery = query;

        if (TextUtils.isEmpty(query)) {
            // 空则显示热点话题组件，不显示搜索组件
            if (hotTopicsFragment != null) {
                showFragment(hotTopicsFragment);
            }
            // The results are hidden and then reset through ResetSearchConsumer, so no stale list
            // shows the next time they appear.
            if (resultFragment != null) {
                hideFragment(resultFragment);
            }

            // 重置搜索结果数据
            Optional.ofNullable(resultFragment).ifPresent(ResetSearchConsumer.INSTANCE);
            return;
        }

        // 入库
        if (isCommit) {
            // Posted before the network check, so a submitted word is sent to history even
            // offline.
            TipsBus.getInstance().post(new BusMsg(4, query));
        }

        // Offline, only the toast appears and the current fragment stays visible.
        if (!NetUtils.isNetworkConnected(getContext())) {
            DeviceUtils3.showToast(getContext(), R.string.network_not_connect);
            return;
        }

        // Non-empty query: results shown, hot topics hidden, and the keyword handed to the result
        // fragment.
        if (resultFragment != null) {
            showFragment(resultFragment);
            resultFragment.applyKeyword(query, isCommit);
        }

        if (hotTopicsFragment != null) {
            hideFragment(hotTopicsFragment);
        }
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.historyItemClickListener = listener;
    }

    /**
     * Receives the clicked history word; SearchActivity sets one that fills the toolbar query.
     */
    public interface OnHistoryItemClickListener {
        void onClick(String item);
    }
}
