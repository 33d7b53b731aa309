/*
 * Retrofit declarations of the content service's endpoints, each a path under /emui-tips-service.
 * Every method is tagged to read its reply as JSON, and every POST body is tagged to be written as
 * JSON. Replies come back as RxJava streams: most methods return an Observable, and one returns a
 * Single.
 */
package com.huawei.android.tips.common.data.net.api;

import com.huawei.android.tips.common.data.bean.BannersRespBean;
import com.huawei.android.tips.common.data.bean.CardsReqBean;
import com.huawei.android.tips.common.data.bean.CardsRespBean;
import com.huawei.android.tips.common.data.bean.CheckUpdateReqBean;
import com.huawei.android.tips.common.data.bean.CheckUpdateRespBean;
import com.huawei.android.tips.common.data.bean.CommentTagsRespBean;
import com.huawei.android.tips.common.data.bean.IntentRespBean;
import com.huawei.android.tips.common.data.bean.ReferenceReqBean;
import com.huawei.android.tips.common.data.bean.ReferenceRespBean;
import com.huawei.android.tips.common.data.bean.ResourceReqBatchBean;
import com.huawei.android.tips.common.data.bean.ResourceReqBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBatchBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import com.huawei.android.tips.common.data.bean.ResourceTypeReqBean;
import com.huawei.android.tips.common.data.bean.ResourceTypeRespBean;
import com.huawei.android.tips.common.data.bean.ShareShortUrlReqBean;
import com.huawei.android.tips.common.data.bean.ShareShortUrlRespBean;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.RequestType;
import com.huawei.android.tips.net.ResponseType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The content service's queries. Language, region and versions are added as headers by
 * CheckUpdateInterceptor after the check for updates.
 */
public interface ApiService {
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/checkUpdate")
    Observable<CheckUpdateRespBean> checkUpdate(@RequestType(ConvertType.JSON) @Body CheckUpdateReqBean reqBean);

    /**
     * The only Single here, so a subscriber gets exactly one response or one error rather than a
     * stream.
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/getResourceType")
    Single<ResourceTypeRespBean> getResourceType(@RequestType(ConvertType.JSON) @Body ResourceTypeReqBean reqBean);

    /**
     * Takes no arguments at all, so the request carries only what interceptors add.
     */
    @ResponseType(ConvertType.JSON)
    @GET("/emui-tips-service/query/v1/banners")
    Observable<BannersRespBean> getBanners();

    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/getCards")
    Observable<CardsRespBean> getCards(@RequestType(ConvertType.JSON) @Body CardsReqBean reqBean);

    /**
     * Sends start, size and domainCode as query parameters; its result beans can feed
     * SubjectEntity's bean constructor together with the same domainCode.
     */
    @ResponseType(ConvertType.JSON)
    @GET("/emui-tips-service/query/v1/subjects")
    Observable<SubjectsRespBean> getSubjects(@Query("start") int start, @Query("size") int size,
        @Query("domainCode") String domainCode);

    /**
     * This method and the next share one Java name and differ only in body type. This one posts a
     * single request bean to getResourceByFunNum.
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/getResourceByFunNum")
    Observable<ResourceRespBean> getResourceByFunNum(@RequestType(ConvertType.JSON) @Body ResourceReqBean reqBean);

    /**
     * Overload for the batch bean; it posts to the plural getResourceByFunNums path, and the
     * compiler picks it by argument type.
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/getResourceByFunNums")
    Observable<ResourceRespBatchBean> getResourceByFunNum(
        @RequestType(ConvertType.JSON) @Body ResourceReqBatchBean reqBean);

    /**
     * The only endpoint under the share path rather than query.
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/share/v1/shortUrl")
    Observable<ShareShortUrlRespBean> getShortUrl(@RequestType(ConvertType.JSON) @Body ShareShortUrlReqBean reqBean);

    /**
     * Sends funNum as a query parameter on a GET, not in a JSON body.
     */
    @ResponseType(ConvertType.JSON)
    @GET("/emui-tips-service/query/v1/commentTags")
    Observable<CommentTagsRespBean> getCommentTags(@Query("funNum") String funNum);

    @ResponseType(ConvertType.JSON)
    @GET("/emui-tips-service/query/v1/intents")
    Observable<IntentRespBean> getIntents();

    /**
     * Posts a JSON request bean and expects a JSON reference response.
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/references")
    Observable<ReferenceRespBean> getReferences(@RequestType(ConvertType.JSON) @Body ReferenceReqBean reqBean);
}
