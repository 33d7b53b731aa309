/*
 * Feeds the device screen. loadDevices reads the current user's stored devices on an IO thread
 * into the devices LiveData. requestAuth re-checks the user's consent once and, when it is agreed,
 * broadcasts message 9 on TipsBus instead of loading directly. Both subscriptions are handed to
 * autoRecyclerDisposable, and a failure is only logged, so the LiveData keeps what it had.
 */
package com.huawei.android.tips.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.repository.CardsRepository;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device screen (/me/activity/device): the stored devices of the current user.
 */
public class DeviceViewModel extends BaseViewModel {
    private final MutableLiveData<List<DeviceEntity>> devices = new MutableLiveData<>();

    private final DeviceStateHelper stateHelper = new DeviceStateHelper();

    public DeviceViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<DeviceEntity>> getDevices() {
        return devices;
    }

    public DeviceStateHelper getStateHelper() {
        return stateHelper;
    }

    public void loadDevices() {
        // postValue is used because the repository emits on an IO thread. Observers get the list
        // later on the main thread, and a failed load leaves the last list in place.
        autoRecyclerDisposable(CardsRepository.getInstance().loadDevices("")
                .subscribeOn(Schedulers.io())
                .subscribe(devices::postValue,
                        throwable -> Logger.error("loadDevices failed: {}", throwable.getClass().getSimpleName())));
    }

    /**
     * Checks the user's consent once more; when it is agreed the screens are told (message 9) and
     * load their devices.
     */
    public void requestAuth() {
        autoRecyclerDisposable(CardsRepository.getInstance().checkAuthOnce(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(agreed -> {
                    // A null answer counts as not agreed, the same as false.
                    if (Boolean.TRUE.equals(agreed)) {
                        TipsBus.getInstance().post(new BusMsg(9, true));
                    } else {
                        Logger.warn("user not agreed, no devices");
                    }
                }, throwable -> Logger.error("requestAuth failed: {}", throwable.getClass().getSimpleName())));
    }
}
