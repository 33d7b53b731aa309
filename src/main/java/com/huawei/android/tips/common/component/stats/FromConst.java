/*
 * String codes for where a statistics event came from. Detail pages use the single-digit codes "0"
 * to "3", and list, home and other entry screens use the two-digit codes "10" to "18", so no code
 * repeats.
 */
package com.huawei.android.tips.common.component.stats;

/**
 * 打点时的数据来源
 */
public class FromConst {
    /**
     * 卡片详情
     */
    public static final String CARD_DETAIL = "0";

    /**
     * banner详情
     */
    public static final String BANNER_DETAIL = "1";

    /**
     * 手册详情
     */
    public static final String MANUAL_DETAIL = "2";

    /**
     * 主题详情
     */
    public static final String SUBJECT_DETAIL = "3";

    /**
     * 搜索结果页
     */
    public static final String SEARCH_RESULT = "10";

    /**
     * 精选话题页
     */
    public static final String HOT_TOPIC = "11";

    /**
     * 发现页
     */
    public static final String HOME = "12";

    /**
     * 快捷入口列表
     */
    public static final String SHORT_CUT_LIST = "13";

    /**
     * 卡片滑动
     */
    public static final String CARD_SLIDE = "14";

    /**
     * 首页特色功能区点击
     */
    public static final String HOME_DEVICE_LIST = "15";

    /**
     * 我的页机型专区
     */
    public static final String ME_DEVICE_LIST = "16";

    /**
     * 首页banner
     */
    public static final String HOME_BANNER = "17";

    /**
     * 设备连接
     */
    public static final String ON_GOING_CARD = "18";

    /**
     * The private constructor keeps this constants holder from being instantiated outside the
     * class.
     */
    private FromConst() {
    }
}
