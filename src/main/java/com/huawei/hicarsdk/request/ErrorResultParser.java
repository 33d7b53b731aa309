/*
 * Turns an error Bundle into a CapabilityResult, reading errorCode with 501 as the default and
 * errorDes with an empty default. For example, unauthorizedResult yields CapabilityResult(401,
 * "").
 */
package com.huawei.hicarsdk.request;

import android.os.Bundle;

import com.huawei.hicarsdk.bundle.BundleUtils;
import com.huawei.hicarsdk.capability.result.CapabilityResult;
import com.huawei.hicarsdk.capability.result.ResultHandler;

/**
 * 发生错时, 解析数据
 */
public class ErrorResultParser extends BundleResultCallback {
    public ErrorResultParser(ResultHandler callback) {
        super(callback);
    }

    @Override
    public Object parse(Bundle bundle) {
        int code = BundleUtils.getInt(bundle, "errorCode", 501);
        String message = BundleUtils.getString(bundle, "errorDes", "");
        return new CapabilityResult(code, message);
    }
}
