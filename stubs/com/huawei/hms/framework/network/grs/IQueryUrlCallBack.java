// Stand-in for HMS GRS's IQueryUrlCallBack: the answer of an asynchronous address lookup.
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
