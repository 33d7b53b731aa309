/*
 * Singleton mapper that turns database subject entities into item models one to one, keeping their
 * order.
 */
package com.huawei.android.tips.subject.viewmodel;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.entity.SubjectEntity;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

/**
 * Subject entity mapper.
 */
public final class SubjectEntityMapper implements Function<List<SubjectEntity>, List<SubjectItemModel>> {
    public static final SubjectEntityMapper INSTANCE = new SubjectEntityMapper();

    private SubjectEntityMapper() {
    }

    @Override
    public List<SubjectItemModel> apply(List<SubjectEntity> subjectEntities) {
        // Each call builds a fresh list, so an empty input gives an empty list, while a null input
        // throws when the loop iterates it.
        List<SubjectItemModel> subjectItems = CommonUtils.newArrayList();
        for (SubjectEntity subjectEntity : subjectEntities) {
            SubjectItemModel itemModel = new SubjectItemModel(subjectEntity);
            subjectItems.add(itemModel);
        }
        return subjectItems;
    }
}
