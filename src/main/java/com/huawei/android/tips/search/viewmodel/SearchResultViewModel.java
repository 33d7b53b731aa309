package com.huawei.android.tips.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.search.bean.SearchResultBean;
import com.huawei.android.tips.search.repository.SearchRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * ViewModel of a search result page: loads the results page by page.
 */
public class SearchResultViewModel extends BaseViewModel {
    /**
     * Failure code of a search request, as SearchResultListFragment reads it.
     */
    public static final int WHAT_SEARCH_FAILED = 51;

    /**
     * Results asked for per page.
     */
    public static final int PAGE_SIZE = 20;

    private final SearchRepository searchRepository = new SearchRepository();

    private final MutableLiveData<SearchResultBean> resultsLiveData = new MutableLiveData<>();

    private Disposable pending;

    public SearchResultViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<SearchResultBean> getResultsLiveData() {
        return resultsLiveData;
    }

    /**
     * 搜索一页结果. A request still running is dropped, so only the latest keyword answers.
     *
     * @param keyword 关键字
     * @param onlyDevice only results of the given products
     * @param exclusions product ids that filter the results, or null
     * @param offset number of results already shown; 0 for a new search
     */
    public void search(String keyword, boolean onlyDevice, List<String> exclusions, int offset) {
        if (pending != null && !pending.isDisposed()) {
            pending.dispose();
        }
        pending = searchRepository.search(keyword, onlyDevice, exclusions, offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultsLiveData::setValue, e -> {
                    Logger.warn("search results fetch exception");
                    getFailureLiveData().setValue(new FailureModel(WHAT_SEARCH_FAILED));
                });
        autoRecyclerDisposable(pending);
    }
}
