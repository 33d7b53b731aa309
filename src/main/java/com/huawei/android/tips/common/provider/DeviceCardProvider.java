/*
 * Declares, as an ARouter provider interface, the card services for other devices. Cards are keyed
 * by a product id and fetched either as a plain list or wrapped with their retry status. They are
 * marked read per product id, and stale data is cleared through a Completable.
 */
package com.huawei.android.tips.common.provider;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.model.CardsStatusModel;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * The cards of the user's other devices, as the me module keeps them.
 */
public interface DeviceCardProvider extends IProvider {
    void onOtaUpgrade();

    Completable clearInvalidateData();

    Observable<List<CardModel>> getCards(@NonNull String prodId);

    Observable<CardsStatusModel> getCards(@NonNull String prodId, boolean clearCache);

    void markRead(@NonNull String prodId);

    Observable<List<String>> getAllGrpId();
}
