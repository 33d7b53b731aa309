package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 在事务中删除并添加设备与卡片
 *
 */
public final class DeviceTxRunner implements Consumer<AbstractDaoSession> {
    public final DeviceDaoImpl dao;
    public final Map<String, List<DeviceCardEntity>> map;
    public final List<DeviceCardEntity> cards;

    /**
     * 构造器
     *
     * @param dao Device数据库代理
     * @param map 设备与卡片对应的map
     * @param cards 卡片列表
     */
    public DeviceTxRunner(DeviceDaoImpl dao, Map<String, List<DeviceCardEntity>> map, List<DeviceCardEntity> cards) {
        this.dao = dao;
        this.map = map;
        this.cards = cards;
    }

    @Override
    public void accept(AbstractDaoSession session) {
        // Delete and add run in one transaction, so an exception inside AddCardsTask leaves
        // neither applied. The same session is passed to the task.
        session.runInTx(new AddCardsTask(dao, map, session, cards));
    }
}
