/*
 * Consumer that links each MultiScrollView it receives to the single HwScrollbarView given at
 * construction through HwScrollbarHelper.bindScrollView, so repeated calls bind several scroll
 * views to that one scrollbar.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.ui.widget.MultiScrollView;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.function.Consumer;

// 绑定滚动条
public final class ScrollbarBinder implements Consumer<MultiScrollView> {
  public final HwScrollbarView scrollbar;

  public ScrollbarBinder(HwScrollbarView scrollbar) {
    this.scrollbar = scrollbar;
  }

  @Override
  public void accept(MultiScrollView scrollView) {
    // 绑定滚动视图到滚动条
    HwScrollbarHelper.bindScrollView(scrollView, scrollbar);
  }
}
