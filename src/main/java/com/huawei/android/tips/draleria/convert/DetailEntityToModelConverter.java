package com.huawei.android.tips.draleria.convert;

import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;

import java.util.function.Function;

/**
 * 将复合卡详情实体转化为模型类工具
 */
public class DetailEntityToModelConverter implements Function<Object, DraleRiaDetailModel> {
    @Override
    public DraleRiaDetailModel apply(Object obj) {
        // Any argument that is not a DraleRiaDetailEntity fails here with ClassCastException; null
        // passes the cast.
        DraleRiaDetailEntity detailEntity = (DraleRiaDetailEntity) obj;
        DraleRiaDetailModel detailInfo = new DraleRiaDetailModel();
        // Null input returns an empty DraleRiaDetailModel, never null.
        if (detailEntity != null) {
            detailInfo.setDetailId(detailEntity.getDetailId());
            detailInfo.setDetailDescription(detailEntity.getDetailDescription());
            detailInfo.setDetailPriority(detailEntity.getDetailPriority());
            detailInfo.setDetailResourceUrl(detailEntity.getDetailResourceUrl());
            detailInfo.setForwardIntent(detailEntity.getForwardIntent());
            detailInfo.setDetailTitle(detailEntity.getDetailTitle());
        }
        return detailInfo;
    }
}
