/*
 * Answers the bridge methods every page may call. handleJsCall maps the action name onto Action.
 * The two GET_ actions reply through the bridge with the page's callback index. The three ON_
 * actions are page reports: their JSON arguments are parsed and passed to whichever callback the
 * owner has set, with no reply. Unknown names, unset callbacks and bad JSON end quietly after at
 * most a warning log.
 */
package com.huawei.android.tips.common.jsbridge.module;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.jsbridge.bean.UserAction;
import com.huawei.android.tips.common.jsbridge.callback.DocumentInfoCallback;
import com.huawei.android.tips.common.jsbridge.callback.JsCompleteCallback;
import com.huawei.android.tips.common.jsbridge.callback.UserActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The methods every page may call: its init info, the platform info, and the reports of its first
 * rendering, its document and the user's actions.
 */
public class CommonJsModule extends JsModule {
    /**
     * Upper snake-case names of the methods this module answers.
     */
    public enum Action {
        /**
         * Names must match the action string exactly, since handleJsCall resolves them with
         * valueOf.
         */
        GET_INIT_INFO,
        GET_PLATFORM_INFO,
        /**
         * The page reports its first rendering is done; nothing is sent back.
         */
        ON_JS_COMPLETE,
        ON_DOCUMENT_INFO,
        ON_USER_ACTION
    }

    /**
     * All three callbacks may stay null; the matching page reports are then dropped.
     */
    private JsCompleteCallback completeCallback;
    private DocumentInfoCallback documentInfoCallback;
    private UserActionCallback userActionCallback;

    public void setCompleteCallback(JsCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    public void setDocumentInfoCallback(DocumentInfoCallback documentInfoCallback) {
        this.documentInfoCallback = documentInfoCallback;
    }

    public void setUserActionCallback(UserActionCallback userActionCallback) {
        this.userActionCallback = userActionCallback;
    }

    /**
     * The args are used only by the two actions that carry a JSON object; the callback index is
     * used only by the two GET actions.
     */
    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        Action jsAction;
        try {
            // valueOf is case-sensitive, so getInitInfo would not match GET_INIT_INFO.
            jsAction = Action.valueOf(action);
        } catch (IllegalArgumentException e) {
            Logger.warn("CommonJsModule unknown action");
            // For an unknown action no callback index is answered, so the page's callback is never
            // invoked.
            return;
        }
        switch (jsAction) {
            case GET_INIT_INFO:
                answer(callbackIndex, JsInitInfoManager.getInstance().getInitInfo());
                break;
            case GET_PLATFORM_INFO:
                answer(callbackIndex, JsInitInfoManager.getPlatformInfo());
                break;
            case ON_JS_COMPLETE:
                // Optional skips the call when no completion callback was set.
                Optional.ofNullable(completeCallback).ifPresent(JsCompleteCallback::onJsComplete);
                break;
            case ON_DOCUMENT_INFO:
                // A null result covers malformed JSON and, with Gson, null or empty args.
                DocumentInfo documentInfo = parse(args, DocumentInfo.class);
                if (documentInfo != null && documentInfoCallback != null) {
                    documentInfoCallback.onDocumentInfoReceive(documentInfo);
                }
                break;
            case ON_USER_ACTION:
                UserAction userAction = parse(args, UserAction.class);
                if (userAction != null && userActionCallback != null) {
                    userActionCallback.onUserAction(userAction);
                }
                break;
            // Every Action constant is handled above, so this branch does nothing.
            default:
                break;
        }
    }

    /**
     * Returns the names in enum order, exactly the strings handleJsCall accepts.
     */
    @Override
    public List<String> getSupportActionList() {
        List<String> actions = new ArrayList<>();
        for (Action action : Action.values()) {
            actions.add(action.name());
        }
        return actions;
    }

    private void answer(String callbackIndex, Object result) {
        // If the bridge is absent the answer is silently dropped; when it is present, the result
        // goes back with the page's index and the success code.
        getBridgeOpt().ifPresent(bridge ->
            bridge.callJsWithCallbackIndex(callbackIndex, result, TipsJsBridge.CALLBACK_SUCCESS));
    }

    private static <T> T parse(String args, Class<T> type) {
        try {
            // JsonParseException also covers Gson's syntax errors, so any bad JSON ends as a
            // logged warning and a null result.
            return JsonUtils.getGson().fromJson(args, type);
        } catch (JsonParseException e) {
            Logger.warn("CommonJsModule bad args");
            return null;
        }
    }
}
