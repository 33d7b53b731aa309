/*
 * Lists the analytics events that BdEventBuilder can report, each with a numeric id and the names
 * of the fields sent for it. The ids are not contiguous: 5 and 30 are unused.
 * BdEventBuilder.report keeps only the fields in getFieldList, filling missing values with "na",
 * and derives the report code from getEventId.
 */
package com.huawei.android.tips.common.component.stats.bd;

import app.util.CommonUtils;

import com.huawei.android.tips.common.component.stats.utils.FieldInfoUtils;

import java.util.List;

public enum BdEventType {
    /**
     * 进入应用
     */
    ENTER(1),
    /**
     * 退出应用
     */
    QUIT(2),
    /**
     * 搜索点击
     */
    SEARCH_CLICK(3),
    /**
     * 搜索结果点击
     */
    SEARCH_RESULT_CLICK(4),
    /**
     * 分组列表页点击
     */
    GROUP_ITEM_CLICK(6),
    /**
     * HTML加载时长
     */
    HTML_LOAD_TIME(7),
    /**
     * 语音调起
     */
    HIVOICE_INVOKE(8),
    /**
     * 更多推荐列表页点击
     */
    UG_ITEM_CLICK(9),
    /**
     * 应用内部反馈点击
     */
    NEGATIVE_COMMENT_CLICK(10),
    /**
     * 差评提交
     */
    COMMENT_SUMMIT(11),
    /**
     * 外跳 HTML 功能
     */
    OUTER_HTML_JUMP(12),
    /**
     * 长按快捷菜单点击
     */
    SHORTCUT_MENU_CLICK(13),
    /**
     * 快捷菜单关闭
     */
    SHOTCUT_MENU_CLOSE(14),
    /**
     * push消息内容点击
     */
    PUSH_CLICK(15),
    /**
     * 通知角标更新
     */
    BADGE_UPDATE(16),
    /**
     * 点赞
     */
    PRAISE_BTN_CLICK(17),
    /**
     * 底部入口试图页签切换
     */
    BOTTOM_TAB_SWITCH(18),
    /**
     * 语音查询失败次数
     */
    HIVOICE_QUERY_FAIL(19),
    /**
     * 话题小红豆点击
     */
    SUBJECT_BUBBLING(20),
    /**
     * 话题页面辅助列表卡片点击
     */
    SUBJECT_TOP_VIEW(21),
    /**
     * 话题页面体验列表卡片点击
     */
    SUBJECT_LIST_EXPERIENCE(22),
    /**
     * Me页面点击上报事件
     */
    ME_CLICK(23),
    /**
     * 点击我的设备
     */
    MY_DEVICE_CLICK(24),
    /**
     * 话题页面点击查看内容
     */
    CONTENT_VIEW(25),
    /**
     * 话题页面点击分享内容
     */
    CONTENT_SHARE(26),
    /**
     * 话题页面点击体验内容
     */
    EXPERIENCE_INVOKE(27),
    /**
     * 用户登录状态
     */
    USER_LOGIN_STATE(28),
    /**
     * 一键更新事件
     */
    APP_UPDATE(29),
    /**
     * 订阅新功能推荐
     */
    SUBSCRIBE_NEW_FEATURE_RECOMMEND(31),
    /**
     * 点击入口按钮
     */
    CLICK_ENTRY_BUTTON(32),
    /**
     * 点击即刻前往
     */
    CLICK_JUST_GO(33),
    /**
     * DraleRia 连接上报
     */
    DRALERIA_CONNECTION(34),
    /**
     * DraleRia 推送卡片上报
     */
    DRALERIA_ONGOING_PUSH(35),
    /**
     * DraleRia 点击语音标签上报
     */
    DRALERIA_CLICK_VOICE_LABEL(36),
    /**
     * DraleRia 点击主卡片上报
     */
    DRALERIA_CLICK_HOME_CARD(37),
    /**
     * 从外部跳转进入上报
     */
    JUMP_FROM_OUTER(38),
    /**
     * HiCar视频
     */
    DRALERIA_VIDEO(39),
    /**
     * “点击退订”链接
     */
    CLICK_UNSUBSCRIBE_LINK(40),
    /**
     * “退订新功能的推荐”按钮
     */
    UNSUBSCRIBE_NEW_FEATURE_RECOMMEND(41),

    /**
     * 展示订阅新功能推荐
     */
    SHOW_SUBSCRIBE_NEW_FEATURE_RECOMMEND(42),
    /**
     * 展示“我的智能设备”
     */
    SHOW_MY_SMART_DEVICE(43),
    /**
     * 首页顶部banner点击跳转
     */
    CLICK_BANNER(44);

    private final int value;

    /**
     * Not final because the constructor replaces a null or empty lookup result.
     */
    private List<String> fieldList;

    /**
     * Runs once per constant when the enum is first loaded, looking up fields by the id as text,
     * so ENTER looks up "1". An empty or null result becomes an empty list, so getFieldList never
     * returns null; such an event is reported with no fields.
     */
    BdEventType(int value) {
        this.value = value;
        this.fieldList = FieldInfoUtils.getBdFieldList(String.valueOf(value));
        if (CommonUtils.isCollectionEmpty(fieldList)) {
            this.fieldList = CommonUtils.newArrayList();
        }
    }

    /**
     * 获取事件ID
     *
     * @return int
     */
    public int getEventId() {
        // BdEventBuilder.report compares this with ENTER's id to start a new session time and adds
        // an offset to form the report code: CLICK_BANNER (44) gives 990180044, or 1508 on legacy
        // EMUI.
        return value;
    }

    /**
     * 获取字段列表
     *
     * @return List
     */
    public List<String> getFieldList() {
        // Returns the stored list itself, which report iterates to choose and order the reported
        // fields.
        return fieldList;
    }
}
