/*
 * Turns a banner query response into BannerEntity objects, one per banner bean in the response's
 * order, hands the list to the banners DAO's addBanners and returns that same list downstream.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.bean.BannersRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.BannerEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the banners of the banner query's answer in place of the stored ones and passes them on.
 */
public final class BannerSaveFunction implements Function<BannersRespBean, List<BannerEntity>> {
    private final BannerLoader bannerLoader;

    public BannerSaveFunction(BannerLoader bannerLoader) {
        this.bannerLoader = bannerLoader;
    }

    @Override
    public List<BannerEntity> apply(BannersRespBean response) {
        List<BannerEntity> banners = new ArrayList<>();
        // A null response or null banner list gives an empty list, which is still passed to
        // addBanners.
        if (response != null && response.getBanners() != null) {
            for (BannersRespBean.BannerBean bannerBean : response.getBanners()) {
                banners.add(new BannerEntity(bannerBean));
            }
        }
        DaoFactory.getInstance().getBannersDao().addBanners(banners);
        return banners;
    }
}
