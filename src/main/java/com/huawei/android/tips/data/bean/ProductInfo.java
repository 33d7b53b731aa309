package com.huawei.android.tips.data.bean;

import com.huawei.android.tips.common.utils.DeviceUtils;

/**
 * The device product the reports name (its model, e.g. "NOH-AN00").
 */
public class ProductInfo {
    private final String product;

    public ProductInfo(String product) {
        this.product = product;
    }

    /**
     * The product of this device.
     *
     * @return product info
     */
    public static ProductInfo ofDevice() {
        return new ProductInfo(DeviceUtils.getPhoneModel());
    }

    public String getProduct() {
        return product;
    }
}
