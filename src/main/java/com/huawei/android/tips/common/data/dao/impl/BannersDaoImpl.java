/*
 * Stores and reads banner rows through a greenDAO session, tagging each row with the language,
 * cloud document version and EMUI value from ConfigUtils so queries can tell current rows from
 * stale ones. addBanners replaces every row for the current language, getAllBanners returns only
 * rows matching all three current values, and clearBanners removes rows where any of them differs.
 * Each method returns early when no session is available, and database errors are logged and
 * swallowed, giving 0 or an empty list instead of an exception.
 */
package com.huawei.android.tips.common.data.dao.impl;

import android.database.SQLException;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.cache.gd.dao.BannerEntityDao;
import com.huawei.android.tips.common.data.dao.BannersDao;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * desc: banner dao impl
 */

public class BannersDaoImpl implements BannersDao {
    @Override
    public void clearBanners() {
        Optional<AbstractDaoSession> session = getDaoSession();
        if (!session.isPresent()) {
            return;
        }

        AbstractDaoSession daoSession = session.get();
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        String lang = config.getLanguage();
        String docVersion = config.getCloudDocVersion();
        String emui = config.getCloudEmui();
        try {
            QueryBuilder queryBuilder = daoSession.queryBuilder(BannerEntity.class);
            // Conditions are ORed, so a row is deleted when even one tag differs; a row whose
            // language and EMUI match but whose document version is older is still removed.
            queryBuilder.whereOr(BannerEntityDao.Properties.Lang.notEq(lang),
                    BannerEntityDao.Properties.Emui.notEq(emui),
                    BannerEntityDao.Properties.DocVersion.notEq(docVersion));
            // Deletes in the database without detaching already-loaded entities from the session,
            // so objects fetched earlier may still sit in memory.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (SQLException | IllegalStateException exception) {
            Logger.e("db fail clear banner", exception);
        } catch (Exception exception) {
            Logger.e("db fail clear banner", exception);
        }
    }

    @Override
    public int addBanners(List<BannerEntity> bannerList) {
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        String lang = config.getLanguage();
        try {
            Optional<AbstractDaoSession> session = getDaoSession();
            if (!session.isPresent()) {
                return 0;
            }
            AbstractDaoSession daoSession = session.get();
            QueryBuilder queryBuilder = daoSession.queryBuilder(BannerEntity.class);

            // only lang
            queryBuilder.where(BannerEntityDao.Properties.Lang.eq(lang));
            // The delete runs before the empty check, so a null or empty list still clears the
            // current language's banners and returns 0.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

            if (CollectionUtils.isEmpty(bannerList)) {
                return 0;
            }

            bannerList.stream().filter(Objects::nonNull).forEach(bannerEntity -> {
                bannerEntity.setDocVersion(config.getCloudDocVersion());
                bannerEntity.setEmui(config.getCloudEmui());
                bannerEntity.setLang(lang);
                bannerEntity.setProductRegion(config.getProductRegion());
                // Each entity gets its own transaction, and insertOrReplace overwrites any row
                // with the same key; the setters above change the caller's objects in place.
                daoSession.runInTx(() -> daoSession.insertOrReplace(bannerEntity));
            });
            return bannerList.size();
        } catch (SQLException | IllegalStateException exception) {
            Logger.e("fail add banners", exception);
        } catch (Exception exception) {
            Logger.e("fail add banners", exception);
        }

        // Reached only when an exception was caught above.
        return 0;
    }

    @Override
    public Optional<List<BannerEntity>> getAllBanners() {
        Optional<AbstractDaoSession> session = getDaoSession();
        if (!session.isPresent()) {
            return Optional.empty();
        }
        AbstractDaoSession daoSession = session.get();
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        String docVersion = config.getCloudDocVersion();
        String emui = config.getCloudEmui();
        String lang = config.getLanguage();
        try {
            QueryBuilder queryBuilder = daoSession.queryBuilder(BannerEntity.class);

            // Passing several conditions to where joins them with AND, the reverse of the OR used
            // when clearing.
            queryBuilder.where(BannerEntityDao.Properties.DocVersion.eq(docVersion),
                    BannerEntityDao.Properties.Emui.eq(emui), BannerEntityDao.Properties.Lang.eq(lang));
            return Optional.ofNullable(queryBuilder.list());
        } catch (SQLException | IllegalStateException exception) {
            Logger.e("db fail get all banners", exception);
        } catch (Exception exception) {
            Logger.e("db fail get all banners", exception);
        }
        // An exception yields a present empty list, while a missing session gives
        // Optional.empty(), so callers must handle both.
        return Optional.ofNullable(CollectionUtils.emptyList());
    }
}
