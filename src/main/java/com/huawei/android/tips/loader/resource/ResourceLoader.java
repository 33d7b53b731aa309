package com.huawei.android.tips.loader.resource;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import com.huawei.android.tips.common.data.repository.ResourceRepository;
import com.huawei.android.tips.utils.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Looks up a page of the content service by its function number (the service's resource query).
 */
public final class ResourceLoader {
    private static final String TAG = "ResourceLoader";

    private ResourceLoader() {
    }

    /**
     * A page found by its function number.
     */
    public static final class ResourceData {
        private final String title;

        private final String url;

        ResourceData(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Address of the page: the resource's target URL, or its content path on the service.
         *
         * @return URL, null when the resource has none
         */
        public String getUrl() {
            return url;
        }

        static ResourceData of(ResourceRespBean bean) {
            String url = bean.getTargetUrl();
            if (StringUtils.isBlank(url) && !StringUtils.isBlank(bean.getCdnUrl())) {
                url = CommonConfig.getBaseUrl() + bean.getCdnUrl();
            }
            return new ResourceData(bean.getTitle(), StringUtils.isBlank(url) ? null : url);
        }
    }

    /**
     * Queries the page in the background; the handler reads the answer there (null when the query
     * failed) and tells whether it was usable.
     *
     * @param funNum  function number
     * @param handler reads the answer
     * @return the handler's result, completed on the main thread (false on failure)
     */
    public static CompletableFuture<Boolean> queryByFunNum(String funNum, Function<ResourceData, Boolean> handler) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        new ResourceRepository().getResourceByFunNum(funNum)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .map(bean -> Boolean.TRUE.equals(handler.apply(ResourceData.of(bean))))
                .onErrorReturn(error -> {
                    LogUtils.w(TAG, "resource query failed: " + error.getClass().getSimpleName());
                    return Boolean.TRUE.equals(handler.apply(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(future::complete, future::completeExceptionally);
        return future;
    }
}
