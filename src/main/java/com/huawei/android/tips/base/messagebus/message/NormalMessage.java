package com.huawei.android.tips.base.messagebus.message;

/**
 * 消息bus内部消息.
 */
public class NormalMessage extends BaseMessage {
    /**
     * 构造消息.
     *
     * @param name -- 消息名
     */
    public NormalMessage(String name) {
        // Messages of this type always start with an empty Bundle.
        super(name);
    }
}
