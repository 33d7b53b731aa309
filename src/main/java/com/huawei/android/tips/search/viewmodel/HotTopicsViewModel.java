/*
 * Keeps the search start page's hot topics and search history as LiveData for the view to observe.
 * Hot topics load from SearchRepository on an io thread and are delivered on the main thread; a
 * failure is only logged and leaves the last list in place. applyKeyword saves a word without
 * touching the LiveData, so refreshHistory must follow it for the new word to appear.
 */
package com.huawei.android.tips.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.search.model.SearchTopicItem;
import com.huawei.android.tips.search.repository.SearchRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * ViewModel of the search start page: the server's hot topics and the local search history.
 */
public class HotTopicsViewModel extends BaseViewModel {
    private final SearchRepository searchRepository = new SearchRepository();

    private final MutableLiveData<List<SearchTopicItem>> hotTopicsLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<String>> searchHistoryLiveData = new MutableLiveData<>();

    public HotTopicsViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<List<SearchTopicItem>> getHotTopicsLiveData() {
        return hotTopicsLiveData;
    }

    @NonNull
    public MutableLiveData<List<String>> getSearchHistory() {
        return searchHistoryLiveData;
    }

    /**
     * 获取热门话题
     */
    public void fetchHotTopics() {
        // observeOn(mainThread) is needed because LiveData.setValue must run on the main thread.
        autoRecyclerDisposable(searchRepository.getHotTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotTopicsLiveData::setValue, e -> Logger.warn("search hot topics fetch exception")));
    }

    /**
     * 记录搜索词
     *
     * @param keyword 搜索词
     */
    public void applyKeyword(String keyword) {
        searchRepository.addSearchHistory(keyword);
    }

    /**
     * 重新读取搜索历史
     */
    public void refreshHistory() {
        // Reads preferences on the calling thread, which must be the main thread for setValue.
        searchHistoryLiveData.setValue(searchRepository.getSearchHistory());
    }

    /**
     * 清空搜索历史
     */
    public void clearHistory() {
        searchRepository.clearSearchHistory();
        // Observers get null, not an empty list, after the history is cleared.
        searchHistoryLiveData.setValue(null);
    }
}
