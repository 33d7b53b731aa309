package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.bean.DeviceBean;
import com.huawei.android.tips.me.db.DeviceFromType;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.function.Function;

/**
 * map DeviceBean to DeviceEntity
 */
public final class DeviceToEntityMapper implements Function {
    public final String uidHash;

    /**
     * DeviceToEntityMapper
     *
     * @param uidHash uid hash
     */
    public DeviceToEntityMapper(String uidHash) {
        this.uidHash = uidHash;
    }

    /**
     * Any other from type, including null, stores the entity under "noUser" instead of uidHash.
     * The locale is taken for each mapped bean.
     */
    @Override
    public Object apply(Object bean) {
        // only profile devices are stored for the user
        return new DeviceEntity((DeviceBean) bean,
                ((DeviceBean) bean).getFromType() == DeviceFromType.PROFILE ? uidHash : "noUser",
                LocaleUtils.getLanguage());
    }
}
