/*
 * Resolves a function number to its resource-type rule and exposes single fields of it, each with
 * a fixed fallback. Lookups try the rules cached from the server first and fall back to the
 * bundled assets rules. fetchResourceTypeMapping refreshes that cache asynchronously on the io
 * scheduler and runs its callback only after a successful store.
 */
package com.huawei.android.tips.common.resource;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.ResourceTypeReqBean;
import com.huawei.android.tips.common.data.bean.ResourceTypeRespBean;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Optional;

public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private static final String RESOURCE_TYPE_DEVICE_ID = "00E";

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    private Optional<ResourceTypeModel> getResourceTypeMappingFromAssets(String funNum) {
        return ResourceTypeMappingAssets.getResourceType(funNum).map(new ResourceTypeModeConverter());
    }

    private Optional<ResourceTypeModel> getResourceTypeMappingFromCache(String funNum) {
        return ResourceTypeMappingCache.getResourceType(funNum).map(new ResourceTypeModeConverter());
    }

    /**
     * On failure, only a log line is written, runnable is not run, and the previous cache stays in
     * place. No observeOn is applied, so runnable runs on the thread that delivered the result,
     * not the main thread.
     */
    public void fetchResourceTypeMapping(Runnable runnable) {
        RetrofitClient.getClient().getApi(ApiService.class)
                .getResourceType(new ResourceTypeReqBean(RESOURCE_TYPE_DEVICE_ID)).subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<ResourceTypeRespBean>() {

            @Override
            public void onError(Throwable throwable) {
                Logger.error("resourceTypeMapping load failed");
            }

            @Override
            public void onSuccess(ResourceTypeRespBean resourceTypeRespBean) {
                Logger.info("resourceTypeMapping request success");
                ResourceTypeMappingCache.cacheResourceTypeMapping(resourceTypeRespBean);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Each getter falls back when funNum is empty or no rule matches: DETAIL here, INVALID for
     * category, an empty code, and INVALID for the name.
     */
    @NonNull
    public ResourceActivityTarget getResourceActivity(String funNum) {
        return getResourceTypeMode(funNum).map(ResourceTypeModel::getTargetActivity).orElse(ResourceActivityTarget.DETAIL);
    }

    @NonNull
    public String getResourceCategory(String funNum) {
        return getResourceTypeMode(funNum).map(ResourceTypeModel::getResourceCategory).orElse(ResourceType.INVALID);
    }

    @NonNull
    public String getResourceCode(String funNum) {
        return getResourceTypeMode(funNum).map(ResourceTypeModel::getResourceCode).orElse(StringUtils.empty());
    }

    @NonNull
    public String getResourceType(String funNum) {
        return getResourceTypeMode(funNum).map(ResourceTypeModel::getResourceName).orElse(ResourceType.INVALID);
    }

    /**
     * The cache wins over assets even when both would match, and an empty funNum returns empty
     * without touching either source. Because Optional.map turns a null field into empty, the
     * getters above also fall back when the matched rule lacks that field.
     */
    @NonNull
    public Optional<ResourceTypeModel> getResourceTypeMode(String funNum) {
        if (StringUtils.isEmpty(funNum)) {
            return Optional.empty();
        }
        Optional<ResourceTypeModel> resourceTypeMappingFromCache = getResourceTypeMappingFromCache(funNum);
        return resourceTypeMappingFromCache.isPresent() ? resourceTypeMappingFromCache : getResourceTypeMappingFromAssets(funNum);
    }

    public boolean isCached() {
        return ResourceTypeMappingCache.isCached();
    }
}
