package com.huawei.android.tips.common.jsbridge.callback;

import com.huawei.android.tips.common.jsbridge.bean.UserAction;

/**
 * Told of each user action the page reports.
 */
public interface UserActionCallback {
    void onUserAction(UserAction userAction);
}
