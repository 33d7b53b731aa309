/*
 * Holds one string and, when given a DraleRiaDetailViewModel, has it load detail for that string
 * through loadDetail.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.viewmodel.DraleRiaDetailViewModel;

import java.util.function.Consumer;

public final class SetStringConsumer implements Consumer<DraleRiaDetailViewModel> {
    public final String text;

    public SetStringConsumer(String text) {
        this.text = text;
    }

    @Override
    public final void accept(DraleRiaDetailViewModel draleRiaDetailViewModel) {
        draleRiaDetailViewModel.loadDetail(this.text);
    }
}
