package com.huawei.android.tips.base.messagebus.message;

import android.os.Bundle;

/**
 * 消息bus基本消息对象.
 */
public class BaseMessage {
    private String messageName; // 消息名字

    private Bundle bundle; // 消息内容

    /**
     * 构造消息，内容为空bundle.
     *
     * @param name - 消息名
     */
    public BaseMessage(String name) {
        // The one-argument form always starts with an empty Bundle, so getBundle is null only if
        // null is passed in or set later.
        this(name, new Bundle());
    }

    /**
     * 构造消息.
     *
     * @param name - 消息名
     * @param bundle - 消息内容
     */
    public BaseMessage(String name, Bundle bundle) {
        this.messageName = name;
        this.bundle = bundle;
    }

    /**
     * 获取消息名.
     *
     * @return 消息名
     */
    public String getMessageName() {
        return messageName;
    }

    /**
     * 获取消息内容.
     *
     * @return 消息内容bundle
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Replaces the whole content; keys from the previous bundle are not kept.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
