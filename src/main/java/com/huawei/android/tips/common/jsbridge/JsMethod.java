package com.huawei.android.tips.common.jsbridge;

import com.huawei.android.tips.base.utils.StringUtils;

/**
 * Methods of the page's tipsSdk that the app calls by name.
 */
public enum JsMethod {
    ;

    public String camelName() {
        return StringUtils.toCamelCase(this.name());
    }
}
