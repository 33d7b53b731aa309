/*
 * Callback that receives a raw Bundle; CallbackRegistry keeps these by string key.
 */
package com.huawei.hicarsdk.callback;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(Bundle bundle);
}
