// Stand-in for the MeeTime (CaaS) share kit's sender behind ShareHandler.
package com.huawei.caas.messageservice;

public interface ShareSender {
    /**
     * Sends one message; 0 means sent.
     */
    int sendShareMessage(int type, ShareMessageInfo shareInfo);
}
