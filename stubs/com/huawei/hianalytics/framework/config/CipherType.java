// Stand-in for HiAnalytics' cipher kind of its event store.
package com.huawei.hianalytics.framework.config;

public enum CipherType {
    AESGCM,
    AESCBC
}
