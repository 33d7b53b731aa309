package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.common.data.dao.BaseDao;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import java.util.Optional;

/**
 * draleria-db接口
 */
public interface DraleRiaDao extends BaseDao {

    /**
     * 设置hicar数据集
     *
     * @param respWrapper hicar实体类包装类
     */
    void setDraleRiaDatas(DraleRiaRespWrapper respWrapper);

    /**
     * 获取hicar数据
     *
     * @return 封装hicar数据
     */
    Optional<DraleRiaCommonEntity> getDraleRiaRespEntity();

    /**
     * 更新指定的卡片信息
     *
     * @param cardData 卡片
     */
    void updateCard(DraleRiaCardEntity cardData);

    /**
     * 获取指定的卡片
     *
     * @param cardNum 卡片功能编号
     */
    Optional<DraleRiaCardEntity> getCardByFunNum(String cardNum);

    /**
     * 删除无效数据
     */
    void delOtaChangeData();

    /**
     * 删除过期数据
     */
    void deleteOldData();
}
