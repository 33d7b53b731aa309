/*
 * ViewModel base that ties RxJava subscriptions to its own lifetime and exposes a LiveData through
 * which failures are reported to the UI.
 */
package com.huawei.android.tips.common;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.common.model.FailureModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class BaseViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<FailureModel> failureLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Subclasses pass their subscriptions here; each one is disposed when the ViewModel is
     * cleared.
     */
    protected void autoRecyclerDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @NonNull
    public MutableLiveData<FailureModel> getFailureLiveData() {
        return this.failureLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the held items but leaves the container usable, unlike dispose.
        this.disposables.clear();
    }
}
