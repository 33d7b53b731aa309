/*
 * Builds server requests for resource information keyed by function number, for a single number or
 * for a batch. Each overload rejects unusable input with an error Observable carrying
 * IllegalArgumentException. Otherwise it wraps the input in its request bean and passes it to the
 * ApiService from RetrofitClient, returning that call's Observable.
 */
package com.huawei.android.tips.common.data.repository;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.ResourceReqBatchBean;
import com.huawei.android.tips.common.data.bean.ResourceReqBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBatchBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 请求资源的仓库
 *
 */
public class ResourceRepository {
    /**
     * 根据单个功能编号{@link String}获取资源信息
     *
     * @param funNum 功能编号
     * @return 资源实体信息 {@link ResourceRespBean} 对象
     */
    public Observable<ResourceRespBean> getResourceByFunNum(String funNum) {
        // Blank input never reaches the network. Subscribers get onError instead of an empty
        // stream, unlike ShareRepository.
        if (StringUtils.isBlank(funNum)) {
            return Observable.error(new IllegalArgumentException("getResourceByFunNum receive null param"));
        }
        ResourceReqBean resReq = new ResourceReqBean();
        resReq.setFunNum(funNum);

        return RetrofitClient.getClient().getApi(ApiService.class).getResourceByFunNum(resReq);
    }

    /**
     * 根据批量功能编号{@link String}获取资源相信息
     *
     * @param funNumList 批量功能号
     * @return 资源实体信息 {@link ResourceRespBatchBean} 对象
     */
    public Observable<ResourceRespBatchBean> getResourceByFunNum(List<String> funNumList) {
        // Null or empty lists are refused the same way. The list is otherwise sent as given, so
        // blank entries inside it are not filtered out here.
        if (CollectionUtils.isEmpty(funNumList)) {
            return Observable.error(new IllegalArgumentException("getResourceByFunNum receive null param"));
        }
        ResourceReqBatchBean resReq = new ResourceReqBatchBean();
        resReq.setFunNum(funNumList);

        return RetrofitClient.getClient().getApi(ApiService.class).getResourceByFunNum(resReq);
    }
}
