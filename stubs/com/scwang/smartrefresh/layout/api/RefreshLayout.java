// Stand-in for SmartRefreshLayout v1's RefreshLayout interface: the refresh layout as its
// initialisers see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();
}
