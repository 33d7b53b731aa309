/*
 * Copies a card entity's fields one by one into a fresh CardModel, serving as a Function that maps
 * card entities to models.
 */
package com.huawei.android.tips.detail.viewmodel.convert;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.model.CardModel;

import java.util.function.Function;

/**
 * entity convert to model for card
 */
public class CardEntityConvert2CardModel implements Function<CardEntity, CardModel> {
    @NonNull
    @Override
    public CardModel apply(CardEntity entity) {
        // Each call builds a new model, so no model is shared between entities.
        CardModel model = new CardModel();
        // A null entity still yields a non-null, empty model, which keeps the NonNull contract of
        // apply.
        if (entity == null) {
            return model;
        }
        model.setAppName(entity.getAppName());
        model.setCardId(entity.getCardId());
        model.setCdnUrl(entity.getCdnUrl());
        model.setFunNum(entity.getFunNum());
        model.setHtmlZipPath(entity.getHtmlZipPath());
        model.setPublishTime(entity.getPublishTime());
        model.setTitle(entity.getTitle());
        model.setWeight(entity.getWeight());
        model.setZipPath(entity.getZipPath());
        model.setNew(entity.getIsNew());
        return model;
    }
}
