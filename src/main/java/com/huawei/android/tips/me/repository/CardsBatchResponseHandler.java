/*
 * Turns the HTTP response of a batch devices-and-cards request into the shared CardsStatusModel,
 * as an RxJava mapping function. A null response, or status 429 or 590, marks the model for retry.
 * Any other status clears the retry flag. Only a successful response whose body has a non-empty
 * card list is saved through the repository under the stored uid hash. The same model instance is
 * returned in every case.
 */
package com.huawei.android.tips.me.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;

import retrofit2.Response;

public final class CardsBatchResponseHandler implements io.reactivex.rxjava3.functions.Function {
    public final DeviceRepository repository;
    public final CardsStatusModel cardsStatus;
    public final String uidHash;

    @Override
    public final Object apply(Object obj) {
        CardsStatusModel cardsStatusModel = this.cardsStatus;
        Response response = (Response) obj;
        if (response != null) {
            int status = response.code();
            // 429 and 590 mean the server asks for a retry later
            if (status != 429 && status != 590) {
                cardsStatusModel.setNeedRetry(false);
                // A failed status, a missing body or an empty card list leaves stored data
                // untouched, and the retry flag stays false.
                if (!response.isSuccessful() || response.body() == null || CommonUtils.isCollectionEmpty(((DevicesCardsBatchRespBean) response.body()).getCards())) {
                    return cardsStatusModel;
                }
                this.repository.saveDevicesAndCards((DevicesCardsBatchRespBean) response.body(), uidHash, false);
                return cardsStatusModel;
            }
        }
        // Reached only for a null response or for status 429 or 590.
        cardsStatusModel.setNeedRetry(true);
        return cardsStatusModel;
    }

    public CardsBatchResponseHandler(DeviceRepository repository, CardsStatusModel cardsStatusModel, String uidHash) {
        this.repository = repository;
        this.cardsStatus = cardsStatusModel;
        this.uidHash = uidHash;
    }

}
