/*
 * Lists the event names native code can send to the page. getEventList turns each constant into
 * its camel-cased form and collects the names into a new set, which JsInitInfoManager stores in
 * AppInfo as the supported events.
 */
package com.huawei.android.tips.common.jsbridge;

import com.huawei.android.tips.base.utils.StringUtils;

import app.util.CommonUtils;

import java.util.Set;

/**
 * Native向Js发送的事件名
 *
 */
public enum AppEvent {
    /**
     * 通知Native操作DOM
     */
    NATIVE_OPERATE_DOM,
    PLATFORM_INFO_CHANGE,
    /**
     * 手机无障碍发生改变时
     */
    TALKBACK_STATE_CHANGE,
    /**
     * 手机APP的跳转状态发生改变
     */
    INTENT_AVAILABLE_CHANGE,
    /**
     * 更新引用
     */
    UPDATE_REFERENCES,
    /**
     * 卡片底部的padding数值
     */
    CARD_BOTTOM_PADDING,
    ;

    /**
     * 根据枚举值获取事件名列表
     *
     * @return 事件名列表
     */
    public static Set<String> getEventList() {
        Set<String> eventNames = CommonUtils.newHashSet();
        for (AppEvent item : values()) {
            eventNames.add(item.camelName());
        }

        return eventNames;
    }

    /**
     * Delegates to StringUtils.toCamelCase on the constant name; TipsJsBridge.callJsWithEvent
     * sends this same form as the event name.
     */
    public String camelName() {
        return StringUtils.toCamelCase(this.name());
    }
}
