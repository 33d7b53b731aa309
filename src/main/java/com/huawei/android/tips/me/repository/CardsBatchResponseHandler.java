package com.huawei.android.tips.me.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;

import retrofit2.Response;

/**
 * Returns the same CardsStatusModel it was given. A retry is needed for a null response or status
 * 429 or 590. For any other status, retry is cleared, and cards are saved only when the call
 * succeeded with a non-empty card list.
 */
public final class CardsBatchResponseHandler implements io.reactivex.rxjava3.functions.Function {
    public final DeviceRepository legalStore;
    public final CardsStatusModel cardsStatus;
    public final String deviceKey;

    @Override
    public final Object apply(Object obj) {
        DeviceRepository cardsRepository = this.legalStore;
        CardsStatusModel cardsStatusModel = this.cardsStatus;
        String deviceKey = this.deviceKey;
        Response response = (Response) obj;
        if (response != null) {
            int status = response.code();
            // 429 and 590 mean the server asks for a retry later
            if (status != 429 && status != 590) {
                cardsStatusModel.setNeedRetry(false);
                if (!response.isSuccessful() || response.body() == null || CommonUtils.isCollectionEmpty(((DevicesCardsBatchRespBean) response.body()).getCards())) {
                    return cardsStatusModel;
                }
                cardsRepository.saveDevicesAndCards((DevicesCardsBatchRespBean) response.body(), deviceKey, false);
                return cardsStatusModel;
            }
        }
        cardsStatusModel.setNeedRetry(true);
        return cardsStatusModel;
    }

    public CardsBatchResponseHandler(DeviceRepository cardsRepository, CardsStatusModel cardsStatusModel, String deviceKey) {
        this.legalStore = cardsRepository;
        this.cardsStatus = cardsStatusModel;
        this.deviceKey = deviceKey;
    }

}
