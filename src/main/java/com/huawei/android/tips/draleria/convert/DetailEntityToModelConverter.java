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
        DraleRiaDetailEntity detailModel = (DraleRiaDetailEntity) obj;
        DraleRiaDetailModel detailInfo = new DraleRiaDetailModel();
        // Null input returns an empty DraleRiaDetailModel, never null.
        if (detailModel != null) {
            detailInfo.setDetailId(detailModel.getDetailId());
            detailInfo.setDetailDescription(detailModel.getDetailDescription());
            detailInfo.setDetailPriority(detailModel.getDetailPriority());
            detailInfo.setDetailResourceUrl(detailModel.getDetailResourceUrl());
            detailInfo.setForwardIntent(detailModel.getForwardIntent());
            detailInfo.setDetailTitle(detailModel.getDetailTitle());
        }
        return detailInfo;
    }
}
