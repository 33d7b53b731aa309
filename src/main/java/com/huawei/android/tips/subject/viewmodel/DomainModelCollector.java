/*
 * Turns each domain entity it is handed into a SubjectDomainModel and appends it to a list owned
 * by the caller, so repeated forEach calls fill that list in iteration order.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import java.util.List;
import java.util.function.Consumer;

/**
 * 专题域名实体收集器
 *
 */
public final class DomainModelCollector implements Consumer<SubjectDomainEntity> {
    /**
     * This is the caller's own list, changed in place; callers read their results from their own
     * reference.
     */
    public final List<SubjectDomainModel> target;

    public DomainModelCollector(final List<SubjectDomainModel> target) {
        this.target = target;
    }

    @Override
    public void accept(SubjectDomainEntity subjectDomainEntity) {
        // Copies only the name, code and default-select flag, in that constructor order.
        this.target.add(new SubjectDomainModel(
                subjectDomainEntity.getDomainName(),
                subjectDomainEntity.getDomainCode(),
                subjectDomainEntity.getIsDefaultSelect()));
    }
}
