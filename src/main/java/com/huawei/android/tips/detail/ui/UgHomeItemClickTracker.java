/*
 * Reports a click analytics event when a home item on the web page opens a group. Null
 * navigations, navigations that do not open a group and navigations with an empty title are
 * skipped without reporting.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.detail.jsbridge.model.UgHomeItemNavigation;
import com.huawei.android.tips.detail.jsbridge.module.UgHomeJsModule;

/**
 * H5 点击上报事件
 *
 */
public final class UgHomeItemClickTracker implements UgHomeJsModule.OnUgHomeItemClickListener {

    public final H5WebFragment host;

    public UgHomeItemClickTracker(H5WebFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(UgHomeItemNavigation navigation) {
        if (navigation != null && navigation.isOpenGroup()) {
            String title = navigation.getNaviTitle();
            if (!StringUtils.isEmpty(title)) {
                BdEventBuilder builder = BdEventFactory.create(BdEventType.UG_ITEM_CLICK);
                // Each reported event carries the fixed id "ug-home" and the navigation title, and
                // report is called only after both are set.
                builder.setId("ug-home");
                builder.setTitle(title);
                builder.report();
            }
        }
    }
}
