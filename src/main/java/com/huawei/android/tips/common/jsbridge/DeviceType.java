package com.huawei.android.tips.common.jsbridge;

import com.huawei.android.tips.base.utils.StringUtils;

/**
 * Kind of device, as the page is told it.
 */
public enum DeviceType {
    SMART_PHONE,
    FOLDABLE_PHONE,
    TABLET,
    UNKNOWN;

    public String camelName() {
        return StringUtils.toCamelCase(this.name());
    }
}
