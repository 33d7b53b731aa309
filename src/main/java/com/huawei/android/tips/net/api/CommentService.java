package com.huawei.android.tips.net.api;

import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.ResponseType;
import com.huawei.android.tips.common.data.bean.CommentTagsRespBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * 标签接口
 *
 */
public interface CommentService {
    /**
     * 获取标签列表
     *
     * @param headerMap 请求头
     * @param funNum 功能编号
     * @return 标签列表
     */
    @ResponseType(ConvertType.JSON)
    @GET("/emui-tips-service/query/v1/comment-tags")
    Observable<CommentTagsRespBean> getCommentTags(@HeaderMap Map<String, String> headerMap, @Query("funNum") String funNum);
}
