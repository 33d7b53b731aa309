package com.huawei.android.tips.common.widget.scrollbar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Joins a TipsScrollbarView to the list it shows: the bar follows and appears on every scroll.
 */
public final class ScrollbarBinder {
    private ScrollbarBinder() {
    }

    public static void bind(RecyclerView list, TipsScrollbarView scrollbarView) {
        if (list == null || scrollbarView == null) {
            return;
        }
        scrollbarView.attach(list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    scrollbarView.show();
                }
            }
        });
    }
}
