/*
 * Static entry points that pass banner storage and update-time lookups to BannerDbManager and
 * ServerDataMannager, always built from the application context held by AppContext.
 */
package com.huawei.android.tips.banner.db.dao;

import com.huawei.android.tips.banner.db.utill.BannerDbManager;
import com.huawei.android.tips.banner.db.utill.ServerDataMannager;
import com.huawei.android.tips.banner.entity.BannerEntity;
import com.huawei.android.tips.banner.entity.ImageEntity;
import com.huawei.android.tips.serive.AppContext;

import java.util.ArrayList;

/**
 * Database operation class
 */
public class ServerDataDao {

    /**
     * banner插入数据库
     *
     * @param bannerEntities 配置文件banner实体集合
     * @param imageEntities 配置文件image实体集合
     * @return 是否插入成功
     */
    public static boolean insertBanner(ArrayList<BannerEntity> bannerEntities, ArrayList<ImageEntity> imageEntities) {
        // Replaces the stored banner and image tables; false means the old contents were kept.
        return BannerDbManager.getInstance(AppContext.getInstance().getApplication()).insert(bannerEntities, imageEntities, "SeverData");
    }

    /**
     * Returns null if the database could not be opened, and an empty list when nothing matches.
     */
    public static ArrayList<BannerEntity> queryBannerAll(String language, int imageType) {
        return BannerDbManager.getInstance(AppContext.getInstance().getApplication()).queryAll(language, imageType);
    }

    /**
     * 刷新时间戳到数据库
     *
     * @param refreshTime 时间
     * @param whichTime 哪种时间
     * @return 是否更新成功
     */
    public static boolean refreshDataUpdateTime(String refreshTime, String whichTime) {
        // whichTime must name a DataUpdateTable column; only that column changes.
        return ServerDataMannager.getInstance(AppContext.getInstance().getApplication()).refreshDataUpdateTime(refreshTime, whichTime);
    }

    /**
     * 从数据库查询时间戳
     *
     * @param whichTime 哪种时间
     * @return 时间戳
     */
    public static String queryDataUpdateTime(String whichTime) {
        // Returns null when the table has no rows.
        return ServerDataMannager.getInstance(AppContext.getInstance().getApplication()).queryDataUpdateTime(whichTime);
    }
}
