/*
 * Converts a DeviceCardBean into a DeviceCardEntity keyed by the card's own prodId and tagged with
 * the language current when apply runs, for use in stream map steps.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.bean.DeviceCardBean;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Function;

public final class DeviceCardEntityMapper implements Function {
    public static final DeviceCardEntityMapper INSTANCE = new DeviceCardEntityMapper();

    private DeviceCardEntityMapper() {
    }

    @Override
    public final Object apply(Object card) {
        return new DeviceCardEntity((DeviceCardBean) card, ((DeviceCardBean) card).getProdId(), LocaleUtils.getLanguage());
    }
}
