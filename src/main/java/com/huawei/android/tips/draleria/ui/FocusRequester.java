/*
 * Runnable that asks the given HwRecyclerView for focus each time it runs and logs whether
 * requestFocus succeeded; the view is fixed at construction and held in a public final field.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.ViewGroup;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.uikit.car.hwrecyclerview.widget.HwRecyclerView;

// 请求语音详情列表焦点
public final class FocusRequester implements Runnable {
  public final HwRecyclerView recyclerView;

  public FocusRequester(HwRecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override
  public void run() {
    // 请求语音详情列表获取焦点，并记录结果
    boolean success = recyclerView.requestFocus();
    Logger.infoFormat("voiceDetailFragment onVisible,myScrollView requestFocus,scrollViewSuccess {}", success);
  }
}
