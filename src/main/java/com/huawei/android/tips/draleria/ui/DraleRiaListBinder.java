/*
 * Holds an index activity and an item list, and when given a DraleRiaIndexViewModel asks that view
 * model to load group icons for those items.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;

import java.util.List;
import java.util.function.Consumer;

public final class DraleRiaListBinder implements Consumer<DraleRiaIndexViewModel> {
    public final DraleRiaIndexActivity activity;
    /**
     * A raw List that is passed unchanged to loadGroupIcons; its element type is not checked here.
     */
    public final List items;

    public DraleRiaListBinder(DraleRiaIndexActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void accept(DraleRiaIndexViewModel draleRiaIndexViewModel) {
        draleRiaIndexViewModel.loadGroupIcons(this.activity, this.items);
    }
}
