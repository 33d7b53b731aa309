package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.me.bean.DeviceProfileBean;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.List;

/**
 * Transfer CardsStatusModel to Observable
 */
public final class CardsReloadMapper implements Function {
    public final DeviceRepository repository;

    public final String prodId;

    public final boolean outJump;

    public final String groupNum;

    public final String userId;

    public final boolean forceReload;

    /**
     * CardsReloadMapper
     *
     * @param repository DeviceRepository
     * @param prodId product ID
     * @param outJump is outjump
     * @param groupNum group number
     * @param userId user_id
     * @param forceReload flag for reload
     */
    public CardsReloadMapper(DeviceRepository repository, String prodId, boolean outJump, String groupNum,
            String userId, boolean forceReload) {
        this.repository = repository;
        this.prodId = prodId;
        this.outJump = outJump;
        this.groupNum = groupNum;
        this.userId = userId;
        this.forceReload = forceReload;
    }

    /**
     * When no retry is needed the model is emitted again as it is. Otherwise one group bean is
     * fetched from the network, and the result feeds refreshCardsStatus.
     */
    @Override
    public Object apply(Object cardsStatus) {
        CardsStatusModel model = (CardsStatusModel) cardsStatus;

        // Check whether model need retry to reload from net
        if (!model.isNeedRetry()) {
            Logger.info("no need to reload from net");

            // no need to reload from net, emit the model as it is
            return new ObservableCreate<>(new CardsStatusSubscribe(model));
        }
        Logger.info("need to reload from net");

        // fetch cards from network
        final List devices = CommonUtils.newArrayList();
        // The request uses the group number from the model, while the final refresh uses the
        // groupNum field.
        String groupNumTemp = model.getGrpModel().getGroupNum();
        devices.add(
                outJump ? DeviceProfileBean.getOutJumpBean(groupNumTemp) : DeviceProfileBean.getKeepLastBean(groupNumTemp));

        // The first argument is true when the model reports no existing group. The response
        // handler receives both the model and prodId.
        return repository.getBatchCards(!model.isGrpExist(), devices)
                .onErrorComplete()
                .map(new CardsBatchResponseHandler(repository, model, prodId))
                .defaultIfEmpty(model)
                .flatMap(status -> repository.refreshCardsStatus(groupNum,
                        userId,
                        forceReload,
                        (CardsStatusModel) status));
    }
}
