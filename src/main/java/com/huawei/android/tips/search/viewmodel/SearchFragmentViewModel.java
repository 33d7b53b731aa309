package com.huawei.android.tips.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.BaseViewModel;

/**
 * ViewModel of the search container fragment; its children load their own data.
 */
public class SearchFragmentViewModel extends BaseViewModel {
    public SearchFragmentViewModel(@NonNull Application application) {
        super(application);
    }
}
