/*
 * Handles a tap on a home banner by reporting a CLICK_BANNER statistics event built from the
 * banner and then opening the banner's target URL. The consumer is bound to one fragment and one
 * view holder when it is built, and it receives the banner model on each call.
 */
package com.huawei.android.tips.home.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.home.model.BannerModel;

import java.util.function.Consumer;

public final class BannerClickConsumer implements Consumer<BannerModel> {
    public final HomeFragment fragment;

    public final RecyclerView.ViewHolder holder;

    public BannerClickConsumer(HomeFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void accept(BannerModel bannerModel) {
        final View view = holder.itemView;
        // A tap that ClickUtils judges too fast returns before anything is reported or opened, so
        // a double tap gives one event and one navigation.
        if (ClickUtils.isFastClick(1)) {
            return;
        }
        BdEventBuilder bannerBuilder = BdEventFactory.create(BdEventType.CLICK_BANNER);
        bannerBuilder.setId(bannerModel.getFunNum());
        // The resource type is looked up from the fun number, which is the same value sent as the
        // event id.
        bannerBuilder.setSrcType(ResourceManager.getInstance().getResourceType(bannerModel.getFunNum()));
        bannerBuilder.setType(bannerModel.getBannerId());
        bannerBuilder.report();
        // Banner id "1" opens the URL with the fragment's context. Any other id builds a route and
        // navigates from the holder's item view with request code 1001.
        if (StringUtils.isEqual(bannerModel.getBannerId(), "1")) {
            Navigator.openUrl(fragment.getContext(), bannerModel.getTargetUrl(),
                bannerModel.getFunNum(), "17");
        } else {
            RouteBuilder.Builder builder = RouteBuilder.builder();
            builder.setUrl(bannerModel.getTargetUrl());
            builder.setFunNum(bannerModel.getFunNum());
            builder.setFrom("12");
            builder.setRequestCode(1001);
            builder.setResourceId(bannerModel.getFunNum());
            Navigator.navigate(view, builder.build());
        }
    }
}
