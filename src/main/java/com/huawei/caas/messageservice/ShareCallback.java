/*
 * Declares four callbacks for share errors, handler readiness, send results and success.
 */
package com.huawei.caas.messageservice;

public interface ShareCallback {
    void onError(int errorCode);

    void onHandlerReady(ShareHandler shareHandler);

    void onSendResult(HwShareUtils.SendResultEnum sendResultEnum);

    void onSuccess();
}
