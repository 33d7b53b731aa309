/*
 * Consumer that camel-cases each string it receives and adds it to the set given at construction;
 * TipsJsBridge builds its supported-action result this way.
 */
package com.huawei.android.tips.common.jsbridge;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Set;
import java.util.function.Consumer;

public final class CamelNameCollector implements Consumer {
    public final Set names;

    @Override
    public final void accept(Object obj) {
        this.names.add(StringUtils.toCamelCase((String) obj));
    }

    public CamelNameCollector(Set names) {
        this.names = names;
    }
}
