/*
 * Opens the DraleRia greenDAO database, named hwtips_draleria unless another name is given. On a
 * version upgrade it migrates the common, group, card and detail tables through DbMigrationUtils,
 * after the base helper's own upgrade has run.
 */
package com.huawei.android.tips.draleria.db;

import app.util.CommonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.gd.DbMigrationUtils;
import com.huawei.android.tips.draleria.db.gen.DaoMaster;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCardEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCommonEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaDetailEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaGroupEntityDao;

import java.util.List;

@Keep
public class DraleRiaDbHelper extends DaoMaster.OpenHelper {
    /**
     * Default database name, used by the one-argument constructor.
     */
    private static final String DB_NAME = "hwtips_draleria";

    /**
     * 重载构造函数
     *
     * @param context 上下文
     * @param dbName 数据库名
     */
    public DraleRiaDbHelper(Context context, String dbName) {
        super(context, dbName);
    }

    /**
     * 重载构造函数
     *
     * @param context 上下文
     */
    public DraleRiaDbHelper(Context context) {
        this(context, DB_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base upgrade and the log line run before the version check, so they run even when
        // the migration below is skipped.
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.debug("draleria db onUpgrade oldVersion={}  newVersion={}", oldVersion, newVersion);
        // Only a real upgrade migrates: an equal or lower new version returns here, so 3 to 3
        // leaves the tables as they are.
        if (oldVersion >= newVersion) {
            return;
        }

        // All four DraleRia tables are migrated in one call, in this order.
        List daoClasses = CommonUtils.newArrayList();
        daoClasses.add(DraleRiaCommonEntityDao.class);
        daoClasses.add(DraleRiaGroupEntityDao.class);
        daoClasses.add(DraleRiaCardEntityDao.class);
        daoClasses.add(DraleRiaDetailEntityDao.class);

        // 迁移 DraleRia 相关各表
        DbMigrationUtils.migrateTables(db, daoClasses, DaoMaster.class);
    }
}
