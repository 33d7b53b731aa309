/*
 * Removes from the common, group, card and detail tables every row whose emui column differs from
 * the device's current EMUI version. Each table gets its own bulk delete, built from a query and
 * issued in a fixed order. The method opens no transaction itself, so a failure partway leaves the
 * earlier tables already cleared unless the caller wraps the call in one.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCardEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCommonEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaDetailEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaGroupEntityDao;

import java.util.function.Consumer;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库中清除旧EMUI版本的数据
 *
 */
public final class EmuiEntityCleaner implements Consumer<AbstractDaoSession> {

    public static final EmuiEntityCleaner INSTANCE = new EmuiEntityCleaner();

    private EmuiEntityCleaner() {
    }

    @Override
    public void accept(AbstractDaoSession daoSession) {
        QueryBuilder<DraleRiaCommonEntity> commonQuery = daoSession.queryBuilder(DraleRiaCommonEntity.class);
        // In SQL a row whose emui is NULL does not satisfy the not-equal test, so such rows are
        // kept.
        commonQuery.where(DraleRiaCommonEntityDao.Properties.Emui.notEq(AppInfoUtils.getInstance().getEmuiVersion()));
        // The delete runs straight in the database without detaching entities. Objects for deleted
        // rows that the session's identity scope already holds stay there and can still come back
        // from a load by key.
        commonQuery.buildDelete().executeDeleteWithoutDetachingEntities();

        QueryBuilder<DraleRiaGroupEntity> groupQuery = daoSession.queryBuilder(DraleRiaGroupEntity.class);
        groupQuery.where(DraleRiaGroupEntityDao.Properties.Emui.notEq(AppInfoUtils.getInstance().getEmuiVersion()));
        groupQuery.buildDelete().executeDeleteWithoutDetachingEntities();

        QueryBuilder<DraleRiaCardEntity> cardQuery = daoSession.queryBuilder(DraleRiaCardEntity.class);
        cardQuery.where(DraleRiaCardEntityDao.Properties.Emui.notEq(AppInfoUtils.getInstance().getEmuiVersion()));
        cardQuery.buildDelete().executeDeleteWithoutDetachingEntities();

        QueryBuilder<DraleRiaDetailEntity> detailQuery = daoSession.queryBuilder(DraleRiaDetailEntity.class);
        detailQuery.where(DraleRiaDetailEntityDao.Properties.Emui.notEq(AppInfoUtils.getInstance().getEmuiVersion()));
        detailQuery.buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
