// Stand-in for HiAnalytics' IMandatoryParameters: the settings its framework classes read.
package com.huawei.hianalytics.framework.config;

public interface IMandatoryParameters {
    /** Hex work key the event store is encrypted with. */
    String getLoadWorkKey();

    CipherType getCipherType();

    /** Base64 RSA public key of the collection server (empty: none configured). */
    String getRsaPublicKey();
}
