/*
 * Holds the server-provided resource-type rules both in memory and in permanent shared preferences
 * under resource_type_mapping. cacheResourceTypeMapping replaces both copies. A lookup loads the
 * stored JSON on first use and picks the first matching rule, as the assets holder does.
 */
package com.huawei.android.tips.common.resource;

import android.text.TextUtils;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.common.data.bean.ResourceTypeRespBean;
import com.huawei.android.tips.common.utils.SpUtils;

import java.util.Collection;
import java.util.Optional;

class ResourceTypeMappingCache {
    private static final String SP_CACHE_NAME = "resource_type_mapping";
    /**
     * Null until a response is cached here or the stored JSON parses.
     */
    private static ResourceTypeRespBean resourceTypeRespBean;

    private ResourceTypeMappingCache() {
    }

    /**
     * A null response is ignored, so the previous rules stay in effect.
     */
    static void cacheResourceTypeMapping(ResourceTypeRespBean respBean) {
        if (respBean != null) {
            resourceTypeRespBean = respBean;
            PrefsEditor editorPermanent = SpUtils.getEditorPermanent();
            editorPermanent.put(SP_CACHE_NAME, JsonUtils.toJson(resourceTypeRespBean));
            editorPermanent.apply();
        }
    }

    /**
     * Unlike the assets lookup, this one does not reject an empty funNum; the predicate then
     * returns false for every rule.
     */
    static Optional<ResourceTypeRespBean.ResTypeBean> getResourceType(String funNum) {
        if (resourceTypeRespBean == null) {
            loadSpFile();
        }
        ResourceTypeRespBean respBean = resourceTypeRespBean;
        if (respBean == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(respBean.getResType()).map(Collection::stream)
                .flatMap(stream -> stream.filter(new FunNumMappingPredicate(funNum)).findFirst());
    }

    /**
     * Checks the stored JSON rather than the in-memory copy, so a mapping stored by an earlier run
     * also counts.
     */
    static boolean isCached() {
        return !TextUtils.isEmpty(SpUtils.getQueryPermanent().getString(SP_CACHE_NAME));
    }

    private static void loadSpFile() {
        String json = SpUtils.getQueryPermanent().getString(SP_CACHE_NAME);
        if (!TextUtils.isEmpty(json)) {
            resourceTypeRespBean = JsonUtils.fromJson(json, ResourceTypeRespBean.class).orElse(null);
        }
    }
}
