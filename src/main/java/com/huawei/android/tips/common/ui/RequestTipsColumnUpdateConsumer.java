/*
 * Asks an activity for a tips column update on behalf of the stored fragment, passing that
 * fragment's onTipsColumnUpdateImp as the callback that receives the TipsColumnInfo.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.column.TipsColumnInfo;

import java.util.function.Consumer;

public final class RequestTipsColumnUpdateConsumer implements Consumer<BaseActivity> {
    public final BaseFragment fragment;

    public RequestTipsColumnUpdateConsumer(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void accept(BaseActivity ac) {
        ac.requestUpdateTipsColumn((Consumer<TipsColumnInfo>) fragment::onTipsColumnUpdateImp);
    }
}
