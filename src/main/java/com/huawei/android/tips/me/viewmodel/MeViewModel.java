package com.huawei.android.tips.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.repository.CardsRepository;
import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * Me tab and the my-devices strip: the signed-in user and the devices stored for him.
 */
public class MeViewModel extends SearchViewModel {
    private final UserLiveData user = new UserLiveData();

    private final MutableLiveData<List<DeviceEntity>> devices = new MutableLiveData<>();

    public MeViewModel(@NonNull Application application) {
        super(application);
    }

    public UserLiveData getUser() {
        return user;
    }

    public MutableLiveData<List<DeviceEntity>> getDevices() {
        return devices;
    }

    /**
     * Asks the account for the user (silently); the repository queries the devices again when the
     * user changed. The stored devices are shown meanwhile.
     */
    public void checkLogin() {
        autoRecyclerDisposable(CardsRepository.getInstance().refreshUser()
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> user.postValue(bean.clone()),
                        throwable -> Logger.error("checkLogin failed: {}", throwable.getClass().getSimpleName())));
        loadDevices();
    }

    /**
     * Shows the devices stored in the database, for every product id of the current user.
     */
    public void loadDevices() {
        autoRecyclerDisposable(CardsRepository.getInstance().loadDevices("")
                .subscribeOn(Schedulers.io())
                .subscribe(devices::postValue,
                        throwable -> Logger.error("loadDevices failed: {}", throwable.getClass().getSimpleName())));
    }

    public void loadLocalDevices() {
        loadDevices();
    }
}
