/*
 * Converts a list of banner entities into banner models for the RxJava chain in
 * HomeViewModel.loadBanners. It builds one BannerModel per entity in the same order, and an empty
 * input gives a new empty list.
 */
package com.huawei.android.tips.home.viewmodel;

import app.util.CommonUtils;

import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.home.model.BannerModel;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class BannerEntityMapper implements Function<List<BannerEntity>, List<BannerModel>> {
    public static final BannerEntityMapper INSTANCE = new BannerEntityMapper();

    private BannerEntityMapper() {
    }

    @Override
    public List<BannerModel> apply(List<BannerEntity> bannerEntities) {
        List<BannerModel> bannerModels = CommonUtils.newArrayList();
        for (BannerEntity bannerEntity : bannerEntities) {
            BannerModel bannerModel = new BannerModel(bannerEntity);
            bannerModels.add(bannerModel);
        }
        return bannerModels;
    }
}
