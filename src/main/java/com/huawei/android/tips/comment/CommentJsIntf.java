/*
 * Bridges a web page and native code for comment, praise and bottom-dialog features: each JSON
 * string the JsHook receives from JavaScript goes to handleJsRequest, which matches its numeric
 * code to a HookCode request, acts through CommentManager or MessageBus, and returns a JSON reply
 * carrying the matching response code, or "{}" when nothing applies. Instances come only from
 * Builder, which requires a JsHook. Praise changes and comment submissions can answer twice: at
 * once with a provisional status, then through sendToJs when a finish message arrives. The last
 * dialog request is kept so native code can later ask whether the dialog is open and tell the page
 * to close it.
 */
package com.huawei.android.tips.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.huawei.android.tips.comment.model.BaseComment;
import com.huawei.android.tips.comment.model.Comment;
import com.huawei.android.tips.comment.model.CommentTag;
import com.huawei.android.tips.comment.model.JsRequest;
import com.huawei.android.tips.comment.model.Praise;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.web.jshook.core.JsHook;
import com.huawei.android.tips.utils.JsonParser;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API : comment
 */
public final class CommentJsIntf {
    /**
     * 回调接口，通知底部弹窗打开或关闭
     */
    public interface DialogStateListener {
        /**
         * 打开或关闭底部tab时回调
         *
         * @param isOpen 是否打开tab
         */
        void onDialogStateChanged(boolean isOpen);
    }

    /**
     * Static, so newBuilder calls from all instances share this one lock.
     */
    private static final Object LOCK = new Object();

    /**
     * Held weakly so this object does not keep the activity alive.
     */
    private final WeakReference<Activity> activityRef;

    private final JsHook jsHookSdk;

    /**
     * Starts as UNKNOWN and is assigned by Builder.build; logged for each handled request.
     */
    private ResourceType pageType;

    private DialogStateListener dialogListener;

    /**
     * Most recent update-dialog request from the page, kept with its code and data; read by
     * isDialogOpen and reused by closeDialog as the message it sends.
     */
    private JsRequest lastDialogRequest;

    /**
     * Latest praise-change request; the updatePraiseFinish listener answers whichever request is
     * stored here when the message arrives, so a newer request replaces an older one as the
     * target.
     */
    private JsRequest praiseRequest;

    /**
     * Latest submit request; the submitCommentFinish listener answers whichever request is stored
     * here when the message arrives.
     */
    private JsRequest submitRequest;

    private CommentJsIntf(Activity activity, JsHook jsHook) {
        pageType = ResourceType.UNKNOWN;
        this.activityRef = new WeakReference<>(activity);
        jsHookSdk = jsHook;
        // From here on each string the page sends through the hook is routed to handleJsRequest,
        // and its return value is the reply.
        jsHookSdk.setJsCallHandler((String jsString) -> handleJsRequest(jsString));
    }

    /**
     * 获取当前弹窗状态
     *
     * @return 弹窗打开返回true, 关闭返回false
     */
    public boolean isDialogOpen() {
        // True only after an update-dialog request whose data has action "open"; any other action,
        // missing data or no request yet gives false.
        return lastDialogRequest != null && lastDialogRequest.getData() != null
            && StringUtils.isEqual("open",
            lastDialogRequest.getData().optString("action"));
    }

    /**
     * 调用此方法通知前端页关闭底部tab弹窗
     */
    public void closeDialog() {
        if (isDialogOpen()) {
            final JSONObject data = lastDialogRequest.getData();
            // The stored request is reused as the outgoing message: its code becomes the
            // update-dialog response (10034) and its action is set to close before it is pushed to
            // the page.
            lastDialogRequest.setCode(HookCode.N2J_RESPONSE_UPDATE_DIALOG.getCodeValue());
            JsonParser.putString(data, "action", "close");
            lastDialogRequest.setData(data);
            LogUtils.info("data : {}", lastDialogRequest.toJson());
            jsHookSdk.sendToJs(lastDialogRequest.toJson());
        }
    }

    /**
     * 获取构建者
     *
     * @param activity 入参, 不能为空
     * @return Builder
     * @throws IllegalArgumentException if params invalid.
     */
    public static Builder newBuilder(Activity activity) throws IllegalArgumentException {
        synchronized (LOCK) {
            // The null check runs under LOCK; each call still returns a new Builder.
            if (activity == null) {
                throw new IllegalArgumentException("activity can't be null.");
            }
            return new Builder(activity);
        }
    }

