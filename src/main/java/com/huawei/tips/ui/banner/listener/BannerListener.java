package com.huawei.tips.ui.banner.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a page of the banner is tapped.
 */
public interface BannerListener {
    void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder, int position);
}
