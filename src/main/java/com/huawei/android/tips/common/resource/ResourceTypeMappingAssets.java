/*
 * Supplies the resource-type rules bundled in the resource_type.json asset, which is loaded on the
 * first lookup and then kept for the life of the process. A lookup returns the first rule, in file
 * order, that FunNumMappingPredicate accepts for the function number.
 */
package com.huawei.android.tips.common.resource;

import android.text.TextUtils;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.data.bean.ResourceTypeRespBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Optional;

class ResourceTypeMappingAssets {
    private static final Object LOAD_FILE_LOCK = new Object();
    private static final String RESOURCE_TYPE_JSON_FILE_NAME = "resource_type.json";
    /**
     * volatile, so the unlocked null checks outside loadAssetsFile see a bean published by another
     * thread.
     */
    private static volatile ResourceTypeRespBean resourceTypeRespBean;

    private ResourceTypeMappingAssets() {
    }

    static Optional<ResourceTypeRespBean.ResTypeBean> getResourceType(String funNum) {
        if (TextUtils.isEmpty(funNum)) {
            return Optional.empty();
        }
        // If a load fails, the field stays null and the next lookup tries the read again.
        if (resourceTypeRespBean == null) {
            loadAssetsFile();
        }
        // Copied to a local, so the null check and the stream use the same reference.
        ResourceTypeRespBean respBean = resourceTypeRespBean;
        if (respBean == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(respBean.getResType()).map(Collection::stream)
                .flatMap(stream -> stream.filter(new FunNumMappingPredicate(funNum)).findFirst());
    }

    private static void loadAssetsFile() {
        synchronized (LOAD_FILE_LOCK) {
            // Checked again, because another thread may have loaded the file while this one waited
            // for the lock.
            if (resourceTypeRespBean == null) {
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        AppGlobal.getContext().getAssets().open(RESOURCE_TYPE_JSON_FILE_NAME), StandardCharsets.UTF_8))) {
                    StringBuilder content = StringUtils.newStringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Each line is trimmed and joined with no separator, so whitespace around
                        // line breaks is dropped before parsing.
                        content.append(line.trim());
                    }
                    resourceTypeRespBean = JsonUtils.fromJson(content.toString(), ResourceTypeRespBean.class).orElse(null);
                } catch (IOException e) {
                    Logger.error("assets resource type load failed");
                }
            }
        }
    }
}
