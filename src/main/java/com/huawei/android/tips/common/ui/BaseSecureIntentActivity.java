/*
 * Makes the activity hand out its intent as a SafeIntent. setIntent wraps any plain Intent,
 * onCreate passes the launch intent through it before the window is set up and super.onCreate
 * runs, and onNewIntent wraps the incoming intent before it reaches super.
 */
package com.huawei.android.tips.common.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

/**
 * 用来转换Intent为SafeIntent对象的基类
 *
 */
public abstract class BaseSecureIntentActivity extends RxFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 注意，此处主动更新设置Intent
        setIntent(super.getIntent());

        DeviceUtils.setupWindow(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);

        //注意，此处主动进行设置
        setIntent(safeIntent);

        super.onNewIntent(safeIntent);
    }

    @Override
    public void setIntent(Intent newIntent) {
        if (newIntent instanceof SafeIntent){
            super.setIntent(newIntent);
        } else {
            SafeIntent safeIntent = new SafeIntent(newIntent);
            super.setIntent(safeIntent);
        }
    }

    @NonNull
    @Override
    public SafeIntent getIntent() {
        // A plain Intent seen here is not stored: its selector is cleared, and a new SafeIntent
        // wrapper is returned on each call.
        Intent currentIntent = super.getIntent();
        if (currentIntent instanceof SafeIntent) {
            return (SafeIntent)currentIntent;
        }

        // 清除Intent的selector
        currentIntent.setSelector(null);
        SafeIntent newIntent = new SafeIntent(currentIntent);
        return newIntent;
    }
}
