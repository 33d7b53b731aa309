// Stand-in for the Huawei UI kit's HwPagerAdapter: AndroidX's PagerAdapter.
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
