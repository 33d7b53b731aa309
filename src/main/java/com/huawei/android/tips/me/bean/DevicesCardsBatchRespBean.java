/*
 * Gson target for the batch response. The "cards" and "devices" arrays map to lists of
 * DeviceCardBean and DeviceBean, and either list stays null when its key is absent.
 */
package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DevicesCardsBatchRespBean {
    @SerializedName("cards")
    private List<DeviceCardBean> cards;

    @SerializedName("devices")
    private List<DeviceBean> devices;

    public List<DeviceCardBean> getCards() {
        return cards;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void setCards(List<DeviceCardBean> cards) {
        this.cards = cards;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }
}
