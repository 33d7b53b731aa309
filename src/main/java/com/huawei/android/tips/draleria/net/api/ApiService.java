package com.huawei.android.tips.draleria.net.api;

import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.ResponseType;
import com.huawei.android.tips.draleria.net.bean.DraleRiaTipsReqBean;
import com.huawei.android.tips.draleria.net.bean.DraleRiaTipsRespBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit API接口
 */
public interface ApiService {
    /**
     * getDraleRiaTips()接口的请求路径
     */
    String PATH_GET_DRALERIA_TIPS = "/emui-tips-service/query/v1/queryDraleRiaCards";

    /**
     * 发送getDraleRiaTips()接口参数
     *
     * @param request getDraleRiaTips接口hicar请求参数
     * @return draleria rxjava信息流
     */
    @POST(PATH_GET_DRALERIA_TIPS)
    @ResponseType(ConvertType.JSON)
    Observable<DraleRiaTipsRespBean> getDraleRiaTips(@Body DraleRiaTipsReqBean request);
}
