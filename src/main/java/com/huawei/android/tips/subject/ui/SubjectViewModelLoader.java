package com.huawei.android.tips.subject.ui;

import com.huawei.android.tips.subject.viewmodel.SubjectViewModel;

import java.util.function.Consumer;

/**
 * Loads the subject domains (and caches the default subjects) of the subjects tab.
 */
public final class SubjectViewModelLoader implements Consumer<SubjectViewModel> {
    public static final SubjectViewModelLoader INSTANCE = new SubjectViewModelLoader();

    private SubjectViewModelLoader() {
    }

    @Override
    public void accept(SubjectViewModel viewModel) {
        viewModel.loadSubjectDomainsAndCacheDefaultSubjects();
    }
}
