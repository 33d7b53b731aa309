/*
 * Exposes the card repository to other modules through the DeviceCardProvider interface,
 * registered with ARouter under "/me/provider/devicecard" so it can be looked up by path. Each
 * method delegates to the singleton CardsRepository, mostly adding an RxJava map step that
 * converts repository results into the caller's models. The class holds no state other than the
 * repository reference.
 */
package com.huawei.android.tips.me.repository;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.provider.DeviceCardProvider;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;

import java.util.List;

@Keep
@Route(path = "/me/provider/devicecard")
public class MyDeviceProvider implements DeviceCardProvider {
    /**
     * The same singleton that onOtaUpgrade reaches directly through the holder.
     */
    private final CardsRepository myRepo = CardsRepository.CardsRepositoryHolder.INSTANCE;

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public void onOtaUpgrade() {
        CardsRepository.CardsRepositoryHolder.INSTANCE.clearDeviceCardTable();
    }

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public void init(Context context) {
    }

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public Completable clearInvalidateData() {
        // Returns a lazy Completable: the clean-up in ClearInvalidDevicesSource runs only when
        // subscribed, and again on each new subscription.
        return new CompletableCreate(ClearInvalidDevicesSource.INSTANCE);
    }

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public Observable<List<CardModel>> getCards(@NonNull String prodId) {
        // Loads the cards for one product id and converts each emitted list with CardModelMapper.
        return this.myRepo.getCardsByProdId(prodId).map(CardModelMapper.INSTANCE);
    }

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public Observable<CardsStatusModel> getCards(@NonNull String prodId, boolean clearCache) {
        // clearCache is passed through unchanged; the repository decides what it clears.
        return this.myRepo.getCardsStatus(prodId, clearCache);
    }

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public void markRead(@NonNull String funNum) {
        this.myRepo.markRead(funNum);
    }

    @Override // com.huawei.android.tips.common.provider.DeviceCardProvider
    public Observable<List<String>> getAllGrpId() {
        // When the cached user needs reloading from the network, the user is refreshed first and
        // the device list is loaded only after that emits, through flatMap; otherwise the local
        // list is loaded directly. Both paths pass an empty string to loadDevices.
        if (this.myRepo.getUser().isNeedReloadFromNet()) {
            return this.myRepo.refreshUser().flatMap(bean -> this.myRepo.loadDevices("").map(ProdIdMapper.INSTANCE));
        }
        return this.myRepo.loadDevices("").map(ProdIdMapper2.INSTANCE);
    }
}
