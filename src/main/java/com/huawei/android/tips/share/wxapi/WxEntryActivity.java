/*
 * Activity that wraps its launch intent, runs base creation, then finishes immediately without
 * setting any content view.
 */
package com.huawei.android.tips.share.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeIntent;

public class WxEntryActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Replaced before super.onCreate, so any later getIntent call in this activity returns the
        // SafeIntent wrapper.
        setIntent(new SafeIntent(getIntent()));
        super.onCreate(savedInstanceState);
        finish();
    }
}