    /**
     * 构建者用于创建CommentJsIntf实例，实例创建后不可修改
     */
    public static final class Builder {
        private final Activity activity;
        private JsHook jsHookSdk;
        private ResourceType pageType;
        private DialogStateListener dialogListener;

        private Builder(@NonNull final Activity activity) {
            this.activity = activity;
        }

        /**
         * 添加JsHookSdk
         *
         * @param jsHookSdk jsHook,can't be null
         * @return Builder
         * @throws IllegalArgumentException if params invalid.
         */
        public Builder setJsHookSdk(JsHook jsHookSdk) throws IllegalArgumentException {
            // The hook is the only required setting; build fails without it.
            if (jsHookSdk == null) {
                throw new IllegalArgumentException("jsHookSdk can't not be null.");
            }
            this.jsHookSdk = jsHookSdk;
            return this;
        }

        /**
         * 添加PageType
         *
         * @param pageType 页面类型
         * @return Builder
         */
        public Builder setPageType(ResourceType pageType) {
            // Null is accepted here; build turns it into UNKNOWN.
            this.pageType = pageType;
            return this;
        }

        /**
         * 添加DialogListener
         *
         * @param dialogListener 弹窗状态回调
         * @return Builder
         */
        public Builder setDialogListener(DialogStateListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        /**
         * build CommentJsIntf instance
         *
         * @return CommentJsIntf
         * @throws IllegalStateException if initialized error
         */
        public CommentJsIntf build() throws IllegalStateException {
            if (jsHookSdk == null) {
                throw new IllegalStateException(
                    "You have not called the Builder#into method yet and cannot build it.");
            }

            // The constructor registers the JS handler on the hook immediately, before the page
            // type and listener below are assigned.
            final CommentJsIntf commentJsIntf = new CommentJsIntf(activity, jsHookSdk);

            // Overwrites the UNKNOWN default set by the constructor only when a page type was set,
            // because the log line below and handleJsRequest call getTypeName on it.
            commentJsIntf.pageType = this.pageType != null ? this.pageType : ResourceType.UNKNOWN;
            commentJsIntf.dialogListener = dialogListener;
            LogUtils.info("pageType : {}", commentJsIntf.pageType.getTypeName());
            return commentJsIntf;
        }
    }

