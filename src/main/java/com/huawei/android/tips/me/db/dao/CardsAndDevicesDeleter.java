/*
 * Deletes the given cards and then the given devices, all through one session.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;

/**
 * 删除卡片及对应的设备
 *
 */
public final class CardsAndDevicesDeleter implements Runnable {
    public final List<DeviceCardEntity> cards;
    public final AbstractDaoSession session;
    public final List<DeviceEntity> devices;

    /**
     * 构造器
     *
     * @param cards 卡片列表
     * @param session 数据库表session
     * @param devices 设备列表
     */
    public CardsAndDevicesDeleter(List<DeviceCardEntity> cards, AbstractDaoSession session,
            List<DeviceEntity> devices) {
        this.cards = cards;
        this.session = session;
        this.devices = devices;
    }

    @Override
    public void run() {
        // Cards go before devices. Each delete is its own session call, so if one throws, the
        // deletes already done remain unless the caller wraps this in a transaction. A null list
        // throws NullPointerException.
        cards.forEach(session::delete);
        devices.forEach(deviceEntity -> session.delete(deviceEntity));
    }
}
