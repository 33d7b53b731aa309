/*
 * Connects a TipsWebView page to native modules in both directions. injectNativeObject keeps a
 * weak reference to the view, exposes this object to page script as nativeSdk and registers a
 * CommonJsModule whose callbacks come back here and are passed on to the registered callback
 * lists. Page calls arrive in invoke as JSON; their method names are converted to upper-case
 * underscore form and handed to the first enabled module that lists the action. Native-to-page
 * calls (methods, callback results, events) are formatted as javascript: strings and posted to the
 * WebView for evaluateJavascript. bindLifeCycle must run before modules are enabled, since only
 * modules enabled afterwards receive the lifecycle.
 */
package com.huawei.android.tips.common.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.util.CommonUtils;

import com.google.gson.JsonParseException;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.jsbridge.bean.JsCall;
import com.huawei.android.tips.common.jsbridge.bean.UserAction;
import com.huawei.android.tips.common.jsbridge.callback.DocumentInfoCallback;
import com.huawei.android.tips.common.jsbridge.callback.JsBridge;
import com.huawei.android.tips.common.jsbridge.callback.JsCompleteCallback;
import com.huawei.android.tips.common.jsbridge.callback.UserActionCallback;
import com.huawei.android.tips.common.jsbridge.module.CommonJsModule;
import com.huawei.android.tips.common.jsbridge.module.JsModule;
import com.huawei.android.tips.common.widget.webview.TipsWebView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * H5协议的实现
 *
 */
public class TipsJsBridge implements JsBridge, JsCompleteCallback, DocumentInfoCallback, UserActionCallback {
    /**
     * Js给出的执行成功返回值
     */
    public static final int CALLBACK_SUCCESS = 0;

    /**
     * NativeSDK版本
     */
    public static final String NATIVE_SDK_VERSION = "1.0.3";

    /**
     * Page script reaches this bridge under this name, for example by calling invoke on it.
     */
    private static final String NATIVE_OBJECT_NAME = "nativeSdk";

    /**
     * Filled with the camel-cased method name and the JSON argument, which is placed inside single
     * quotes.
     */
    private static final String NATIVE_CALL_JS_WITH_METHOD_NAME = "javascript:tipsSdk.%s('%s')";

    /**
     * The result code is inserted as a bare number, not as a quoted string.
     */
    private static final String NATIVE_CALL_JS_WITH_CALLBACK_INDEX = "javascript:tipsSdk.callback('%s','%s',%d)";

    /**
     * Filled with the event's camel-cased name and its JSON argument, both quoted.
     */
    private static final String NATIVE_CALL_JS_WITH_EVENT = "javascript:tipsSdk.event('%s','%s')";

    /**
     * 支持Js调用的Native模块
     */
    private List<JsModule> supportJsModules = new CopyOnWriteArrayList<>();

    /**
     * Union of the action names of every enabled module, in the same upper-case underscore form
     * that invoke matches against.
     */
    private Set<String> supportActions = CommonUtils.newHashSet();

    /**
     * 保存所有的JS文档加载完成回调
     */
    private List<JsCompleteCallback> completeCallbackList = CommonUtils.newArrayList();

    /**
     * 保存了所有的文档信息回调
     */
    private List<DocumentInfoCallback> documentCallbackList = CommonUtils.newArrayList();

    /**
     * 保存了所有的用户行为反馈回调
     */
    private List<UserActionCallback> userActionCallbackList = CommonUtils.newArrayList();

    /**
     * 保存对绑定的webview的弱引用
     */
    private WeakReference<TipsWebView> webViewReference;
    /**
     * Held weakly so the bridge does not keep the lifecycle owner alive; enableJsModule binds each
     * module to it if it is still reachable.
     */
    private WeakReference<Lifecycle> lifecycleWeakReference;

    /**
     * The module's completion, document and user-action callbacks all point back at this bridge,
     * which forwards each of them to its own callback lists.
     */
    private void enableDefaultJsModule() {
        CommonJsModule commonJsModule = new CommonJsModule();
        commonJsModule.setCompleteCallback(this);
        commonJsModule.setDocumentInfoCallback(this);
        commonJsModule.setUserActionCallback(this);
        this.enableJsModule(commonJsModule);
    }

    /**
     * An empty script is dropped. Without a live WebView nothing happens and the callback is never
     * invoked. Otherwise the work is posted to the view, so evaluation runs on its UI thread even
     * when called from invoke's thread.
     */
    private void evaluateJs(String script, @Nullable ValueCallback<String> valueCallback) {
        if (StringUtils.isEmpty(script)) {
            return;
        }
        // 执行JS
        this.getWebViewOpt().ifPresent(new PostEvaluateConsumer(script, valueCallback));
    }