    private String handleJsRequest(String jsString) {

        // Get the js hook code
        try {
            // Pre-check: a payload whose code is missing or unknown, e.g. 0 from optInt on an
            // absent key, is answered with {} at once. If the string is not valid JSON, only an
            // error is logged and the flow continues to JsRequest.fromJson, whose empty result
            // yields {}.
            final JSONObject jsonObject = new JSONObject(jsString);
            final Optional<HookCode> hookCode = HookCode.getHookCode(jsonObject.optInt("code"));
            if (!hookCode.isPresent()) {
                return emptyJson();
            }
        } catch (JSONException exception) {
            LogUtils.error("json opt exception");
        }

        LogUtils.info("json : {}", jsString);

        // make a response
        final String result = JsRequest.fromJson(jsString)
            // hook code compare
            .filter(jsRequest -> HookCode.getHookCode(jsRequest.getCode()).isPresent())

            // Handle api request
            .map(jsRequest -> {
                LogUtils.info("[callNative] jsRequest : {}", jsRequest.toJson());
                // Every branch below can rely on data being present, since a request without data
                // is answered with {} here.
                if (jsRequest.getData() == null) {
                    return emptyJson();
                }

                LogUtils.info("current page type : {}", pageType.getTypeName());

                // The code is looked up again to pick a branch; request codes are 900xx and each
                // reply uses the 100xx code with the same last two digits, e.g. 90020 is answered
                // with 10020.
                return HookCode.getHookCode(jsRequest.getCode())
                    .map(code -> {
                        switch (code) {
                            case J2N_REQUEST_UPDATE_COMMENT:
                                // [js2native] get data and make a data. then return data to js
                                return handleUpdateComment(jsRequest);
                            case J2N_REQUEST_SUBMIT_COMMENT:
                                return handleSubmitComment(jsRequest);
                            case J2N_REQUEST_PRAISE_STATUS:
                                JSONObject jsonObj = jsRequest.getData();
                                if (jsonObj == null) {
                                    return jsRequest.toJson();
                                }
                                // The key Identifier is read with a capital I; these three values
                                // plus the UI language select the stored praise.
                                final String resourceType = jsonObj.optString("resourceType");
                                final String funNum = jsonObj.optString("funNum");
                                final String identifier = jsonObj.optString("Identifier");
                                final Optional<Praise> praise = CommentManager.getInstance()
                                    .queryPraise(resourceType, funNum, UiUtils.getLanguage(), identifier);
                                // status is added only when a valid praise is stored; otherwise
                                // the page gets its own data back unchanged under the response
                                // code.
                                if (praise.filter(BaseComment::isValid).isPresent()) {
                                    final Integer status = praise.get().getStatus();
                                    JsonParser.put(jsonObj, "status", status);
                                }

                                jsRequest.setCode(HookCode.N2J_RESPONSE_PRAISE_STATUS.getCodeValue());
                                jsRequest.setData(jsonObj);
                                return jsRequest.toJson();
                            case J2N_REQUEST_PRAISE_STATUS_CHANGED:
                                return handlePraiseStatusChanged(jsRequest);
                            case J2N_REQUEST_UPDATE_DIALOG:
                                LogUtils.info("data : {}", jsRequest.getData());
                                // Stored before the data is examined, so isDialogOpen and
                                // closeDialog always reflect the latest dialog request.
                                lastDialogRequest = jsRequest;
                                final JSONObject data = jsRequest.getData();
                                if (data != null) {
                                    final String action = data.optString("action");
                                    // Only action "open" counts as open; any other value,
                                    // including an empty one, is treated as closed and selects
                                    // enableViewPagerScroll.
                                    String eventName = "enableViewPagerScroll";
                                    final boolean isOpen = StringUtils.isEqual("open", action);
                                    if (isOpen) {
                                        eventName = "disableViewPagerScroll";
                                    }
                                    // 控制ViewPager能否滚动
                                    Optional.ofNullable(dialogListener).ifPresent(
                                        listener -> listener.onDialogStateChanged(isOpen));
                                    // The bus event is posted only for card pages, judged by the
                                    // resourceType in the request data rather than by pageType;
                                    // the listener above is notified for every type.
                                    if (StringUtils
                                        .isEqual(ResourceType.CARD.getTypeName(), data.optString("resourceType"))) {
                                        MessageBus.getInstance().postNormalMessage(new NormalMessage(eventName));
                                    }
                                }
                                jsRequest.setCode(HookCode.N2J_RESPONSE_UPDATE_DIALOG.getCodeValue());
                                return jsRequest.toJson();
                            // The code becomes 10032 and the data is echoed back unchanged.
                            case J2N_REQUEST_TAG_TOGGLED:
                                if (jsRequest.getData() != null) {
                                    jsRequest.setCode(HookCode.N2J_RESPONSE_TAG_TOGGLED.getCodeValue());
                                }
                                return jsRequest.toJson();
                            case J2N_REQUEST_OPEN_COMMENT_PAGE:
                                JSONObject pageData = jsRequest.getData();
                                if (pageData != null) {
                                    // Only resourceType and funNum are passed on; the reply echoes
                                    // the request data with code 10031.
                                    CommentManager.getInstance()
                                        .openCommentPage(pageData.optString("resourceType"),
                                            pageData.optString("funNum"));
                                    jsRequest.setCode(HookCode.N2J_RESPONSE_OPEN_COMMENT_PAGE.getCodeValue());
                                }
                                return jsRequest.toJson();
                            // Known codes without a branch, such as the 100xx response codes, end
                            // here with {}.
                            default:
                                return emptyJson();
                        }
                    })
                    .orElse(emptyJson());
            })

            // return "{}" if nothing was handled.
            .orElse(emptyJson());

        // return handle result.
        LogUtils.info("result : {}", result);
        return result;
    }

