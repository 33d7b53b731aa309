package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

/**
 * Request body of the device cards queries (deviceCards, cards batch): the product ids whose
 * devices and cards are asked for.
 */
@Keep
public class DevicesCardsReqBean extends DevicesBatchReqBean {
}
