package com.huawei.android.tips.common.jsbridge.bean;

/**
 * One call of the page through nativeSdk.invoke: the method, its arguments and the page's callback index.
 */
public class JsCall {
    private String methodName;
    private String args;
    private String index;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
