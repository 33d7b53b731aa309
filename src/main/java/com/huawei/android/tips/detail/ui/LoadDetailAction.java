package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.DetailQuery;
import com.huawei.android.tips.detail.viewmodel.DetailViewModel;

import java.util.function.Consumer;

/**
 * Asks the detail view model to load one web article, by its URL or else by its function number.
 */
public final class LoadDetailAction implements Consumer<DetailViewModel> {
    private final DetailQuery query;

    private final String url;

    private final String funNum;

    public LoadDetailAction(DetailQuery query, String url, String funNum) {
        this.query = query;
        this.url = url;
        this.funNum = funNum;
    }

    @Override
    public void accept(DetailViewModel viewModel) {
        viewModel.loadData(query.toJumpBundle(), url, funNum);
    }
}
