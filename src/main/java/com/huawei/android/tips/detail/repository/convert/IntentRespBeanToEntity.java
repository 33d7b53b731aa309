/*
 * Builds a stored intent entity from one intent bean in a response, copying its intent fields and
 * stamping the cloud EMUI value from the config.
 */
package com.huawei.android.tips.detail.repository.convert;

import com.huawei.android.tips.common.data.bean.IntentRespBean;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.entity.IntentEntity;

import java.util.function.Function;

public class IntentRespBeanToEntity implements Function<IntentRespBean.IntentBean, IntentEntity> {

    @Override
    public IntentEntity apply(IntentRespBean.IntentBean source) {
        IntentEntity intentEntity = new IntentEntity();
        // A null source still returns a new, blank entity, without the EMUI stamp.
        if (source == null) {
            return intentEntity;
        }
        intentEntity.setEmui(ConfigUtils.getConfig().getCloudEmui());
        intentEntity.setIntentNum(source.getIntentNum());
        intentEntity.setForwardIntent(source.getForwardIntent());
        // The forward app name is stored in the entity's package-name field.
        intentEntity.setPackageName(source.getForwardAppName());
        return intentEntity;
    }

}
