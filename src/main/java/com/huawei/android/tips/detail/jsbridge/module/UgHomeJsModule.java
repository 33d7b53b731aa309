/*
 * JS module for the UG home page that turns page messages into native callbacks.
 * ON_DOCUMENT_EXCEPTION brings a JSON exception description, and a type of CONNECT calls the
 * exception callback on the UI thread. User actions, registered in onCreate when a bridge exists,
 * have their args parsed into UgHomeItemNavigation and passed to the click listener. Either
 * listener may be null from the constructor, and then its events are dropped.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import app.util.CommonUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonParseException;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.jsbridge.bean.DocumentExceptionInfo;
import com.huawei.android.tips.common.jsbridge.bean.UserAction;
import com.huawei.android.tips.common.jsbridge.module.JsModule;
import com.huawei.android.tips.detail.jsbridge.model.UgHomeItemNavigation;

import java.util.List;
import java.util.Objects;

/**
 * js Tips UG 首页
 */
public class UgHomeJsModule extends JsModule {

    /**
     * JS指令Action
     */
    public enum Action {
        ON_DOCUMENT_EXCEPTION
    }

    /**
     * 响应点击跳转事件
     */
    public interface OnUgHomeItemClickListener {
        /**
         * 点击跳转
         *
         * @param ugHomeItemNavigation 点击跳转模型
         */
        void onClick(UgHomeItemNavigation ugHomeItemNavigation);
    }

    /**
     * tips UG使用过程中出现连接异常使用的回调
     */
    public interface OnUgHomeJsExceptionCallback {
        /**
         * 文档加载出错后的回调
         */
        void onConnectException();
    }

    private OnUgHomeItemClickListener onUgHomeItemClickListener;

    private OnUgHomeJsExceptionCallback onUgHomeJsExceptionCallback;

    public UgHomeJsModule(
        OnUgHomeItemClickListener onUgHomeItemClickListener,
        OnUgHomeJsExceptionCallback onUgHomeJsExceptionCallback) {
        this.onUgHomeItemClickListener = onUgHomeItemClickListener;
        this.onUgHomeJsExceptionCallback = onUgHomeJsExceptionCallback;
    }

    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        // valueOf needs the exact enum name; any other action string throws
        // IllegalArgumentException.
        if (Action.valueOf(action) == Action.ON_DOCUMENT_EXCEPTION) {
            handleDocumentException(args);
        }
    }

    @Override
    public List<String> getSupportActionList() {
        List<String> actionList = CommonUtils.newArrayList();
        Action[] values = Action.values();
        for (int i = 0; i < values.length; i++) {
            actionList.add(values[i].name());
        }
        return actionList;
    }

    @Override
    protected void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // Registration happens only if a bridge exists when the module is created.
        getBridgeOpt().ifPresent(tipsJsBridge -> tipsJsBridge.addUserActionCallback(this::handleUserAction));
    }

    /**
     * 处理webview返回的异常类型
     * @param args 异常信息 JSON
     */
    private void handleDocumentException(String args) {
        // Blank args are ignored.
        if (StringUtils.isBlank(args)) {
            return;
        }
        DocumentExceptionInfo documentExceptionInfo = null;
        try {
            documentExceptionInfo = JsonUtils.getGson().fromJson(args, DocumentExceptionInfo.class);
        } catch (JsonParseException e) {
            // A parse failure logs only the exception class and leaves the info null, so nothing
            // further happens.
            Logger.errorFormat("convert DocumentExceptionInfo failed. {}", e.getClass().getSimpleName());
        }
        if (documentExceptionInfo == null) {
            return;
        }
        // The type must equal "CONNECT" exactly, case included; other types are ignored.
        if (Objects.equals(documentExceptionInfo.getType(), "CONNECT") && onUgHomeJsExceptionCallback != null) {
            // Posted to the UI thread so the callback can touch views whatever thread the JS call
            // came in on.
            ThreadUtils.runOnUiThread(() -> onUgHomeJsExceptionCallback.onConnectException());
        }
    }

    /**
     * UG首页底部分发点击类型
     * @param userAction 用户行为
     */
    private void handleUserAction(UserAction userAction) {
        if (userAction == null) {
            return;
        }
        if (onUgHomeItemClickListener != null) {
            try {
                // Gson returns null for null or empty input, so onClick can receive null.
                UgHomeItemNavigation ugHomeItemNavigation = JsonUtils.getGson()
                    .fromJson(userAction.getArgs(), UgHomeItemNavigation.class);
                onUgHomeItemClickListener.onClick(ugHomeItemNavigation);
            } catch (JsonParseException e) {
                // On a parse failure onClick is not called.
                Logger.errorFormat("convert UgHomeItemNavigation failed. {}", e.getClass().getSimpleName());
            }
        }
    }

}
