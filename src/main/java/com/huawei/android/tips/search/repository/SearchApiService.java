package com.huawei.android.tips.search.repository;

import com.huawei.android.tips.search.bean.HotTopicsRespBean;
import com.huawei.android.tips.search.bean.SearchKeywordsRespBean;
import com.huawei.android.tips.search.bean.SearchReqBean;
import com.huawei.android.tips.search.bean.SearchResultBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 搜索请求接口
 */
public interface SearchApiService {
    /**
     * 获取搜索推荐词
     *
     * @param lang 语言
     * @return 推荐词
     */
    @GET("/emui-tips-service/query/v1/search/keywords")
    Observable<SearchKeywordsRespBean> getRecommendKeywords(@Query("lang") String lang);

    /**
     * 获取热门话题
     *
     * @param lang 语言
     * @return 热门话题
     */
    @GET("/emui-tips-service/query/v1/search/hotTopics")
    Observable<HotTopicsRespBean> getHotTopics(@Query("lang") String lang);

    /**
     * 搜索
     *
     * @param reqBean 关键字、分页和过滤条件
     * @return 一页搜索结果
     */
    @POST("/emui-tips-service/query/v1/search")
    Observable<SearchResultBean> search(@Body SearchReqBean reqBean);
}
