/*
 * Callback that receives the Application in its onCreate hook.
 */
package com.huawei.android.tips.common;

import android.app.Application;

public interface ApplicationDelegate {
    void onCreate(Application application);
}
