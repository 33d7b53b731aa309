/*
 * Requests the resource for a function number through the API service and returns it as an
 * Observable.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.bean.ResourceReqBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import com.huawei.android.tips.common.data.net.api.ApiService;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;

public class ResourceFetcher {

    /**
     * Gets the resource by funNum
     *
     * @param funNum funNum
     * @return Observable<ResourceRespBean>
     */
    public Observable<ResourceRespBean> fetchResourceByFunNum(String funNum) {
        // An empty funNum is reported as an error Observable rather than a thrown exception, so
        // the caller's error handler sees it on subscription.
        if (StringUtils.isEmpty(funNum)) {
            return new ObservableError<>(Functions.justSupplier(
                new IllegalArgumentException("getResourceByFunNum receive null param")));
        }
        // Only the funNum field of the request body is set.
        ResourceReqBean resourceReqBean = new ResourceReqBean();
        resourceReqBean.setFunNum(funNum);
        try {
            return RetrofitClient.getInstance().create(ApiService.class).getResourceByFunNum(resourceReqBean);
        } catch (IllegalArgumentException exception) {
            Logger.error("get resource by funNum error");
            return new ObservableError<>(Functions.justSupplier(
                new IllegalArgumentException("get resource by funNum error")));
        }
    }
}
