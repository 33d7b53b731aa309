/*
 * Maps a ResTypeBean to a ResourceTypeModel by copying the range, category, name, target activity
 * and code fields. It serves as the mapper in both resource lookups.
 */
package com.huawei.android.tips.common.resource;

import com.huawei.android.tips.common.data.bean.ResourceTypeRespBean;

import java.util.function.Function;

public class ResourceTypeModeConverter implements Function<ResourceTypeRespBean.ResTypeBean, ResourceTypeModel> {
    @Override
    public ResourceTypeModel apply(ResourceTypeRespBean.ResTypeBean resTypeBean) {
        ResourceTypeModel resourceTypeModel = new ResourceTypeModel();
        // A null bean yields a model with every field null rather than a null model, so
        // Optional.map keeps the result present.
        if (resTypeBean != null) {
            resourceTypeModel.setMaxNum(resTypeBean.getMaxNum());
            resourceTypeModel.setMinNum(resTypeBean.getMinNum());
            resourceTypeModel.setResourceCategory(resTypeBean.getResourceCategory());
            resourceTypeModel.setResourceName(resTypeBean.getResourceName());
            resourceTypeModel.setTargetActivity(resTypeBean.getTargetActivity());
            resourceTypeModel.setResourceCode(resTypeBean.getResourceCode());
        }
        return resourceTypeModel;
    }
}
