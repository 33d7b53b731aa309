/*
 * Holds fixed upper bounds on search query length, red-dot count and the number of cards.
 */
package com.huawei.android.tips.common.data;

public class DataLimit {
    private DataLimit() {
    }

    // 最大搜索长度
    public static final int MAX_QUERY_WORD_LENGTH = 50;

    // 红点最大显示数目
    public static final int MAX_RED_DOT_NUM = 99;

    // 卡片最大数量
    public static final int MAX_CARD_SIZE = 500;

    // HiCar最多显示卡片数量
    public static final int DRALERIA_MAX_CARD_SIZE = 200;
}