    private String handlePraiseStatusChanged(JsRequest jsRequest) {
        // A one-element array so the lambda below can write the status; a plain local would have
        // to be effectively final.
        final int[] praiseStatus = new int[1];
        MessageBus.getInstance()
            .register(this, "updatePraiseFinish", "UIThread", (BaseMessage event) -> {
                MessageBus.getInstance().unRegister("updatePraiseFinish", this);
                Bundle bundle = event.getBundle();
                if (bundle == null || praiseRequest == null) {
                    return;
                }
                praiseStatus[0] = bundle.getInt("status");
                JSONObject jsonObject = praiseRequest.getData();
                if (jsonObject != null) {
                    JsonParser.put(jsonObject, "status", praiseStatus[0]);
                    praiseRequest.setData(jsonObject);
                }
                praiseRequest.setCode(HookCode.N2J_RESPONSE_PRAISE_STATUS_CHANGED.getCodeValue());
                jsHookSdk.sendToJs(praiseRequest.toJson());
            });

        // The listener reads this field when it fires, not the request passed in now.
        praiseRequest = jsRequest;
        JSONObject data = praiseRequest.getData();
        if (data != null) {
            final String praiseJsonString = data.toString();

            // update the praise data
            praiseStatus[0] = Praise.fromJson(praiseJsonString)
                .filter(praise -> {
                    praise.setLang(UiUtils.getLanguage());
                    return praise.isValid();
                })
                .map(praise -> {
                    // isReportEvent defaults to true when absent and its negation is passed on, so
                    // a page that omits it causes false to be passed as the second argument.
                    boolean isReportEvent = data.optBoolean("isReportEvent", true);
                    CommentManager.getInstance().updatePraise(praise, !isReportEvent);
                    return 1;
                })
                .orElse(0);
            // This immediate reply carries the provisional status; the listener sends the final
            // one.
            JsonParser.put(data, "status", praiseStatus[0]);
            praiseRequest.setData(data);
        }
        praiseRequest.setCode(HookCode.N2J_RESPONSE_PRAISE_STATUS_CHANGED.getCodeValue());

        return praiseRequest.toJson();
    }

    private static String handleUpdateComment(JsRequest request) {
        // get data
        final JSONObject data = request.getData();
        if (data == null) {
            return request.toJson();
        }
        // The reply data is built fresh: the stored comment tag content for this resource type and
        // language with funNum added, or an empty object when no valid tag exists, so the page's
        // original fields are not returned.
        final String funNum = data.optString("funNum");
        final String resourceType = data.optString("resourceType");

        // init a comment data
        final JSONObject commentData = CommentManager.getInstance()
            .queryCommentTag(resourceType, UiUtils.getLanguage())
            .filter(CommentTag::isValid)
            .map(commentTag -> {
                LogUtils.info("[getCommentData] comment tag : {}",
                    commentTag.getContent());
                final JSONObject jsonObject = JsonParser.toJsonObject(commentTag.getContent());
                JsonParser.putString(jsonObject, "funNum", funNum);
                return jsonObject;
            })
            .orElseGet(JSONObject::new);

        // read the last comment data.
        final Optional<Comment> commentBean = CommentManager.getInstance().queryComment(resourceType, funNum)
            .filter(Comment::isValid);
        // A valid stored comment for the same resource type and funNum is attached as lastComment,
        // letting the page show the earlier input.
        if (commentBean.isPresent()) {
            final Comment comment = commentBean.get();
            LogUtils.info("comment : {}", comment.getComment());
            JsonParser.put(commentData, "lastComment", JsonParser.toJsonObject(comment.getComment()));
        }

        // update data
        request.setCode(HookCode.N2J_RESPONSE_UPDATE_COMMENT.getCodeValue());
        // Only the code and data of the request are replaced before it is serialized.
        request.setData(commentData);

        return request.toJson();
    }

