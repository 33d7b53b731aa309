/*
 * Builds a new DetailPageModel from a DraleRiaCardModel by copying its title, function number and
 * detail list, and stamps it with the update time fixed at construction. A null card yields an
 * empty model, not null.
 */
package com.huawei.android.tips.draleria.convert;

import com.huawei.android.tips.draleria.model.DetailPageModel;
import com.huawei.android.tips.draleria.model.DraleRiaCardModel;

import java.util.function.Function;

/**
 * 将复合卡片转换为复合卡片详情页信息类
 */
public class CardToDetailPageConverter implements Function<DraleRiaCardModel, DetailPageModel> {
    private long updateTime;

    public CardToDetailPageConverter(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public DetailPageModel apply(DraleRiaCardModel cardModel) {
        DetailPageModel detailPageModel = new DetailPageModel();
        if (cardModel == null) {
            return detailPageModel;
        }
        detailPageModel.setFeatureTitle(cardModel.getFeatureTitle());
        detailPageModel.setFunNum(cardModel.getFunNum());
        detailPageModel.setDetailInfoList(cardModel.getDetailInfo());
        // Every model made by one converter instance carries this same update time, whatever card
        // is passed in.
        detailPageModel.setUpdateTime(updateTime);
        return detailPageModel;
    }
}
