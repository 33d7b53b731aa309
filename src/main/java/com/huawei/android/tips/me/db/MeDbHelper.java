/*
 * Opens the greenDAO database for the Me page, by default under a fixed name. On a schema upgrade
 * it first calls the DaoMaster helper's own upgrade, logs both versions, and then migrates the
 * device card, device and legal tables through DbMigrationUtils.
 */
package com.huawei.android.tips.me.db;

import app.util.CommonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.gd.DbMigrationUtils;
import com.huawei.android.tips.me.db.gen.DaoMaster;
import com.huawei.android.tips.me.db.gen.DeviceCardEntityDao;
import com.huawei.android.tips.me.db.gen.DeviceEntityDao;
import com.huawei.android.tips.me.db.gen.LegalEntityDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 我的页 数据库升级管理
 */
@Keep
public class MeDbHelper extends DaoMaster.OpenHelper {
    /**
     * This name is used by the one-argument constructor; the two-argument constructor lets a
     * caller open a database under another name.
     */
    private static final String ME_DB_NAME = "hwtips_me";

    public MeDbHelper(Context context) {
        this(context, ME_DB_NAME);
    }

    public MeDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The inherited upgrade runs before the table migration below.
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.info("ME db onUpgrade oldVersion={}  newVersion={}", oldVersion, newVersion);

        // Tables are migrated only when the version rises. Equal or lower versions only log.
        if (oldVersion < newVersion) {
            // Only tables whose DAO class is listed here are passed to the migration, so a new
            // entity table must be added to this list for this call to carry it across.
            List<Class<? extends AbstractDao<?, ?>>> dbList = CommonUtils.newArrayList();
            dbList.add(DeviceCardEntityDao.class);
            dbList.add(DeviceEntityDao.class);
            dbList.add(LegalEntityDao.class);
            DbMigrationUtils.migrateTables(db, dbList, DaoMaster.class);
        }
    }
}
