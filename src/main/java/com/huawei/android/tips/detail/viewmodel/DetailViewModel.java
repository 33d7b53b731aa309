/*
 * View model for the detail page of a single resource: it decides where the page URL comes from,
 * publishes it as a DetailModel, and reports push clicks. A URL passed in is published at once.
 * Otherwise the card number is resolved over the network through ResourceRepository, with the
 * loading state toggled around the request. Failures go to the inherited failure LiveData. The
 * missing-number path and both network outcomes report to the bd and ha reporters whenever the
 * bundle carries a push type.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import com.huawei.android.tips.common.data.repository.ResourceRepository;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.detail.model.DetailModel;

import io.reactivex.rxjava3.core.Observable;

/**
 * 卡片详情
 *
 */
public class DetailViewModel extends BaseCommentViewModel {
    private ResourceRepository resourceRepository = new ResourceRepository();

    private MutableLiveData<DetailModel> detailLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public DetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Maps the response into a DetailModel with its title, CDN URL and resource type; the card
     * number comes from the argument rather than the response.
     */
    private Observable<DetailModel> getDataFromNet(@NonNull String funcNum) {
        return resourceRepository.getResourceByFunNum(funcNum)
                // 使用响应数据组装页面使用的数据
                .map((Function<ResourceRespBean, DetailModel>) resourceRespBean -> {
                    DetailModel detailModel = new DetailModel();
                    detailModel.setTitle(resourceRespBean.getTitle());
                    detailModel.setFunNum(funcNum);
                    detailModel.setCdnUrl(resourceRespBean.getCdnUrl());
                    detailModel.setResourceType(resourceRespBean.getResourceType());
                    return detailModel;
                });
    }

    private void reportPushInvoke(JumpBundle jumpBundle, String funNum, String openType,
            boolean isExist) {
        if (jumpBundle == null) {
            return;
        }
        String pushType = jumpBundle.getString("pushType");
        if (StringUtils.isEmpty(pushType)) {
            return;
        }
        String jumpType = jumpBundle.getString("openType");
        // An empty open type from the caller falls back to the bundle's openType extra; the
        // failure paths pass an empty string, so they always report the bundle's value.
        if (StringUtils.isEmpty(openType)) {
            openType = jumpType;
        }

        int type = jumpBundle.getType();
        Reporter.bd(BdEventType.PUSH_CLICK)
                .putId(funNum)
                .putType(String.valueOf(type))
                .putPushType(pushType)
                .putOpenType(openType)
                .putIsExist(isExist)
                .report();

        Reporter.ha(HaEventType.PUSH_CLICK)
                .putType(String.valueOf(type))
                .putOpenType(openType)
                .putPushType(pushType)
                .putIsExist(isExist)
                .putId(funNum)
                .report();
    }

    /**
     * 获取卡片详情LiveData
     *
     * @return 卡片详情LiveData
     */
    public MutableLiveData<DetailModel> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * 根据参数加载资源数据
     *
     * @param jumpBundle 跳转详情数据包
     * @param cdnUrl 详情Url
     * @param funcNum 卡片编号
     */
    public void loadData(JumpBundle jumpBundle, String cdnUrl, String funcNum) {
        // There are three outcomes: a non-empty cdnUrl is posted directly, with no loading state
        // and no report; an empty card number posts a default failure; otherwise the network query
        // runs.
        DetailModel detailModel = new DetailModel();
        // 跳转传入cdnUrl，直接加载url
        if (!StringUtils.isEmpty(cdnUrl)) {
            detailModel.setFunNum(funcNum);
            detailModel.setCdnUrl(cdnUrl);
            getDetailLiveData().postValue(detailModel);
            return;
        }

        // 没有cdnUrl，根据funcNum去后台异步查询
        if (StringUtils.isEmpty(funcNum)) {
            getFailureLiveData().postValue(new FailureModel());
            // This path reports isExist as true even though no data was loaded.
            reportPushInvoke(jumpBundle, funcNum, "", true);
            return;
        }

        // Loading is set to true before the subscription and back to false in both callbacks, so
        // observers see true and then false for each request.
        getLoadingLiveData().postValue(true);
        autoRecyclerDisposable(getDataFromNet(funcNum).subscribeOn(Schedulers.io()).subscribe((Consumer<DetailModel>) loadedModel -> {
            getLoadingLiveData().postValue(false);
            getDetailLiveData().postValue(loadedModel);
            // On success, the open type comes from ResourceManager for this card number.
            reportPushInvoke(jumpBundle, funcNum, ResourceManager.getInstance()
                    .getResourceCode(funcNum), true);
        }, (Consumer<Throwable>) e -> {
            Logger.warn("query url failed");
            getLoadingLiveData().postValue(false);
            // Network failures post WHAT_REQUEST_FAILED, unlike the default failure used for a
            // missing card number.
            getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
            reportPushInvoke(jumpBundle, funcNum, "", false);
        }));
    }
}
