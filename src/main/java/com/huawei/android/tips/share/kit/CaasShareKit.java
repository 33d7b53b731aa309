/*
 * Wraps the CAAS share manager. init hands the manager a context and a static callback, the
 * callback stores the ShareHandler once it is ready, and sendShareMessage sends through that
 * handler. Manager and handler live in static fields, so every instance shares the single
 * readiness state that isInitialized reads. The handler is cleared by release, by the callback's
 * onSuccess and by onError; after that, sends do nothing until a new init delivers a handler.
 */
package com.huawei.android.tips.share.kit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.share.R;
import com.huawei.caas.messageservice.HwShareUtils;
import com.huawei.caas.messageservice.CaasShareManager;
import com.huawei.caas.messageservice.ShareCallback;
import com.huawei.caas.messageservice.ShareHandler;
import com.huawei.caas.messageservice.ShareMessageInfo;

import java.util.Objects;

/**
 * CaasShareKit
 */
public class CaasShareKit {
    /**
     * Set by init and cleared only by release.
     */
    private static CaasShareManager sdk;
    /**
     * Set only from the callback's onHandlerReady; while null, sends are skipped.
     */
    private static ShareHandler handler;
    private Context context;

    public CaasShareKit(Context context) {
        this.context = context;
    }

    /**
     * judge meeTime init or not
     *
     * @return boolean
     */
    public static boolean isInitialized() {
        return handler != null;
    }

    /**
     * releasing resource
     */
    public static void release() {
        // With no manager, release does nothing and leaves the handler as it is.
        if (!Objects.isNull(sdk)) {
            sdk.release();
            sdk = null;
            handler = null;
        }
    }

    /**
     * 发送分享消息
     *
     * @param activity 展示用的activity
     * @param shareType 分享类型
     * @param smi 需要分享的消息对象
     */
    public void sendShareMessage(Activity activity, int shareType, ShareMessageInfo smi) {
        Logger.info("sendShareMsgInfo");
        // Without a ready handler the call returns silently, with no toast.
        if (handler != null) {
            Logger.info("sendShareMsgInfo start");
            // Starts at 1, so an exception from sendShareMsg counts as a failure and leads to the
            // toast.
            int resultCode = 1;
            try {
                resultCode = handler.sendShareMsg(shareType, smi);
            } catch (ActivityNotFoundException activityNotFoundException) {
                Logger.logException("fail send msg info to caas", activityNotFoundException);
            } catch (Exception exception) {
                Logger.logException("fail send msg info to caas", exception);
            }
            // Any nonzero code, whether returned by the handler or left at the default, shows the
            // open_meetime_toast string on the given activity.
            if (resultCode != 0) {
                DeviceUtils3.showToast(activity, R.string.open_meetime_toast);
            }
            Logger.info("sendShareMsgInfo end");
        }
    }

    /**
     * init
     */
    public void init() {
        Logger.info("shareKitInit");
        // Each call replaces the static manager with the shared instance and initializes it again.
        // Readiness is reported through the callback, not by this call's return.
        sdk = CaasShareManager.getInstance();
        sdk.init(context, callback);
    }

    /**
     * One static callback serves every instance. Its handler parameter shadows the field, so the
     * assignment below needs the CaasShareKit qualifier.
     */
    private static ShareCallback callback = new ShareCallback() {
        @Override
        public void onHandlerReady(ShareHandler handler) {
            // A null handler leaves the previous field value in place.
            if (handler == null) {
                Logger.info("mee time initSuccess error");
                return;
            }
            CaasShareKit.handler = handler;
            Logger.info("mee time initSuccess");
        }

        @Override
        public void onSuccess() {
            Logger.info("mee time releaseSuccess");
            // Here the unqualified name is the static field, so a success report clears readiness.
            handler = null;
        }

        @Override
        public void onSendResult(HwShareUtils.SendResultEnum status) {
            // Switches on the ordinal, so the cases follow the enum's declaration order; results
            // are only logged.
            switch (status.ordinal()) {
                case 0:
                    Logger.info("SEND_SUCCESS");
                    break;
                case 1:
                    Logger.info("SEND_CANCEL");
                    break;
                case 2:
                    Logger.info("SEND_FAIL");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int errorCode) {
            // An error clears readiness, so isInitialized returns false until a later init
            // delivers a handler.
            handler = null;
            Logger.infoFormat("mee time initFail retCode: {}", errorCode);
        }
    };

}
