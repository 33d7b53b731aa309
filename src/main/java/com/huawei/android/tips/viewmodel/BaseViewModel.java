/*
 * Base for these view models: it collects their Rx subscriptions and disposes them together when
 * the view model is cleared.
 */
package com.huawei.android.tips.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.huawei.android.tips.model.LoadDataFailureModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * base view model
 *
 */
public abstract class BaseViewModel extends AndroidViewModel {
    /**
     * Subclasses add to it only through addDisposable; clear() disposes every added subscription
     * and leaves the container usable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<LoadDataFailureModel> loadDataFailure = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    protected final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @NonNull
    public final MutableLiveData<LoadDataFailureModel> getLoadDataFailure() {
        return loadDataFailure;
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        // Ends every subscription added through addDisposable, so pending results no longer reach
        // their callbacks.
        disposables.clear();
    }
}
