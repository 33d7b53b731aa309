/*
 * Turns a DraleRiaGroupEntity into a DraleRiaGroupModel. It first copies the group's own fields,
 * then rebuilds the card list as new card models, and inside each card rebuilds its detail list as
 * new detail models. The work is two nested loops, group cards and then card details, and both
 * keep the entity lists' order. No state is shared between calls, so one instance can be reused.
 */
package com.huawei.android.tips.draleria.convert;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;
import com.huawei.android.tips.draleria.model.DraleRiaCardModel;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;
import com.huawei.android.tips.draleria.model.DraleRiaGroupModel;

import java.util.List;
import java.util.function.Function;

/**
 * hicar实体转化为模型工具
 */
public class GroupEntityToModelConverter implements Function<Object, DraleRiaGroupModel> {
    @Override
    public DraleRiaGroupModel apply(Object obj) {
        // This is a raw Function, so the caller must pass a DraleRiaGroupEntity; any other type
        // throws ClassCastException here.
        DraleRiaGroupEntity groupEntity = (DraleRiaGroupEntity) obj;
        DraleRiaGroupModel groupModel = new DraleRiaGroupModel();
        // A null entity is only logged; the returned model keeps its default fields, and setCards
        // is never called on it.
        if (groupEntity == null) {
            Logger.info("DraleRiaBeanToModel:null param.");
        } else {
            groupModel.setWeight(groupEntity.getWeight());
            groupModel.setCardTotal(groupEntity.getCardTotal());
            groupModel.setShowType(groupEntity.getShowType());
            groupModel.setGroupNum(groupEntity.getGroupNum());
            groupModel.setGroupIcon(groupEntity.getGroupIcon());
            groupModel.setGroupName(groupEntity.getGroupName());

            List<DraleRiaCardEntity> cardEntityList = groupEntity.getCards();
            // A fresh list is built even when the entity has no cards, so the model always gets a
            // list of its own rather than the entity's list.
            List<DraleRiaCardModel> cardModelList = CommonUtils.newArrayList();
            if (!CommonUtils.isCollectionEmpty(cardEntityList)) {
                for (DraleRiaCardEntity cardEntity : cardEntityList) {
                    DraleRiaCardModel cardModel = new DraleRiaCardModel();
                    cardModel.setFeatureImageUrl(cardEntity.getFeatureImageUrl());
                    cardModel.setFeatureSubTitle(cardEntity.getFeatureSubTitle());
                    cardModel.setFeatureTitle(cardEntity.getFeatureTitle());
                    cardModel.setFeatureWeight(cardEntity.getFeatureWeight());
                    cardModel.setFunNum(cardEntity.getFunNum());
                    cardModel.setOngoingIcon(cardEntity.getOngoingIcon());
                    cardModel.setOngoingTitle(cardEntity.getOngoingTitle());
                    cardModel.setOngoingSubTitle(cardEntity.getOngoingSubTitle());

                    List<DraleRiaDetailEntity> detailEntityList = cardEntity.getDetailInfo();
                    // Each detail is copied field by field, the same six fields
                    // DetailEntityToModelConverter copies, but without its per-element null check.
                    List<DraleRiaDetailModel> detailModelList = CommonUtils.newArrayList();
                    if (!CommonUtils.isCollectionEmpty(detailEntityList)) {
                        for (DraleRiaDetailEntity detailEntity : detailEntityList) {
                            // modelList 添加数据
                            DraleRiaDetailModel detailModel = new DraleRiaDetailModel();
                            detailModel.setForwardIntent(detailEntity.getForwardIntent());
                            detailModel.setDetailDescription(detailEntity.getDetailDescription());
                            detailModel.setDetailPriority(detailEntity.getDetailPriority());
                            detailModel.setDetailTitle(detailEntity.getDetailTitle());
                            detailModel.setDetailResourceUrl(detailEntity.getDetailResourceUrl());
                            detailModel.setDetailId(detailEntity.getDetailId());
                            detailModelList.add(detailModel);
                        }
                    }
                    // Every card model gets a detail list, and that list is empty when the entity
                    // had no details.
                    cardModel.setDetailInfo(detailModelList);
                    // 添加数据
                    cardModelList.add(cardModel);
                }
            }
            // The card list is set whenever the entity is non-null, even when it is empty.
            groupModel.setCards(cardModelList);
        }
        return groupModel;
    }
}
