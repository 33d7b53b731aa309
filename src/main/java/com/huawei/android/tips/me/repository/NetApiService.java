/*
 * Retrofit interface declaring four POST endpoints, three for device and card batches and one for
 * agreement signing. Each call returns an Observable of the full Response, so callers can check
 * the HTTP status before reading the body.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.net.ConvertType;
import com.huawei.android.tips.net.ResponseType;
import com.huawei.android.tips.me.bean.DevicesBatchReqBean;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;
import com.huawei.android.tips.me.bean.DevicesCardsReqBean;
import com.huawei.android.tips.me.bean.TmsSignRespBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface NetApiService {
    /**
     * The three JSON endpoints take a request bean as the body and share the
     * DevicesCardsBatchRespBean response type.
     */
    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/device/cards/batch")
    Observable<Response<DevicesCardsBatchRespBean>> getBatchCards(@Body DevicesCardsReqBean reqBean);

    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/device/deviceCards")
    Observable<Response<DevicesCardsBatchRespBean>> getBatchDevicesCards(@Body DevicesCardsReqBean reqBean);

    @ResponseType(ConvertType.JSON)
    @POST("/emui-tips-service/query/v1/device/batch")
    Observable<Response<DevicesCardsBatchRespBean>> getDevices(@Body DevicesBatchReqBean reqBean);

    /**
     * Form-encoded: the three fields go into the request body. nsp_svc is declared encoded=true,
     * so Retrofit sends it without URL-encoding, while access_token and request are URL-encoded.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded; charset=UTF-8"})
    @FormUrlEncoded
    @ResponseType(ConvertType.JSON)
    @POST("/agreementservice/user")
    Observable<Response<TmsSignRespBean>> tmsSignReq(@Field(encoded = true, value = "nsp_svc") String nspSvc, @Field("access_token") String accessToken, @Field("request") String tmsReq);
}
