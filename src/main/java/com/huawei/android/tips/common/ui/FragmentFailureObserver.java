/*
 * Observes a LiveData of failure models and hands each non-null one to the fragment's failure
 * handler. The fragment is held for as long as this observer is registered.
 */
package com.huawei.android.tips.common.ui;

import androidx.lifecycle.Observer;

import com.huawei.android.tips.common.model.FailureModel;

/**
 * Passes the view model's failures to the fragment.
 */
public final class FragmentFailureObserver implements Observer<FailureModel> {
    private final BaseFragment<?> fragment;

    public FragmentFailureObserver(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(FailureModel failureModel) {
        if (failureModel != null) {
            fragment.onViewModelFailure(failureModel);
        }
    }
}
