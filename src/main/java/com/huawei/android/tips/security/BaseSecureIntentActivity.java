/*
 * Keeps this activity's intent wrapped in a SafeIntent. Wrapping happens when the intent is stored
 * (`setIntent`), when a new intent arrives (`onNewIntent`) and again on read (`getIntent`) if the
 * stored one is not already wrapped. `getJumpInfo` reads its extra through that wrapped intent.
 */
package com.huawei.android.tips.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.huawei.android.tips.BaseFragmentActivity;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Optional;

/**
 * 安全Activity基类
 *
 */
public abstract class BaseSecureIntentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sends the launch intent through the overridden `setIntent`, so it is stored wrapped
        // before `super.onCreate`, and base-class code sees the wrapped intent.
        setIntent(super.getIntent());
        // 安全加固的代码
        super.onCreate(savedInstanceState);
    }

    /**
     * 解析intent中的jumpInfo
     *
     * @return JumpInfo
     */
    protected final Optional<JumpInfo> getJumpInfo() {
        Parcelable jumpInfoParcelable = getIntent().getParcelableExtra("jumpInfo");
        // A missing extra (null) or a Parcelable of another type both fail the `instanceof` check
        // and give an empty Optional.
        return (jumpInfoParcelable instanceof JumpInfo) ? Optional.of((JumpInfo) jumpInfoParcelable) : Optional.empty();
    }

    /**
     * onNewIntent中处理安全加固
     *
     * @param intent intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is wrapped once here, so both the stored intent and the one passed to super
        // are the same wrapper.
        SafeIntent safeIntent = new SafeIntent(intent);
        setIntent(safeIntent);
        super.onNewIntent(safeIntent);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // An intent that is already a SafeIntent is stored as is, so it is never wrapped twice.
        if (newIntent instanceof SafeIntent) {
            super.setIntent(newIntent);
        } else {
            // 安全加固的代码
            super.setIntent(new SafeIntent(newIntent));
        }
    }

    @NonNull
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        // If something stored a plain intent anyway, a new wrapper is built on every such call, so
        // callers get a different object each time.
        if (!(intent instanceof SafeIntent)) {
            // 安全加固的代码
            return new SafeIntent(intent);
        }
        return intent;
    }
}
