// Stand-in for SmartRefreshLayout v1's DefaultRefreshInitializer: runs on every new refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
