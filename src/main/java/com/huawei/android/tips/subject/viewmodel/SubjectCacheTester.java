/*
 * Filter predicate that hands each remote response to the list view model for caching;
 * cacheSubjects always returns true, so every response passes on to mapping.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * 测试是否缓存服务号列表数据
 *
 */
public final class SubjectCacheTester implements Predicate<SubjectsRespBean> {
    public final SubjectListViewModel viewModel;

    public final String subjectCode;

    public SubjectCacheTester(SubjectListViewModel viewModel, String subjectCode) {
        this.viewModel = viewModel;
        this.subjectCode = subjectCode;
    }

    @Override
    public boolean test(SubjectsRespBean respBean) {
        return viewModel.cacheSubjects(subjectCode, respBean);
    }
}
