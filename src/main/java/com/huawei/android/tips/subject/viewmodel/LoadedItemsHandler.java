/*
 * Filter predicate that lets the list view model update its paging state from each loaded page;
 * updateLoadState always returns true, so no page is dropped.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;

import java.util.List;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * loaded items handler.
 */
public final class LoadedItemsHandler implements Predicate<List<SubjectItemModel>> {
    public final SubjectListViewModel viewModel;

    public LoadedItemsHandler(SubjectListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean test(List<SubjectItemModel> items) {
        return viewModel.updateLoadState(items);
    }
}