    /**
     * Empty if no view was injected or the view has been garbage-collected.
     */
    private Optional<WebView> getWebViewOpt() {
        return Optional.ofNullable(this.webViewReference)
                .flatMap(WebViewExtractor.INSTANCE);
    }

    /**
     * Null is ignored. Duplicates are kept, and each copy is invoked on every event.
     */
    public void addDocumentInfoCallback(DocumentInfoCallback documentInfoCallback) {
        if (documentInfoCallback == null) {
            return;
        }

        documentCallbackList.add(documentInfoCallback);
    }

    /**
     * Null is ignored. Duplicates are kept, and each copy is invoked on every event.
     */
    public void addJsCompleteCallback(JsCompleteCallback jsCompleteCallback) {
        if (jsCompleteCallback == null) {
            return;
        }

        completeCallbackList.add(jsCompleteCallback);
    }

    /**
     * Null is ignored. Duplicates are kept, and each copy is invoked on every event.
     */
    public void addUserActionCallback(UserActionCallback userActionCallback) {
        if (userActionCallback == null) {
            return;
        }

        userActionCallbackList.add(userActionCallback);
    }

    /**
     * Has no effect on modules enabled earlier, so it must be called before injectNativeObject for
     * the default module to receive the lifecycle.
     */
    public void bindLifeCycle(@Nullable Lifecycle lifecycle) {
        if (lifecycle == null) {
            Logger.warn("TipsJsBridge bindLifeCycle null");
            return;
        }
        this.lifecycleWeakReference = new WeakReference<>(lifecycle);
    }

    @Override
    public void callJsMethod(JsMethod method, @Nullable Object object) {
        this.callJsMethod(method, object, null);
    }

    /**
     * An empty index sends nothing. An argument serializing to empty becomes ''. For example,
     * index "7", argument JSON {"ok":true} and CALLBACK_SUCCESS give
     * javascript:tipsSdk.callback('7','{"ok":true}',0).
     */
    @Override
    public void callJsWithCallbackIndex(String callbackIndex, @Nullable Object arg, int code) {
        if (StringUtils.isEmpty(callbackIndex)) {
            Logger.debug("native call js callbackIndex empty");
            return;
        }
        String jsObject = JsonUtils.toJson(arg);
        if (StringUtils.isEmpty(jsObject)) {
            jsObject = "";
        }

        String jsMsg = StringUtils.format(NATIVE_CALL_JS_WITH_CALLBACK_INDEX, callbackIndex, jsObject, code);
        this.evaluateJs(jsMsg, null);
    }

    /**
     * A null event sends nothing, and an argument serializing to empty becomes ''.
     */
    @Override
    public void callJsWithEvent(AppEvent appEvent, @Nullable Object arg) {
        if (appEvent == null) {
            return;
        }
        String jsObject = JsonUtils.toJson(arg);
        if (StringUtils.isEmpty(jsObject)) {
            jsObject = "";
        }

        String jsMsg = StringUtils.format(NATIVE_CALL_JS_WITH_EVENT, appEvent.camelName(), jsObject);
        this.evaluateJs(jsMsg, null);
    }

    /**
     * Removes only the modules, so invoke then finds no handler, while supportActions and the
     * callback lists are left as they are.
     */
    public void clearBridge() {
        this.supportJsModules.clear();
    }

    /**
     * A null array is ignored and null items are skipped. Each remaining module is appended, adds
     * its actions to supportActions, gets this bridge attached and, if the lifecycle is still
     * reachable, is bound to it. A module added twice appears twice, but invoke only reaches the
     * first copy.
     */
    @Override
    public void enableJsModule(JsModule... jsModule) {
        if (jsModule == null) {
            return;
        }

        for (JsModule item : jsModule) {
            if (item == null) {
                Logger.debug("you should not add null js module");
                continue;
            }
            this.supportJsModules.add(item);
            this.supportActions.addAll(item.getSupportActionList());
            item.attachJsBridge(this);

            Optional.ofNullable(this.lifecycleWeakReference)
                    .map(Reference::get)
                    .ifPresent(item::bindLifecycle);
        }
    }

    @Override
    public void executeJsCode(String js, @Nullable ValueCallback<String> resultCallback) {
        this.evaluateJs(js, resultCallback);
    }

    /**
     * Returns a new set on each call, with every stored action converted to camel case.
     */
    @Override
    public Set<String> getAllSupportActions() {
        Set<String> result = CommonUtils.newHashSet();
        this.supportActions.forEach(new CamelNameCollector(result));
        return result;
    }

