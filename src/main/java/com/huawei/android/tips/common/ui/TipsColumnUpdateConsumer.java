/*
 * Pushes one TipsColumnInfo, fixed at construction, to each BaseFragment it visits through
 * onTipsColumnUpdateImp, so a single update reaches several fragments.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.column.TipsColumnInfo;

import java.util.function.Consumer;

public final class TipsColumnUpdateConsumer implements Consumer<BaseFragment> {
    public final TipsColumnInfo column;

    public TipsColumnUpdateConsumer(TipsColumnInfo columnInfo) {
        column = columnInfo;
    }

    @Override
    public void accept(BaseFragment frag) {
        frag.onTipsColumnUpdateImp(column);
    }
}
