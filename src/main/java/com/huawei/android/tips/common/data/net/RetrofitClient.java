/*
 * Builds one shared Retrofit instance on a configured OkHttp client and hands out API interface
 * implementations created from it. The single RetrofitClient is constructed eagerly when the class
 * loads, and its constructor finishes all network setup, so every accessor returns a ready object.
 * getClient, getInstance and getRetrofit all return that same instance, and create forwards to
 * getApi, which stores created services in a map keyed by the interface's simple name.
 */
package com.huawei.android.tips.common.data.net;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.data.net.converter.MultifunctionConverterFactory;
import com.huawei.android.tips.common.data.net.interceptor.CheckUpdateInterceptor;
import com.huawei.android.tips.common.data.net.interceptor.DefaultInterceptor;
import com.huawei.android.tips.common.data.net.interceptor.GrsInitInterceptor;
import com.huawei.android.tips.common.data.net.interceptor.MoreBaseUrlInterceptor;
import com.huawei.android.tips.common.data.net.listener.NetReportListener;
import com.huawei.android.tips.common.data.net.utils.OkHttpUtils;
import com.huawei.android.tips.common.grs.TipsGrsManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * web api 接口请求封装工具类
 *
 */
public final class RetrofitClient {
    private static final Object LOCK = new Object();

    private static final RetrofitClient RETROFIT_CLIENT = new RetrofitClient();

    /**
     * Caps each complete call, from connecting through reading the response body, at 8 seconds.
     */
    private static final int CALL_TIMEOUT_SECONDS = 8;

    /**
     * 缓存对象
     */
    private Map<String, Object> serviceMap = CollectionUtils.newMap();

    /**
     * 用于构建api对象
     */
    private Retrofit retrofit;

    private RetrofitClient() {
        initImp();
    }

    /**
     * 获取RetrofitClient实例
     *
     * @return RETROFIT_CLIENT 实例
     */
    public static RetrofitClient getClient() {
        return RETROFIT_CLIENT;
    }

    public static RetrofitClient getInstance() {
        return RETROFIT_CLIENT;
    }

    public static RetrofitClient getRetrofit() {
        return RETROFIT_CLIENT;
    }

    public <T> T create(@NonNull Class<T> serviceClass) throws IllegalArgumentException {
        return getApi(serviceClass);
    }

    /**
     * 初始化Retrofit实例
     */
    private void initImp() {
        OkHttpClient.Builder clientBuilder = OkHttpUtils.newOkHttpClientBuilder();
        // OkHttp runs application interceptors in the order they are added, so GrsInitInterceptor
        // sees each request first and DefaultInterceptor last before it goes to the network.
        clientBuilder.callTimeout(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new GrsInitInterceptor())
                .addInterceptor(new MoreBaseUrlInterceptor())
                .addInterceptor(new CheckUpdateInterceptor())
                .addInterceptor(new DefaultInterceptor())
                .eventListenerFactory(NetReportListener.EVENT_LISTENER_FACTORY_API);

        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit needs a base URL at build time, and the synchronous RxJava3 adapter runs each
        // call on the subscribing thread instead of scheduling it elsewhere.
        builder.baseUrl(TipsGrsManager.DEFAULT_API_BASE_URL)
                .client(client)
                .addConverterFactory(MultifunctionConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous());

        retrofit = builder.build();

    }

    /**
     * 获取API实体对象, api的实现类会通过动态代理的方式创建
     *
     * @param serviceClass api的类<br>
     * @param <T>          api的类
     * @return api接口实现的动态代理对象
     * @throws IllegalArgumentException 参数错误异常
     */
    public <T> T getApi(@NonNull Class<? extends T> serviceClass) throws IllegalArgumentException {
        if (serviceClass == null) {
            throw new IllegalArgumentException("serviceClass can't no be null.");
        }
        final String simpleName = serviceClass.getSimpleName();
        // A cached object is reused only when its runtime class is exactly serviceClass; otherwise
        // a new one is created under LOCK and overwrites the entry, and interfaces with the same
        // simple name from different packages share one key.
        Object object = serviceMap.get(simpleName);
        if (object != null) {
            if (object.getClass() == serviceClass) {
                return (T) object;
            }
        }

        synchronized (LOCK) {
            T api = retrofit.create(serviceClass);
            serviceMap.put(simpleName, api);
            return api;
        }
    }
}