    /**
     * Empty if nothing was injected or the TipsWebView has been collected.
     */
    public Optional<TipsWebView> getTipsWebViewOpt() {
        return Optional.ofNullable(this.webViewReference)
                .flatMap(OptionalRefGetter.INSTANCE);
    }

    /**
     * A null view is ignored. Each successful call re-exposes this object and registers one more
     * CommonJsModule, so calling it twice leaves two default modules.
     */
    public void injectNativeObject(TipsWebView tipsWebView) {
        if (tipsWebView == null) {
            Logger.debug("TipsBridge inject failed, webview is null");
            return;
        }
        this.webViewReference = new WeakReference<>(tipsWebView);
        tipsWebView.getWebView().addJavascriptInterface(this, NATIVE_OBJECT_NAME);

        // 注册默认module
        this.enableDefaultJsModule();
    }

    /**
     * Called from page script on a WebView background thread. An empty argument, a JSON parse
     * failure, a null parse result or an empty method name each end the call without a reply. The
     * module list is a CopyOnWriteArrayList, so iterating it here does not conflict with modules
     * being added meanwhile.
     */
    @JavascriptInterface
    public void invoke(String args) {
        if (StringUtils.isEmpty(args)) {
            Logger.debug("js call native with empty params");
            return;
        }

        JsCall callbackInfo;
        try {
            callbackInfo = JsonUtils.getGson().fromJson(args, JsCall.class);
        } catch (JsonParseException e) {
            Logger.debug("convert JsCall failed");
            callbackInfo = null;
        }
        if (callbackInfo == null) {
            return;
        }

        String method = callbackInfo.getMethodName();
        String jsArg = callbackInfo.getArgs();
        String callBackIndex = callbackInfo.getIndex();

        if (StringUtils.isEmpty(method)) {
            Logger.debug("js call native method with empty name");
            return;
        }
        // An underscore is inserted before each ASCII capital, then the whole name is upper-cased;
        // for example "getDocInfo" becomes "GET_DOC_INFO", and a leading capital gives a leading
        // underscore.
        String upperMethod = "";
        if (!TextUtils.isEmpty(method)) {
            StringBuilder stringBuilder = StringUtils.newStringBuilder();
            for (char c : method.toCharArray()) {
                if (c >= 'A' && c <= 'Z') {
                    stringBuilder.append("_");
                }
                stringBuilder.append(c);
            }
            upperMethod = stringBuilder.toString().toUpperCase(Locale.ENGLISH);
        }

        // 交给各自的module处理
        for (JsModule module : this.supportJsModules) {
            boolean isContain = module.getSupportActionList().contains(upperMethod);
            if (isContain) {
                module.handleJsCall(upperMethod, jsArg, callBackIndex);
                // Only the first module listing the action handles it; if no module matches, the
                // call is dropped silently.
                break;
            }
        }
    }

    @Override
    public void onDocumentInfoReceive(DocumentInfo documentInfo) {
        // Forwards the CommonJsModule's callback to every registered listener, in the order they
        // were added.
        this.documentCallbackList.forEach(callback -> callback.onDocumentInfoReceive(documentInfo));
    }

    @Override
    public void onJsComplete() {
        this.completeCallbackList.forEach(JsCompleteCallback::onJsComplete);
    }

    @Override
    public void onUserAction(UserAction userAction) {
        this.userActionCallbackList.forEach(callback -> callback.onUserAction(userAction));
    }

    /**
     * Also empties supportActions, so getAllSupportActions returns an empty set even though the
     * enabled modules still handle calls in invoke.
     */
    public void removeAllCallbacks() {
        this.completeCallbackList.clear();
        this.documentCallbackList.clear();
        this.userActionCallbackList.clear();
        this.supportActions.clear();
    }

    /**
     * A null method sends nothing. An object serializing to empty becomes '', and the optional
     * callback receives the evaluation result.
     */
    @Override
    public void callJsMethod(
            JsMethod method,
            @Nullable Object object,
            @Nullable ValueCallback<String> valueCallback) {
        if (method == null) {
            return;
        }

        String jsObject = JsonUtils.toJson(object);
        if (StringUtils.isEmpty(jsObject)) {
            jsObject = "";
        }
        String actionMethod = method.camelName();
        String jsMsg = StringUtils.format(NATIVE_CALL_JS_WITH_METHOD_NAME, actionMethod, jsObject);
        this.evaluateJs(jsMsg, valueCallback);
    }
}
