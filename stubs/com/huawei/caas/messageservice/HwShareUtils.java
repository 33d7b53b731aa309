// Stand-in for the MeeTime (CaaS) share kit's HwShareUtils: only the send-result enum the app reads.
package com.huawei.caas.messageservice;

public class HwShareUtils {
    /**
     * Result of one share message.
     */
    public enum SendResultEnum {
        SEND_SUCCESS,
        SEND_CANCEL,
        SEND_FAIL
    }
}
