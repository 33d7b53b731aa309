/*
 * Opens the common greenDAO database. On a version upgrade it keeps the rows of the banner, card,
 * group, subject and subject domain tables by handing those five DAO classes to DbMigrationUtils.
 */
package com.huawei.android.tips.common.gd;

import app.util.CommonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.cache.gd.dao.BannerEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.CardEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.DaoMaster;
import com.huawei.android.tips.common.cache.gd.dao.GroupEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.SubjectDomainEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.SubjectEntityDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Common db
 */
@Keep
public class CommonDbHelper extends DaoMaster.OpenHelper {
    /**
     * Database file name used by the single-argument constructor.
     */
    private static final String COMMON_DB_NAME = "hwtips_common";

    /**
     * This Context-only constructor has the shape that MultiDbManager.getSession looks up by
     * reflection.
     */
    public CommonDbHelper(Context context) {
        this(context, COMMON_DB_NAME);
    }

    public CommonDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        super.onUpgrade(database, oldVersion, newVersion);
        Logger.infoFormat("Common db onUpgrade oldVersion={}  newVersion={}", oldVersion, newVersion);
        // An equal or lower version skips migration, so a downgrade leaves the tables as they are.
        if (oldVersion >= newVersion) {
            return;
        }
        // Only the tables of the DAOs listed here are copied aside and restored around the schema
        // rebuild.
        List<Class<? extends AbstractDao<?, ?>>> daoClasses = CommonUtils.newArrayList();
        daoClasses.add(BannerEntityDao.class);
        daoClasses.add(CardEntityDao.class);
        daoClasses.add(GroupEntityDao.class);
        daoClasses.add(SubjectEntityDao.class);
        daoClasses.add(SubjectDomainEntityDao.class);

        DbMigrationUtils.migrateTables(database, daoClasses, DaoMaster.class);
    }
}
