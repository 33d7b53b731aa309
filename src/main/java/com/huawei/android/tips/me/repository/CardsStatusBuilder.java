/*
 * Builds a CardsStatusModel from a device entity. It takes the group model from toGrpModel, then
 * the device's cards after loadCards, each converted with toCardModel. The retry flag is cleared
 * only when the device's local cards are full and forceRetry is true; otherwise the model keeps
 * its initial retry flag.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.stream.Collectors;

/**
 * build CardsStatusModel with data
 */
public final class CardsStatusBuilder implements Function {
    /**
     * When true, a device whose local cards are full gets needRetry set to false. When false, the
     * flag is never touched here.
     */
    public final boolean forceRetry;

    /**
     * CardsStatusBuilder
     *
     * @param forceRetry whether full local cards skip the retry
     */
    public CardsStatusBuilder(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }

    @Override
    public Object apply(Object device) {
        CardsStatusModel model = new CardsStatusModel();
        model.setGrpModel(((DeviceEntity) device).toGrpModel());
        ((DeviceEntity) device).loadCards();
        // loadCards must run before this line so that getCards sees the loaded cards rather than
        // whatever the entity held before.
        model.setCards(((DeviceEntity) device).getCards()
                .stream()
                .map(DeviceCardEntity::toCardModel)
                .collect(Collectors.toList()));

        // local cards are full, no need to retry
        if (((DeviceEntity) device).isLocalCardsFull() && forceRetry) {
            // Both conditions are needed: full local cards with forceRetry false, or non-full
            // cards with forceRetry true, leave the flag unchanged.
            model.setNeedRetry(false);
        }
        return model;
    }
}
