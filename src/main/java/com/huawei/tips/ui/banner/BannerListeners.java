package com.huawei.tips.ui.banner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listeners of the banner pages.
 */
public final class BannerListeners {
    private BannerListeners() {
    }

    /**
     * Told with the page's view holder once a page has become the current one.
     */
    public interface BannerSelectedListener {
        void onSelected(@NonNull RecyclerView.ViewHolder currentViewHolder, int position);
    }
}
