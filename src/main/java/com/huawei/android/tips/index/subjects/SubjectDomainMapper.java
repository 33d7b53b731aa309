package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import java.util.function.Function;

/**
 * Lambda 表达式实现
 * <p>maps a subject domain entity from the local database to a subject domain model</p>
 */
public final class SubjectDomainMapper implements Function {
    public final SubjectsViewModel viewModel;

    public SubjectDomainMapper(SubjectsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object obj) {
        // The input must be a SubjectDomainEntity, or the cast throws ClassCastException. The
        // default-select flag is copied exactly as stored.
        SubjectDomainEntity entity = (SubjectDomainEntity) obj;
        return new SubjectDomainModel(entity.getDomainName(), entity.getDomainCode(), entity.getIsDefaultSelect());
    }
}
