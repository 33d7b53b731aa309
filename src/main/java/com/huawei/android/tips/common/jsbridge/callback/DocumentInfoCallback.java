package com.huawei.android.tips.common.jsbridge.callback;

import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;

/**
 * Told what the page says about its document.
 */
public interface DocumentInfoCallback {
    void onDocumentInfoReceive(DocumentInfo documentInfo);
}
