/*
 * Converts a network reference bean into a database ReferenceEntity. It serializes the bean to
 * JSON and parses that JSON as the entity class, so fields line up by their JSON names.
 * ReferenceRepository.cacheReference applies it to the first reference of a response.
 */
package com.huawei.android.tips.detail.repository;

import com.google.gson.JsonParseException;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.bean.ReferenceRespBean;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity;

import java.util.function.Function;

/**
 * 将引用响应适配成引用实体
 *
 */
public final class ReferenceEntityConverter implements Function<ReferenceRespBean.ReferenceBean, ReferenceEntity> {
    private final ReferenceRepository owner;

    /**
     * 构造适配器
     *
     * @param owner 引用库的引用
     */
    public ReferenceEntityConverter(ReferenceRepository owner) {
        this.owner = owner;
    }

    @Override
    public ReferenceEntity apply(ReferenceRespBean.ReferenceBean bean) {
        try {
            // The JSON round trip copies every field whose name both classes share. Entity fields
            // with no match in the bean keep their default values.
            String referenceJson = JsonUtils.toJsonString(bean);
            return JsonUtils.getGson().fromJson(referenceJson, ReferenceEntity.class);
        } catch (JsonParseException e) {
            Logger.errorWithArgs("convert to ReferenceEntity failed.{}", e.getClass().getSimpleName());
            return new ReferenceEntity();
        }
    }
}
