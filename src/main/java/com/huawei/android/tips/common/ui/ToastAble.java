package com.huawei.android.tips.common.ui;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * A page that can show a short message.
 */
public interface ToastAble {
    void showToast(@NonNull CharSequence text);

    void showToast(@StringRes int resId);
}
