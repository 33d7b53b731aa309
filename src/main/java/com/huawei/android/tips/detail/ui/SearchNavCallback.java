/*
 * Reports a search click event with from value "3" once the search route arrives; the fragment
 * passed to the constructor is not kept.
 */
package com.huawei.android.tips.detail.ui;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;

/**
 * 搜索跳转回调，上报BD埋点
 */
class SearchNavCallback extends NavCallback {
    SearchNavCallback(H5WebFragment fragment) {
    }

    @Override
    public void onArrival(Postcard postcard) {
        // Reported in onArrival, so nothing is sent when navigation does not reach the search
        // page.
        BdEventBuilder builder = BdEventFactory.create(BdEventType.SEARCH_CLICK);
        builder.setFrom("3");
        builder.report();
    }
}
