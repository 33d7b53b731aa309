package com.huawei.android.tips.common.card.load;

/**
 * 仅用于占位
 */
public class CardLoadStub {

}
