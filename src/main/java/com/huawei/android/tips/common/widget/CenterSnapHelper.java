package com.huawei.android.tips.common.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that the item nearest the middle comes to rest centred.
 */
public final class CenterSnapHelper extends LinearSnapHelper {
    private RecyclerView recyclerView;

    private CenterSnapHelper() {
    }

    public static CenterSnapHelper create() {
        return new CenterSnapHelper();
    }

    @Override
    public void attachToRecyclerView(RecyclerView view) {
        super.attachToRecyclerView(view);
        this.recyclerView = view;
    }

    /**
     * Scrolls the item nearest the middle to the centre now, e.g. after a size change.
     */
    public void scrollToCenter() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }
}
