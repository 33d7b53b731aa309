/*
 * View model for device-customized cards: it asks the optional DeviceCardProvider for the cards of
 * a product id, publishes their status model, and marks single cards as read. Both operations do
 * nothing when no provider is registered, and oversea builds get an immediate coded failure
 * instead of a query.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.utils.AppInfoUtils;

/**
 * 设备定制卡ViewModel
 *
 */
public class DeviceCardViewModel extends BaseViewModel {
    private MutableLiveData<CardsStatusModel> deviceCardsLiveData;

    public DeviceCardViewModel(@NonNull Application application) {
        super(application);
        deviceCardsLiveData = new MutableLiveData<>();
    }

    /**
     * 清除设备定制小卡点击状态
     *
     * @param funcNum 卡片编号
     */
    public void clearRetDot(String funcNum) {
        // An empty card number is ignored, and the call does nothing when there is no provider.
        if (StringUtils.isEmpty(funcNum)) {
            return;
        }
        ProviderRouter.getDeviceCardProvider()
                .ifPresent(provider -> provider.markRead(funcNum));
    }

    public MutableLiveData<CardsStatusModel> getDeviceCardsLiveData() {
        return deviceCardsLiveData;
    }

    /**
     * 根据ProdId，获取设备定制小卡
     *
     * @param prodId 产品id
     * @param isAlive 是否处于活动状态
     */
    public void loadDeviceCardsByProdId(String prodId, boolean isAlive) {
        // An empty product id posts a default failure; an oversea app posts WHAT_REQUEST_FAILED
        // and never queries the provider.
        if (StringUtils.isEmpty(prodId)) {
            getFailureLiveData().postValue(new FailureModel());
            return;
        }

        if (AppInfoUtils.isOverseaApp()) {
            getFailureLiveData().postValue(new FailureModel(BaseCommentViewModel.WHAT_REQUEST_FAILED));
            return;
        }

        // With no provider, neither a result nor a failure is posted, so observers get no
        // callback.
        ProviderRouter.getDeviceCardProvider()
                .ifPresent(provider -> {
                    autoRecyclerDisposable(provider.getCards(prodId, isAlive)
                            .subscribeOn(Schedulers.io())
                            .subscribe((Consumer<CardsStatusModel>) cardsStatusModel -> {
                                getDeviceCardsLiveData().postValue(cardsStatusModel);
                            }, (Consumer<Throwable>) e -> {
                                // The failure code depends on isAlive: true gives
                                // WHAT_REQUEST_FAILED and false gives a default FailureModel, so
                                // the screen can react differently.
                                if (isAlive) {
                                    getFailureLiveData().postValue(new FailureModel(
                                            BaseCommentViewModel.WHAT_REQUEST_FAILED));
                                } else {
                                    getFailureLiveData().postValue(new FailureModel());
                                }
                                Logger.warn("query device card list failed");
                            }));
                });
    }
}