    private String handleSubmitComment(JsRequest jsRequest) {
        final int[] submitStatus = new int[1];
        // Same one-shot pattern as handlePraiseStatusChanged: listens for submitCommentFinish,
        // then sends a second reply with code 10033 and the bundle's status.
        MessageBus.getInstance()
            .register(this, "submitCommentFinish", "UIThread", (BaseMessage event) -> {
                MessageBus.getInstance().unRegister("submitCommentFinish", this);
                Bundle bundle = event.getBundle();
                if (bundle == null || submitRequest == null) {
                    return;
                }
                submitStatus[0] = bundle.getInt("status");
                JSONObject jsonObject = submitRequest.getData();
                if (jsonObject != null) {
                    JsonParser.put(jsonObject, "status", submitStatus[0]);
                    submitRequest.setData(jsonObject);
                }
                submitRequest.setCode(HookCode.N2J_RESPONSE_SUBMIT_COMMENT.getCodeValue());
                jsHookSdk.sendToJs(submitRequest.toJson());
            });

        submitRequest = jsRequest;
        final JSONObject jsonObj = submitRequest.getData();
        if (jsonObj != null) {
            // The whole request data is stored as the comment text, together with its resource
            // type, funNum and the UI language.
            final Comment comment = new Comment();
            comment.setResourceType(jsonObj.optString("resourceType"));
            comment.setFunNum(jsonObj.optString("funNum"));
            comment.setLang(UiUtils.getLanguage());
            comment.setComment(jsonObj.toString());

            // isReportEvent defaults to true when absent; its negation is passed to submitComment.
            boolean isReportEvent = jsonObj.optBoolean("isReportEvent", true);
            CommentManager.getInstance().submitComment(comment, !isReportEvent);
            // 此处根据comment是否有效, 判断提交是否成功;
            submitStatus[0] = !comment.isValid() ? 0 : 1;
            JsonParser.put(jsonObj, "status", submitStatus[0]);
            submitRequest.setData(jsonObj);
        }

        // The immediate reply keeps the request's own 90033 code; only the listener's reply
        // carries 10033.
        return submitRequest.toJson();
    }

    /**
     * 页面类型
     */
    public enum ResourceType {
        /**
         * unknown.
         */
        UNKNOWN("unknown"),
        /**
         * UG.
         */
        UG("ug"),
        /**
         * 卡片
         */
        CARD("card"),
        /**
         * 专题
         */
        SUBJECT("subject"),
        /**
         * 轮播
         */
        BANNER("banner");

        private String typeName;

        /**
         * get the type name;
         *
         * @return type name
         */
        public final String getTypeName() {
            return typeName;
        }

        ResourceType(String typename) {
            this.typeName = typename;
        }

        /**
         * get ResourceType by name
         *
         * @param typeName name
         * @return ResourceType
         */
        public static ResourceType getResourceType(String typeName) {
            // Linear scan over the five types; a name that matches none, e.g. "video", yields
            // UNKNOWN rather than null.
            for (ResourceType type : values()) {
                if (StringUtils.isEqual(type.getTypeName(), typeName)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private enum HookCode {
        /**
         * comment hook code.
         */
        J2N_REQUEST_PRAISE_STATUS(90020), N2J_RESPONSE_PRAISE_STATUS(10020), J2N_REQUEST_PRAISE_STATUS_CHANGED(
            90021), N2J_RESPONSE_PRAISE_STATUS_CHANGED(10021), J2N_REQUEST_UPDATE_COMMENT(90030), N2J_RESPONSE_UPDATE_COMMENT(
            10030), J2N_REQUEST_OPEN_COMMENT_PAGE(90031), N2J_RESPONSE_OPEN_COMMENT_PAGE(
            10031), J2N_REQUEST_TAG_TOGGLED(90032), N2J_RESPONSE_TAG_TOGGLED(10032), J2N_REQUEST_SUBMIT_COMMENT(
            90033), N2J_RESPONSE_SUBMIT_COMMENT(10033), J2N_REQUEST_UPDATE_DIALOG(
            90034), N2J_RESPONSE_UPDATE_DIALOG(10034);

        int codeValue;

        /**
         * 获取调用码
         *
         * @return 调用码
         */
        public final int getCodeValue() {
            return codeValue;
        }

        HookCode(int codeValue) {
            this.codeValue = codeValue;
        }

        /**
         * Linear scan; any value not listed, such as 0, gives an empty Optional.
         */
        public static Optional<HookCode> getHookCode(int codeValue) {
            for (HookCode code : HookCode.values()) {
                if (codeValue == code.codeValue) {
                    return Optional.of(code);
                }
            }
            return Optional.empty();
        }
    }

    /**
     * The reply used wherever a request is not handled.
     */
    static final String emptyJson() {
        return "{}";
    }
}
