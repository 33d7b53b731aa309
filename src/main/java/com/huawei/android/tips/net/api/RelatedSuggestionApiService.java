/*
 * Declares the Retrofit call that posts a RelatedSuggestionReqBean to the getResourceReference
 * query path and returns the decoded RelatedSuggestionRespBean wrapped in i.
 */
package com.huawei.android.tips.net.api;

import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.RequestType;
import com.huawei.android.tips.net.ResponseType;
import com.huawei.android.tips.net.bean.RelatedSuggestionReqBean;
import com.huawei.android.tips.net.bean.RelatedSuggestionRespBean;

import io.reactivex.i;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation, and because the path starts with a slash it resolves from
 * the host root rather than from the path of the base URL.
 */
public interface RelatedSuggestionApiService {
    /**
     * 获取相关建议接口
     * @param relatedSuggestionReqBean 请求体
     * @return RelatedSuggestionRespBean
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/getResourceReference")
    i<RelatedSuggestionRespBean> getRelatedSuggestion(
        @RequestType(ConvertType.JSON) @Body RelatedSuggestionReqBean relatedSuggestionReqBean);
}
