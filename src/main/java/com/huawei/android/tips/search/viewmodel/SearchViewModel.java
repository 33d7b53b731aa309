package com.huawei.android.tips.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.search.repository.SearchRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Random;

/**
 * ViewModel of the pages that host a search box: it supplies the recommended keyword shown as the
 * search box hint.
 */
public class SearchViewModel extends BaseViewModel {
    private static final Random RANDOM = new Random();

    private final SearchRepository searchRepository = new SearchRepository();

    /**
     * Null until a keyword has been loaded; ClearRecommendKeywords resets it to null.
     */
    private final MutableLiveData<String> recommendKeywordsLiveData = new MutableLiveData<>();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<String> getRecommendKeywordsLiveData() {
        return recommendKeywordsLiveData;
    }

    /**
     * 获取搜索推荐词: one of the server's keywords, picked at random, becomes the hint. An empty
     * answer leaves the hint as it is.
     */
    public void getSearchRecommendKeywords() {
        autoRecyclerDisposable(searchRepository.getSearchRecommendKeywords()
                .filter(keywords -> !keywords.isEmpty())
                .map(SearchViewModel::pickKeyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendKeywordsLiveData::setValue,
                        e -> Logger.warn("search recommend keywords fetch exception")));
    }

    private static String pickKeyword(List<String> keywords) {
        return keywords.get(RANDOM.nextInt(keywords.size()));
    }
}
