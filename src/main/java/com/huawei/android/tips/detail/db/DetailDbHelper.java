/*
 * Opens the detail database, named hwtips_detail unless another name is given, through
 * DaoMaster.OpenHelper. On a version increase it migrates the intent, comment state and comment
 * tag tables through DbMigrationUtils against DaoMaster's schema.
 */
package com.huawei.android.tips.detail.db;

import app.util.CommonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.gd.DbMigrationUtils;
import com.huawei.android.tips.detail.db.gen.CommentStateEntityDao;
import com.huawei.android.tips.detail.db.gen.CommentTagEntityDao;
import com.huawei.android.tips.detail.db.gen.DaoMaster;
import com.huawei.android.tips.detail.db.gen.IntentEntityDao;

import java.util.List;

/**
 * 详情数据库 helper
 *
 */
@Keep
public class DetailDbHelper extends DaoMaster.OpenHelper {
    private static final String DB_NAME = "hwtips_detail";

    public DetailDbHelper(Context context) {
        this(context, DB_NAME);
    }

    public DetailDbHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The parent's onUpgrade runs first, and the versions are logged before any check.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.info("Detail db onUpgrade oldVersion={}  newVersion={}", oldVersion, newVersion);
        // Equal or lower versions skip migration; only an increase, such as 2 to 3, migrates the
        // three tables.
        if (oldVersion >= newVersion) {
            return;
        }
        List tables = CommonUtils.newArrayList();
        tables.add(IntentEntityDao.class);
        tables.add(CommentStateEntityDao.class);
        tables.add(CommentTagEntityDao.class);
        DbMigrationUtils.migrateTables(db, tables, DaoMaster.class);
    }
}
