/*
 * Maps a list of domain entities to a new list of domain models, one per entity, by running a
 * DomainModelCollector over the input.
 */
package com.huawei.android.tips.subject.viewmodel;

import app.util.CommonUtils;

import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * SubjectDomainEntity 转 SubjectDomainModel
 *
 */
public final class SubjectDomainMapper implements Function<List<SubjectDomainEntity>, List<SubjectDomainModel>> {
    public static final SubjectDomainMapper INSTANCE = new SubjectDomainMapper();

    @Override
    public List<SubjectDomainModel> apply(List<SubjectDomainEntity> entities) {
        // A fresh list is built on every call, so the result never shares storage with the input.
        List<SubjectDomainModel> models = CommonUtils.newArrayList();
        // When the input is reported empty, the new list is returned with nothing added; for two
        // entities A and B the result holds two models in the order A, B.
        if (!CommonUtils.isCollectionEmpty(entities)) {
            entities.forEach(new DomainModelCollector(models));
        }
        return models;
    }

    private SubjectDomainMapper() {
    }
}
