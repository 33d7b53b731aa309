package com.huawei.android.tips.common.data.dao;

import com.huawei.android.tips.common.data.entity.BannerEntity;

import java.util.List;
import java.util.Optional;

/**
 * Stored banners of the current language, region and version.
 */
public interface BannersDao extends BaseDao {
    int addBanners(List<BannerEntity> bannerList);

    void clearBanners();

    Optional<List<BannerEntity>> getAllBanners();
}
