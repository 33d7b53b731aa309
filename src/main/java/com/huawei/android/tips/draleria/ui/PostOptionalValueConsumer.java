package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.viewmodel.DraleRiaDetailViewModel;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Unwraps the optional and passes its value to postValue on the detail live data; an empty optional
 * throws NoSuchElementException.
 */
public final class PostOptionalValueConsumer implements Consumer<DraleRiaDetailViewModel> {
    public final Optional value;

    public PostOptionalValueConsumer(Optional value) {
        this.value = value;
    }

    @Override
    public final void accept(DraleRiaDetailViewModel draleRiaDetailViewModel) {
        ((androidx.lifecycle.MutableLiveData) draleRiaDetailViewModel.getDetail()).postValue(this.value.get());
    }
}
