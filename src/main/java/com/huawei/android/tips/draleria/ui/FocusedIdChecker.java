/*
 * Stateless check, shared through INSTANCE, that reports whether the activity's currently focused
 * view has the id main_content_container; it yields false when nothing has focus, so callers never
 * receive null.
 */
package com.huawei.android.tips.draleria.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.tips.R;

import java.util.function.Function;

// 检查元素焦点状态
public final class FocusedIdChecker implements Function<FragmentActivity, Boolean> {
  public static final FocusedIdChecker INSTANCE = new FocusedIdChecker();

  private FocusedIdChecker() {}

  @Override
  public Boolean apply(FragmentActivity activity) {
    // 获取当前焦点视图
    View focusedView = activity.getCurrentFocus();
    // 如果焦点视图为空，返回 false；否则检查视图 ID
    return focusedView == null ? Boolean.FALSE : focusedView.getId() == R.id.main_content_container;
  }
}
