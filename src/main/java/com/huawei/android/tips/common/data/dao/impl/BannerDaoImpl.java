/*
 * Keeps the cached banner rows for the device's current settings, as read from AppInfoUtils.
 * addBanners replaces every stored banner of the current language with the given list, and hands
 * each one to BannerInserter. clearBanners and getAllBanners narrow the match further to the
 * current language, EMUI value and document version. Each method logs a database failure and
 * returns an empty or zero result instead of throwing.
 */
package com.huawei.android.tips.common.data.dao.impl;

import android.database.SQLException;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.cache.gd.dao.BannerEntityDao;
import com.huawei.android.tips.common.data.dao.BannersDao;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import app.util.CommonUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class BannerDaoImpl implements BannersDao {
    @Override
    public int addBanners(List<BannerEntity> bannerList) {
        // Settings are read once, so the language used for the delete is the same one
        // BannerInserter stamps on the new rows.
        AppInfoUtils.AppInfo settings = AppInfoUtils.getInstance();
        String lang = settings.getLang();
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> session = getDaoSession();
            if (!session.isPresent()) {
                return 0;
            }
            org.greenrobot.greendao.AbstractDaoSession daoSession = session.get();
            QueryBuilder<BannerEntity> bannerQuery = daoSession.queryBuilder(BannerEntity.class);
            // Old rows are matched on language alone, so this removes banners left under any EMUI
            // value or document version for that language.
            bannerQuery.where(BannerEntityDao.Properties.Lang.eq(lang));
            bannerQuery.buildDelete().executeDeleteWithoutDetachingEntities();
            // The delete has already run by this point, so a null or empty list clears the current
            // language's banners and reports 0.
            if (CommonUtils.isCollectionEmpty(bannerList)) {
                return 0;
            }
            // Null entries are skipped, and each remaining banner is stamped and written in its
            // own transaction.
            bannerList.stream().filter(Objects::nonNull).forEach(new BannerInserter(settings, lang, daoSession));
            // The count is the size of the list as passed in, not a count of rows the database
            // reports as written.
            return bannerList.size();
        } catch (SQLException | IllegalStateException err) {
            Logger.e("fail add banners", err);
            return 0;
        } catch (Exception err) {
            Logger.e("fail add banners", err);
            return 0;
        }
    }

    @Override
    public void clearBanners() {
        Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
        if (!optional.isPresent()) {
            return;
        }
        org.greenrobot.greendao.AbstractDaoSession daoSession = optional.get();
        AppInfoUtils.AppInfo settings = AppInfoUtils.getInstance();
        String lang = settings.getLang();
        String docVersion = settings.getDocVersion();
        String emui = settings.getEmui();
        try {
            QueryBuilder<BannerEntity> bannerQuery = daoSession.queryBuilder(BannerEntity.class);
            // Unlike the replace in addBanners, this delete also needs the EMUI value and document
            // version to match, so same-language rows left under other settings are kept.
            bannerQuery.where(BannerEntityDao.Properties.Lang.eq(lang), BannerEntityDao.Properties.Emui.eq(emui), BannerEntityDao.Properties.DocVersion.eq(docVersion));
            bannerQuery.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail clear banner", err);
        } catch (Exception err) {
            Logger.e("db fail clear banner", err);
        }
    }

    @Override
    public Optional<List<BannerEntity>> getAllBanners() {
        Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
        if (!optional.isPresent()) {
            return Optional.empty();
        }
        org.greenrobot.greendao.AbstractDaoSession daoSession = optional.get();
        AppInfoUtils.AppInfo settings = AppInfoUtils.getInstance();
        String docVersion = settings.getDocVersion();
        String emui = settings.getEmui();
        String lang = settings.getLang();
        try {
            QueryBuilder<BannerEntity> bannerQuery = daoSession.queryBuilder(BannerEntity.class);
            bannerQuery.where(BannerEntityDao.Properties.DocVersion.eq(docVersion), BannerEntityDao.Properties.Emui.eq(emui), BannerEntityDao.Properties.Lang.eq(lang));
            // An empty match yields an Optional holding an empty list.
            return Optional.ofNullable(bannerQuery.list());
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail get all banners", err);
            // On a failure the caller gets an Optional holding an empty list, but with no session
            // it gets an empty Optional.
            return Optional.ofNullable(CommonUtils.newArrayList());
        } catch (Exception err) {
            Logger.e("db fail get all banners", err);
            return Optional.ofNullable(CommonUtils.newArrayList());
        }
    }
}
