/*
 * Reads the common, group, card and detail rows that match the device's current EMUI version,
 * motoType and language. It then hands all four lists to DeleteEntitiesRunnable, which the session
 * runs inside one transaction. The single INSTANCE is a stateless Consumer that a caller applies
 * to a session. The four reads happen before that transaction starts and are not part of it.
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
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 查询当前EMUI版本、车型和语言对应的各表数据，并在事务中处理
 *
 */
public final class DraleRiaDataLoader implements Consumer<AbstractDaoSession> {

    /**
     * Shared instance: the class has no instance fields, so one object serves every caller.
     */
    public static final DraleRiaDataLoader INSTANCE = new DraleRiaDataLoader();

    private DraleRiaDataLoader() {
    }

    @Override
    public void accept(AbstractDaoSession daoSession) {
        // Each of the four queries reads the EMUI version, motoType and language again. All four
        // filter on the same triple only if those sources return the same values for the whole
        // call.
        QueryBuilder<DraleRiaCommonEntity> commonQuery = daoSession.queryBuilder(DraleRiaCommonEntity.class);
        commonQuery.where(DraleRiaCommonEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmuiVersion()),
                DraleRiaCommonEntityDao.Properties.MotoType.eq(DraleRiaThemeUtils.getDraleriaType()),
                DraleRiaCommonEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLanguage()));
        List<DraleRiaCommonEntity> commonEntityList = commonQuery.list();

        QueryBuilder<DraleRiaGroupEntity> groupQuery = daoSession.queryBuilder(DraleRiaGroupEntity.class);
        groupQuery.where(DraleRiaGroupEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmuiVersion()),
                DraleRiaGroupEntityDao.Properties.MotoType.eq(DraleRiaThemeUtils.getDraleriaType()),
                DraleRiaGroupEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLanguage()));
        List<DraleRiaGroupEntity> groupEntityList = groupQuery.list();

        QueryBuilder<DraleRiaCardEntity> cardQuery = daoSession.queryBuilder(DraleRiaCardEntity.class);
        cardQuery.where(DraleRiaCardEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmuiVersion()),
                DraleRiaCardEntityDao.Properties.MotoType.eq(DraleRiaThemeUtils.getDraleriaType()),
                DraleRiaCardEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLanguage()));
        List<DraleRiaCardEntity> cardEntityList = cardQuery.list();

        QueryBuilder<DraleRiaDetailEntity> detailQuery = daoSession.queryBuilder(DraleRiaDetailEntity.class);
        detailQuery.where(DraleRiaDetailEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmuiVersion()),
                DraleRiaDetailEntityDao.Properties.MotoType.eq(DraleRiaThemeUtils.getDraleriaType()),
                DraleRiaDetailEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLanguage()));
        List<DraleRiaDetailEntity> detailInfoList = detailQuery.list();

        // The lists are passed even when empty. Whatever DeleteEntitiesRunnable does with them
        // runs under runInTx, which commits as one unit or rolls back if the runnable throws.
        daoSession.runInTx(new DeleteEntitiesRunnable(
                commonEntityList, daoSession, groupEntityList, cardEntityList, detailInfoList));
    }
}
