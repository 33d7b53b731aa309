// Stand-in for the Huawei car UI kit's HwScrollbarHelper: binds a car scrollbar to a scroll view or
// a recycler view through the phone kit's helper stand-in.
package com.huawei.uikit.car.hwscrollbarview.widget;

import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public final class HwScrollbarHelper {
    private HwScrollbarHelper() {
    }

    public static boolean bindScrollView(ScrollView scrollView, HwScrollbarView scrollbarView) {
        return com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper.bindScrollView(scrollView, scrollbarView);
    }

    public static boolean bindRecyclerView(RecyclerView recyclerView, HwScrollbarView scrollbarView) {
        return com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper.bindRecyclerView(recyclerView, scrollbarView);
    }
}
