/*
 * Eagerly built singleton that owns one Retrofit instance for the reporter base URL read from tips
 * properties, and hands out API service implementations. The OkHttp client uses 15-second read,
 * write and connect timeouts, the default interceptor and a custom hostname check. Responses go
 * through MultifunctionConverterFactory, and service methods can return RxJava 3 types through the
 * call adapter.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.data.net.converter.MultifunctionConverterFactory;
import com.huawei.android.tips.common.data.net.interceptor.DefaultInterceptor;
import com.huawei.android.tips.common.net.http.client.HttpClientConfig;
import com.huawei.android.tips.common.utils.PropertyUtils;

import app.util.CommonUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求工具类
 */
public class RetrofitClient {
    private static final Object LOCK = new Object();
    private static final RetrofitClient INSTANCE = new RetrofitClient();
    /**
     * Service objects keyed by the interface's simple name rather than its full name.
     */
    private final Map<String, Object> serviceCache = CommonUtils.newHashMap();
    private Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient.Builder builder = CommonUtils.createOkHttpBuilder();
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.addInterceptor(new DefaultInterceptor());
        builder.hostnameVerifier(HttpClientConfig::verifyHostname);
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(PropertyUtils.getFromTipsProperties("TMS_REPORTER_URL"));
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(new MultifunctionConverterFactory());
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        // Built once in the constructor and shared by every service that getService creates.
        retrofit = retrofitBuilder.build();
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    /**
     * 获取API接口
     *
     * @param classType 接口类
     * @param <T>       接口类型
     * @return 接口
     * @throws IllegalArgumentException 非法参数异常
     */
    public <T> T getService(Class<? extends T> classType) throws IllegalArgumentException {
        String className = classType.getSimpleName();
        Object object = serviceCache.get(className);
        // A new service is created when nothing is cached under the name or when the cached
        // object's class differs from classType; otherwise the cached object is returned.
        if (object == null || !Objects.equals(object.getClass(), classType)) {
            // Creation and the cache write happen together under LOCK.
            synchronized (LOCK) {
                object = retrofit.create(classType);
                serviceCache.put(className, object);
            }
        }
        return (T) object;
    }
}
