/*
 * Stateless consumer, shared through INSTANCE, that sets a page indicator to INVISIBLE, which
 * hides it but keeps its space in the layout.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import com.huawei.android.tips.draleria.indicator.DraleRiaPageIndicator;

import java.util.function.Consumer;

// 隐藏页面指示器
public final class PageIndicatorHider implements Consumer<DraleRiaPageIndicator> {
  // 单例实例
  public static final PageIndicatorHider INSTANCE = new PageIndicatorHider();

  private PageIndicatorHider() {}

  @Override
  public void accept(DraleRiaPageIndicator indicator) {
    // 隐藏页面指示器
    indicator.setVisibility(View.INVISIBLE);
  }
}
