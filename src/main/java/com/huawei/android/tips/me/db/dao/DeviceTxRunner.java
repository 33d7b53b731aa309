package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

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
    public final List<DeviceEntity> devices;

    /**
     * 构造器
     *
     * @param dao Device数据库代理
     * @param map 设备与卡片对应的map
     * @param devices 设备列表
     */
    public DeviceTxRunner(DeviceDaoImpl dao, Map<String, List<DeviceCardEntity>> map, List<DeviceEntity> devices) {
        this.dao = dao;
        this.map = map;
        this.devices = devices;
    }

    @Override
    public void accept(AbstractDaoSession t) {
        // Delete and add run in one transaction, so an exception inside DelAndAddTask leaves
        // neither applied. The same session is passed to the task.
        t.runInTx(new AddCardsTask(dao, map, t, devices));
    }
}
