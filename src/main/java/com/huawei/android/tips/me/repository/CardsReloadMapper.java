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

    public final String uidHash;

    public final boolean outJump;

    public final String queryUid;

    public final String prodId;

    public final boolean forceReload;

    /**
     * CardsReloadMapper
     *
     * @param repository DeviceRepository
     * @param uidHash uid hash
     * @param outJump is outjump
     * @param queryUid uid hash of the local lookup, empty on an out jump
     * @param prodId product ID
     * @param forceReload flag for reload
     */
    public CardsReloadMapper(DeviceRepository repository, String uidHash, boolean outJump, String queryUid,
            String prodId, boolean forceReload) {
        this.repository = repository;
        this.uidHash = uidHash;
        this.outJump = outJump;
        this.queryUid = queryUid;
        this.prodId = prodId;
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
        final List profiles = CommonUtils.newArrayList();
        // The request uses the group number from the model, while the final refresh uses the
        // prodId field.
        String modelGroupNum = model.getGrpModel().getGroupNum();
        profiles.add(
                outJump ? DeviceProfileBean.getOutJumpBean(modelGroupNum) : DeviceProfileBean.getKeepLastBean(modelGroupNum));

        // The first argument is true when the model reports no existing group. The response
        // handler receives both the model and the uid hash.
        return repository.getBatchCards(!model.isGrpExist(), profiles)
                .onErrorComplete()
                .map(new CardsBatchResponseHandler(repository, model, uidHash))
                .defaultIfEmpty(model)
                .flatMap(status -> repository.refreshCardsStatus(queryUid,
                        prodId,
                        forceReload,
                        (CardsStatusModel) status));
    }
}
