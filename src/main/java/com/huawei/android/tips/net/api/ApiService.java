package com.huawei.android.tips.net.api;

import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.RequestType;
import com.huawei.android.tips.net.ResponseType;
import com.huawei.android.tips.common.data.bean.CheckUpdateReqBean;
import com.huawei.android.tips.net.bean.CheckUpdateRespBean;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 请求接口
 *
 */
public interface ApiService {
    /**
     * 获取分类目录
     *
     * @return 分类目录信息
     */
    @ResponseType(ConvertType.JSON)
    @GET("/emui-tips-service/query/v1/subjects")
    Observable<SubjectsRespBean> getSubjects(@Header("lang") String lang, @Header("emui") String emui,
        @Header("productRegion") String productRegion, @Header("docVersion") String docVersion,
        @Query("start") int start, @Query("size") int size, @Query("domainCode") String domainCode);

    /**
     * 检查资源包是否更新
     *
     * @param checkUpdateReqBean 资源包信息
     * @return 检查是否跟新结果
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/checkUpdate")
    Observable<CheckUpdateRespBean> checkUpdate(@RequestType(ConvertType.JSON) @Body CheckUpdateReqBean checkUpdateReqBean);
}
