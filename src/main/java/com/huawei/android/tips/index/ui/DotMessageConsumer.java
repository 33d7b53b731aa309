/*
 * Holds an item index and a flag and passes both to notifyDotMessage on each navigation view it
 * receives; one instance can be reused, since its fields are final.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [HwBottomNavigationView]
 * 展示小红点
 */
public final class DotMessageConsumer implements Consumer<HwBottomNavigationView> {
    public final int dotIndex;
    public final boolean showDot;

    public DotMessageConsumer(int dotIdx, boolean toShow) {
        this.dotIndex = dotIdx;
        this.showDot = toShow;
    }

    @Override
    public void accept(HwBottomNavigationView bottomNavigationView) {
        bottomNavigationView.notifyDotMessage(this.dotIndex, this.showDot);
    }
}
