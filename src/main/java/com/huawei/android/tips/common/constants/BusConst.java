/*
 * Holds the int codes that tell bus messages apart, one constant per event. Every value is
 * distinct, so a handler can switch on the code without two events colliding.
 */
package com.huawei.android.tips.common.constants;

public final class BusConst {
    private BusConst() {
    }

    // 确认声明
    public static final int WHAT_IS_CONFIRM_STATEMENT = 5;

    // 进入搜索
    public static final int WHAT_IN_SEARCH = 2;

    // 记录搜索历史
    public static final int WHAT_RECORD_SEARCH_HISTORY = 4;

    // 显示卡片详情页
    public static final int WHAT_DETAIL_DIALOG = 6;

    // 详情页无内容
    public static final int WHAT_SUBJECT_NO_DATA = 7;

    // group or card update
    public static final int WHAT_GROUP_CARD_UPDATE = 8;

    // 认证成功
    public static final int WHAT_AUTH_SUCCESS = 9;

    // 开发者更新
    public static final int WHAT_DEV_UPDATE = 10;

    // 登出
    public static final int WHAT_LOGIN_OUT = 11;

    // 分组加载完成展示
    public static final int WHAT_GROUP_VIEW = 12;

    // 加载分组完成
    public static final int WHAT_FINISH_LOAD_GROUP = 13;

    // 加载专题完成
    public static final int WHAT_FINISH_LOAD_SUBJECT = 14;

    /**
     * Code for a change in login state, kept separate from WHAT_AUTH_SUCCESS and WHAT_LOGIN_OUT.
     */
    public static final int WHAT_LOGIN_STATE_UPDATED = 15;

    // 内容浏览
    public static final int WHAT_CONTENT_BROWSE = 16;

    // 配置更新
    public static final int WHAT_CONFIG_UPDATE = 17;
}
