/*
 * For each product id it is given, reads that product's cards through the device DAO and stores
 * them in a shared map for later comparison.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 收集产品号对应卡片，以备后续比较操作
 *
 */
public final class CardsCollector implements Consumer<String> {
    public final DeviceDaoImpl dao;
    public final Map<String, List<DeviceCardEntity>> result;

    /**
     * 自带构造器
     *
     * @param dao 本类依赖的device dao
     * @param result 暂存结果的map
     */
    public CardsCollector(DeviceDaoImpl dao, Map<String, List<DeviceCardEntity>> result) {
        this.dao = dao;
        this.result = result;
    }

    @Override
    public void accept(String prodId) {
        List<DeviceCardEntity> cardList = this.dao.getCards(prodId);
        // put replaces any list already stored for the same product id, so repeating an id keeps
        // only the latest read.
        this.result.put(prodId, cardList);
    }
}
