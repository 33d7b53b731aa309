package com.huawei.android.tips.common.jsbridge.callback;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.huawei.android.tips.common.jsbridge.AppEvent;
import com.huawei.android.tips.common.jsbridge.JsMethod;
import com.huawei.android.tips.common.jsbridge.module.JsModule;

import java.util.Set;

/**
 * The app's side of the web bridge: calls into the page's tipsSdk and the modules that answer the
 * page's nativeSdk.invoke calls.
 */
public interface JsBridge {
    void callJsMethod(JsMethod method, @Nullable Object object);

    void callJsMethod(JsMethod method, @Nullable Object object, @Nullable ValueCallback<String> valueCallback);

    void callJsWithCallbackIndex(String callbackIndex, @Nullable Object arg, int code);

    void callJsWithEvent(AppEvent appEvent, @Nullable Object arg);

    void enableJsModule(JsModule... jsModule);

    void executeJsCode(String js, @Nullable ValueCallback<String> resultCallback);

    Set<String> getAllSupportActions();
}
