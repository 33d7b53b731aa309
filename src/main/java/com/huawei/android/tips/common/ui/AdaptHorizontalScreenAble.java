package com.huawei.android.tips.common.ui;

/**
 * 横屏适配，内边距抽取为接口的情况
 */
public interface AdaptHorizontalScreenAble {
    /**
     * 处理内边距
     *
     * @param paddingStart 左边距 px
     * @param paddingEnd 右边距 px
     */
    default void onPadding(int paddingStart, int paddingEnd) {
    }
}
