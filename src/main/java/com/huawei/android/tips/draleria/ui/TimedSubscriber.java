/*
 * Stateless consumer, shared through INSTANCE, that starts a subscription for a view model. It
 * builds an Observable from CarAttributesSource and fails it with a timeout error if no item
 * arrives within 15 seconds of subscribing or of the previous item. Items go to
 * DraleRiaTypeConsumer and errors, including that timeout, go to CarTypeErrorConsumer; both are
 * bound to the same view model.
 */
package com.huawei.android.tips.draleria.ui;

import io.reactivex.rxjava3.internal.functions.Functions;

import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class TimedSubscriber implements Consumer<DraleRiaIndexViewModel> {
  public static final TimedSubscriber INSTANCE = new TimedSubscriber();

  private TimedSubscriber() {}

  @Override
    public void accept(DraleRiaIndexViewModel viewModel) {
    // 以 CarAttributesSource 为数据源创建 Observable 并订阅结果
    new ObservableCreate<>(CarAttributesSource.INSTANCE)
        .timeout(15L, TimeUnit.SECONDS)
        .subscribe(new DraleRiaTypeConsumer(viewModel), new CarTypeErrorConsumer(viewModel), Functions.EMPTY_ACTION);
  }
}
