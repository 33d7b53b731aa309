/*
 * Rebuilds a greenDAO schema while keeping row data. migrateTables first copies each listed table
 * that exists into a temporary table whose name ends in _tmp. It then drops and recreates all
 * tables through the DAO master's static methods, copies the rows back column by column and drops
 * the copies. The copy must come before the drop, and the restore must come after the create.
 * Failures in the SQL steps are logged rather than thrown, and later steps still run.
 */
package com.huawei.android.tips.common.gd;

import app.util.CommonUtils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 数据库的临时表数据迁移工具类
 *
 */
public final class DbMigrationUtils {

    /**
     * 判断tableName表在masterTable中是否存在
     *
     * @param db 数据库
     * @param masterTable 查询的master表名
     * @param tableName 表名
     * @return 此表是否存在
     */
    private static boolean tableExists(@NonNull org.greenrobot.greendao.database.Database db,
        String masterTable, String tableName) {
        // An empty table name or master name counts as absent, and no query is run.
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(masterTable)) {
            return false;
        }
        boolean success = false;
        Cursor result = null;
        try {
            // The master table name is formatted into the SQL, while the type and name are bound
            // as arguments.
            result = db.rawQuery(
                String.format(Locale.ENGLISH, "SELECT COUNT(*) FROM %s WHERE type = ? AND name = ?", masterTable),
                new String[] {"table", tableName});
            if (result != null && result.moveToFirst()) {
                // The table exists when at least one master row matches; if no row is read, the
                // result stays false.
                success = result.getInt(0) > 0;
            }
        } catch (SQLException exception) {
            Logger.errorWithCause("isTempTableExists query failed SQLException", exception);
        } catch (Exception exception) {
            Logger.errorWithCause("isTempTableExists query failed Exception", exception);
        } finally {
            // The cursor is closed on every path, including after a caught query failure.
            Optional.ofNullable(result).ifPresent(Cursor::close);
        }
        return success;
    }

    /**
     * 迁移数据的主要流程
     *
     * @param database 数据库
     * @param entityClasses 数据库表对应的DAO类的list
     * @param daoMaster daoMaster
     */
    public static void migrateTables(SQLiteDatabase database,
        List<Class<? extends AbstractDao<?, ?>>> entityClasses,
            Class<? extends AbstractDaoMaster> daoMaster) {
        // A null database or an empty DAO list makes migration a no-op.
        if (database == null) {
            return;
        }
        if (CommonUtils.isCollectionEmpty(entityClasses)) {
            return;
        }

        Logger.info(new StringBuilder("old db version:{}").append(database.getVersion()).toString());

        // greenDAO's DaoConfig and the table helpers need its Database wrapper, not the Android
        // SQLiteDatabase.
        org.greenrobot.greendao.database.Database db = new StandardDatabase(database);
        // 第一步：创建临时表
        createTempTables(db, entityClasses);

        // 第二步 创建新表
        try {
            // dropAllTables and createAllTables are static on the DAO master, so they are invoked
            // with a null target; true asks the drop to tolerate missing tables.
            Method dropAllTables = daoMaster
                .getMethod("dropAllTables", org.greenrobot.greendao.database.Database.class, boolean.class);
            dropAllTables.invoke(null, db, true);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            Logger.errorWithCause("migrate data failed when dropAllTables", exception);
        } catch (Exception exception) {
            Logger.errorWithCause("migrate data failed when dropAllTables", exception);
        }
        try {
            Method createAllTables = daoMaster
                .getMethod("createAllTables", org.greenrobot.greendao.database.Database.class, boolean.class);
            // false means no IF NOT EXISTS, so every table must be gone after the drop for
            // creation to succeed.
            createAllTables.invoke(null, db, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            Logger.errorWithCause("migrate data failed when createAllTables", exception);
        } catch (Exception exception) {
            Logger.errorWithCause("migrate data failed when createAllTables", exception);
        }

        // 第三步 老数据迁移至新表
        moveOldData(db, entityClasses);
    }

    /**
     * Copies each listed table that already exists into a temporary table; null entries and tables
     * not yet in the database are skipped.
     */
    private static void createTempTables(org.greenrobot.greendao.database.Database db,
        List<Class<? extends AbstractDao<?, ?>>> entityClasses) {
        Logger.info("createTempTables begin");
        for (Class<? extends AbstractDao<?, ?>> entityClass : entityClasses) {
            if (entityClass == null) {
                continue;
            }
            org.greenrobot.greendao.internal.DaoConfig config = new org.greenrobot.greendao.internal.DaoConfig(db, entityClass);
            String tableName = config.tablename;
            if (!tableExists(db, "sqlite_master", tableName)) {
                Logger.info("new table,do not need to create temp table.");
                continue;
            }
            try {
                String tempTableName = config.tablename.concat("_tmp");
                // A leftover copy from an earlier run is dropped first so that CREATE does not
                // fail; for a table named T, the copy is T_tmp.
                db.execSQL(String.format(Locale.ENGLISH, "DROP TABLE IF EXISTS %s;", tempTableName));
                // CREATE TEMPORARY TABLE puts the copy in SQLite's temp schema, which is why
                // moveOldData checks sqlite_temp_master; the copy lives only for this connection.
                db.execSQL(String.format(Locale.ENGLISH,
                    "CREATE TEMPORARY TABLE %s AS SELECT * FROM %s;", tempTableName, tableName));
            } catch (SQLException exception) {
                Logger.errorWithCause("createTempTables failed SQLException", exception);
            } catch (Exception exception) {
                Logger.errorWithCause("createTempTables failed Exception", exception);
            }
        }
        Logger.info("createTempTable end");
    }

    /**
     * Copies rows from each _tmp table into the rebuilt table of the same name, then drops the
     * copy; a DAO whose copy is missing, such as a table new in this version, is skipped.
     */
    private static void moveOldData(org.greenrobot.greendao.database.Database db,
        List<Class<? extends AbstractDao<?, ?>>> daoList) {
        Logger.info("moveOldData begin");
        for (Class<? extends AbstractDao<?, ?>> dao : daoList) {
            if (dao == null) {
                continue;
            }
            org.greenrobot.greendao.internal.DaoConfig config =
                new org.greenrobot.greendao.internal.DaoConfig(db, dao);
            String tableName = config.tablename;
            String tempTableName = tableName.concat("_tmp");
            if (!tableExists(db, "sqlite_temp_master", tempTableName)) {
                continue;
            }
            // tableColumns reads the newly created table; copyColumns reads the saved copy.
            List<ColumnInfo> tableColumns = ColumnInfo.queryColumns(db, tableName);
            List<ColumnInfo> copyColumns = ColumnInfo.queryColumns(db, tempTableName);
            int colSize = tableColumns.size();
            List<String> oldColExpr = new ArrayList<>(colSize);
            List<String> newColumns = new ArrayList<>(colSize);
            try {
                // Columns found in both tables go to CommonColumnConsumer with both lists; they
                // are matched by name alone, since ColumnInfo.equals compares only names.
                copyColumns.stream().filter(tableColumns::contains)
                    .forEach(new CommonColumnConsumer(oldColExpr, newColumns));
                // Each NOT NULL column that only the new table has then gets a value, so the
                // insert does not break its constraint.
                buildCopyColumns(tableColumns, copyColumns, oldColExpr, newColumns);
                // With no column to fill, the insert is skipped, but the copy is still dropped.
                if (newColumns.size() != 0) {
                    // newColumns and oldColExpr are joined in the same order, so the i-th target
                    // column takes the i-th expression; REPLACE lets a row overwrite one with the
                    // same primary or unique key instead of failing.
                    db.execSQL(String.format(Locale.ENGLISH, "REPLACE INTO %s (%s) SELECT %s FROM %s;", tableName,
                        TextUtils.join(",", newColumns),
                        TextUtils.join(",", oldColExpr),
                        tempTableName));
                    Logger.info("move data to table");
                }
                db.execSQL(String.format(Locale.ENGLISH, "DROP TABLE IF EXISTS %s;", tempTableName));
                Logger.info("drop temp table");
            } catch (SQLException exception) {
                Logger.errorWithCause("move data from temp table failed SQLException", exception);
            } catch (Exception exception) {
                Logger.errorWithCause("move data from temp table failed Exception", exception);
            }
        }
        Logger.info("moveOldData end");
    }

    /**
     * 将空字段数据设置默认值
     *
     * @param tableColumns 新表的列信息
     * @param copyColumns 迁移的列信息
     * @param oldColExpr 老列的替换表达式
     * @param newColumns 迁移列的替换表达式
     */
    private static void buildCopyColumns(List<ColumnInfo> tableColumns, List<ColumnInfo> copyColumns,
        List<String> oldColExpr, List<String> newColumns) {
        // Adds a target name and a value expression only for NOT NULL columns that are absent from
        // the old copy; nullable new columns are left out of the insert.
        for (ColumnInfo col : tableColumns) {
            if (col.nullable || copyColumns.contains(col)) {
                continue;
            }

            String quoteName = "`" + col.name + "`";
            newColumns.add(quoteName);
            // The default text is used as written, since it is already an SQL expression; for
            // example, a default of 5 on column n becomes 5 AS `n`.
            if (col.defaultValue != null) {
                oldColExpr.add(new StringBuilder().append(col.defaultValue).append(" AS ").append(quoteName)
                    .toString());
            } else {
                // Without a default, an empty string is used, so a new NOT NULL column c with no
                // default is filled by '' AS `c`.
                oldColExpr.add("'' AS " + quoteName);
            }
        }
    }

    /**
     * Database column information
     */
    static class ColumnInfo {
        String name;
        boolean nullable;
        String defaultValue;

        private ColumnInfo() {
        }

        /**
         * Lists a table's columns in table order; a null cursor gives an empty list.
         */
        static List queryColumns(org.greenrobot.greendao.database.Database database,
            String tableName) {
            // PRAGMA TABLE_INFO:
            // 0	cid	    int	        ordinal position of column in table
            // 1	name	text	    name of column
            // 2	type	text	    type specification of column
            // 3	notnull	int	        0: can be NULL, 1: cannot be NULL
            // 4	dflt	value       default value of column
            // 5	pk	    int    	    1-origin for primary key column, otherwise 0
            Cursor cursor = database.rawQuery(
                String.format(Locale.ENGLISH, "PRAGMA table_info(%s)", tableName), null);
            if (cursor == null) {
                return new ArrayList();
            }
            List<ColumnInfo> columns = new ArrayList<>();
            while (cursor.moveToNext()) {
                ColumnInfo column = new ColumnInfo();
                column.name = cursor.getString(1);
                column.nullable = cursor.getInt(3) == 0;
                // The default is read as text, or as null when the column has none.
                column.defaultValue = cursor.getString(4);
                columns.add(column);
            }
            cursor.close();
            return columns;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Only the name decides equality, so contains can match columns across two tables.
            if (obj instanceof ColumnInfo) {
                ColumnInfo info = (ColumnInfo) obj;
                return Objects.equals(this.name, info.name);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, nullable, defaultValue);
        }
    }
}
