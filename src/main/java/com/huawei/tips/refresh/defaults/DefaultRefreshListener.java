package com.huawei.tips.refresh.defaults;

import com.huawei.tips.refresh.api.OnRefreshListener;
import com.huawei.tips.refresh.api.RefreshLayout;

/**
 * Offset listener that does nothing; subclasses override what they need.
 */
public class DefaultRefreshListener implements OnRefreshListener {
    @Override
    public void onRefreshOffsetChanged(RefreshLayout refreshLayout, int offset) {
    }
}
