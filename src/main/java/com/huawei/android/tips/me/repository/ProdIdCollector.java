/*
 * Reads the prodId entry from each map it receives. When that entry is a non-blank string, it
 * appends a new device profile bean for it to a caller-owned list.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.bean.DeviceProfileBean;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Collect product id
 */
public final class ProdIdCollector implements Consumer {
    public final List profiles;

    /**
     * ProdIdCollector
     *
     * @param profiles device profile list
     */
    public ProdIdCollector(List profiles) {
        this.profiles = profiles;
    }

    @Override
    public void accept(Object map) {
        // A missing key gives the empty string, which the blank check below then drops.
        Object prodId = ((Map) map).getOrDefault("prodId", "");
        // Non-string values are ignored, e.g. a prodId of 123 adds nothing.
        if (prodId instanceof String) {
            String id = String.valueOf(prodId);
            if (!StringUtils.isBlank(id)) {
                profiles.add(new DeviceProfileBean(id));
            }
        }
    }
}
