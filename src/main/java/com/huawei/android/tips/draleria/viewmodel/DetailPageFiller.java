/*
 * Copies a card entity's function number, feature title and detail entries into a page model and
 * stamps it with the update time given at construction. The detail view model builds one per load
 * and applies it through Optional.ifPresent.
 */
package com.huawei.android.tips.draleria.viewmodel;

import app.util.CommonUtils;

import com.huawei.android.tips.draleria.convert.DetailEntityToModelConverter;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.model.DetailPageModel;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 将结果填充到页面模型中
 */
public final class DetailPageFiller implements Consumer<DraleRiaCardEntity> {
    public final DraleRiaDetailViewModel viewModel;

    public final long updateTime;

    public final DetailPageModel detailModel;

    @Override
    public void accept(DraleRiaCardEntity cardEntity) {
        detailModel.setFunNum(cardEntity.getFunNum());
        detailModel.setFeatureTitle(cardEntity.getFeatureTitle());
        detailModel.setUpdateTime(updateTime);
        // 设置卡片明细内容
        List<DraleRiaDetailEntity> infos = cardEntity.getDetailInfo();
        // With no detail entries the list is not set on the model, and onDetailLoaded then rejects
        // a model whose detail list is empty.
        if (!CommonUtils.isCollectionEmpty(infos)) {
            detailModel.setDetailInfoList(
                infos.stream().map(new DetailEntityToModelConverter()).collect(Collectors.toList()));
        }
    }

    public DetailPageFiller(DraleRiaDetailViewModel viewModel, long updateTime, DetailPageModel detailModel) {
        this.viewModel = viewModel;
        this.updateTime = updateTime;
        this.detailModel = detailModel;
    }
}
