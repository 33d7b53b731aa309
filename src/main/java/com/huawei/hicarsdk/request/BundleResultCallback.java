/*
 * Adapts the untyped Bundle callback to a typed ResultHandler. onResult runs the subclass's parse
 * on the raw Bundle and hands the value straight to the handler. Any exception thrown by parse
 * therefore reaches whoever called onResult.
 */
package com.huawei.hicarsdk.request;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.callback.BundleCallback;

/**
 * Data callback from DraleRia
 *
 */

public abstract class BundleResultCallback<T> implements BundleCallback {
    public ResultHandler<T> callback;

    public BundleResultCallback(ResultHandler<T> callback) {
        this.callback = callback;
    }

    /**
     * parse result data
     *
     * @param data Bundle
     * @return T
     */
    public abstract T parse(Bundle data);

    @Override
    public void onResult(Bundle data) {
        this.callback.onResult(parse(data));
    }
}
