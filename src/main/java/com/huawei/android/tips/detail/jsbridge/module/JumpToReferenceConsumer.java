/*
 * Turns the JSON arguments of a reference jump into a ReferenceJumpModel and hands it to the
 * callback given at construction. optString yields an empty string for a missing key, so absent
 * fields reach the model as "" and not as null.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import android.webkit.URLUtil;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.model.ReferenceJumpModel;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * 解析关联跳转参数并回调关联跳转
 */
public final class JumpToReferenceConsumer implements Consumer<JSONObject> {
    public final ReferenceJsModule.ReferenceCallback callback;

    public JumpToReferenceConsumer(ReferenceJsModule.ReferenceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(JSONObject argsObj) {
        ReferenceJumpModel referenceJump = new ReferenceJumpModel();
        referenceJump.setPageResourceType(argsObj.optString("resourceType"));
        referenceJump.setPageFunNum(argsObj.optString("funNum"));
        String linkFunNum = argsObj.optString("linkFunNum");
        referenceJump.setFunNum(linkFunNum);
        String prodId = argsObj.optString("prodId");
        // prodId is set only when it differs from the device's product region; a matching id
        // leaves the model's prodId at its default.
        if (!StringUtils.isEqual(AppInfoUtils.getDeviceInfo().getProductRegion(), prodId)) {
            referenceJump.setProdId(prodId);
        }
        // The link URL is read only when the linked funNum resolves to resource type "invalid";
        // for any other type the model's url stays unset.
        if (StringUtils.isEqual(ResourceManager.getInstance().getResourceType(linkFunNum), "invalid")) {
            String url = argsObj.optString("linkUrl");
            // Only http and https URLs are kept; for example a "file:" or "javascript:" link is
            // replaced by an empty string.
            if (!URLUtil.isNetworkUrl(url)) {
                url = "";
            }
            referenceJump.setUrl(url);
        }
        callback.onJumpToReference(referenceJump);
    }
}
