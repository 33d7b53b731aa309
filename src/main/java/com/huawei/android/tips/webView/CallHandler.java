package com.huawei.android.tips.webView;

/**
 * This is used to define JS and native interaction function interface.
 */
public interface CallHandler {

    /**
     * This is used to handle events that JS call native,and data is passed to native from JS.
     *
     * @param data data
     * @return the results of their functions
     */
    String handle(String data);
}
