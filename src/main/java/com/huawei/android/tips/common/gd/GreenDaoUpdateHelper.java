/*
 * Upgrades a greenDAO SQLite schema while keeping existing rows. migrate first copies each listed
 * DAO's table into a temporary table with a _tmp suffix. It then drops and recreates all tables
 * through the generated DaoMaster's static methods, found by reflection. Finally it copies rows
 * from each temporary table into the rebuilt table and drops the temporary one. The copy keeps
 * columns present in both versions and fills new NOT NULL columns with their declared default or
 * an empty string.
 */
package com.huawei.android.tips.common.gd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Greendao数据库升级工具，通过临时表把旧数据迁移到重建后的表中
 *
 */
public final class GreenDaoUpdateHelper {
    /**
     * Formatted with a master table name, this counts entries of the given type and name.
     * sqlite_master lists regular tables and sqlite_temp_master lists temporary ones.
     */
    private static final String IS_TABLE_EXIST_STATEMENT = "SELECT COUNT(*) FROM %s WHERE type = ? AND name = ?";

    /**
     * The copy is a TEMPORARY table, so it lives only on this connection and is recorded in
     * sqlite_temp_master.
     */
    private static final String CREATE_TEMP_TABLE_STATEMENT = "CREATE TEMPORARY TABLE %s AS SELECT * FROM %s;";

    /**
     * REPLACE deletes any row that clashes on a unique key before inserting, so copied rows win
     * over conflicting rows in the new table.
     */
    private static final String REPLACE_TABLE_STATEMENT = "REPLACE INTO %s (%s) SELECT %s FROM %s;";

    private static final String DROP_TABLE_STATEMENT = "DROP TABLE IF EXISTS %s;";

    /**
     * Each table_info row gives cid, name, type, notnull, dflt_value and pk, which is why
     * TableInfo reads columns 1, 3 and 4.
     */
    private static final String GET_TABLE_INFO_STATEMENT = "PRAGMA table_info(%s)";

    private static final String SQLITE_MASTER = "sqlite_master";

    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    private static final String METHOD_NAME_CREATE_TABLES = "createAllTables";

    private static final String METHOD_NAME_DROP_TABLES = "dropAllTables";

    private GreenDaoUpdateHelper() {
    }

    private static void createAllTables(@NonNull Database database,
                                        @NonNull Class<? extends AbstractDaoMaster> codeGenerateDaoMasterClass) {
        try {
            // Reflection lets one helper serve any generated DaoMaster. invoke gets a null
            // receiver because the method is static. false requests plain CREATE TABLE, which
            // works because dropAllTables has just removed the tables.
            Method createAllTables = codeGenerateDaoMasterClass.getMethod(METHOD_NAME_CREATE_TABLES,
                    Database.class, boolean.class);
            createAllTables.invoke(null, database, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // A failure is only logged and the schema stays as far as it got. migrate still goes
            // on to moveOldData.
            Logger.e("migrate data failed when createAllTables", e);
        } catch (Exception e) {
            Logger.e("migrate data failed when createAllTables", e);
        }
    }

    private static void createTempTable(@NonNull Database database, @NonNull DaoConfig daoConfig) {
        String tableName = daoConfig.tablename;
        // A table not yet in sqlite_master is new in this schema and has no rows to keep. No copy
        // is made, so moveTable later finds no temporary table for it.
        if (!isTempTableExists(database, SQLITE_MASTER, tableName)) {
            Logger.info("new table,do not need to create temp table.");
            return;
        }
        try {
            String tempTableName = daoConfig.tablename.concat("_tmp");
            // Dropping a leftover copy first lets CREATE ... AS SELECT succeed. The copy takes the
            // old table's columns and rows but not its constraints.
            database.execSQL(String.format(Locale.ENGLISH, DROP_TABLE_STATEMENT, tempTableName));
            database.execSQL(String.format(Locale.ENGLISH, CREATE_TEMP_TABLE_STATEMENT, tempTableName, tableName));
        } catch (SQLException e) {
            Logger.e("createTempTables failed SQLException", e);
        } catch (Exception e) {
            Logger.e("createTempTables failed Exception", e);
        }
    }

    private static void createTempTables(@NonNull Database database,
                                         @NonNull List<Class<? extends AbstractDao<?, ?>>> daoClasses) {
        // Null entries in daoClasses are skipped. DaoConfig supplies the table name for each DAO
        // class.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            if (daoClass == null) {
                continue;
            }
            DaoConfig daoConfig = new DaoConfig(database, daoClass);
            createTempTable(database, daoConfig);
        }
    }

    private static void dropAllTables(@NonNull Database database,
                                      @NonNull Class<? extends AbstractDaoMaster> codeGenerateDaoMasterClass) {
        try {
            Method dropAllTables = codeGenerateDaoMasterClass.getMethod(METHOD_NAME_DROP_TABLES,
                    Database.class, boolean.class);
            // true requests DROP TABLE IF EXISTS, so tables absent from the old database do not
            // make the drop fail.
            dropAllTables.invoke(null, database, true);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.e("migrate data failed when dropAllTables", e);
        } catch (Exception e) {
            Logger.e("migrate data failed when dropAllTables", e);
        }
    }

    /**
     * 判断临时表是否存在
     *
     * @param database   数据库实例
     * @param sqliteName sqlite名字
     * @param tableName  表名
     * @return true:存在，false:不存在
     */
    private static boolean isTempTableExists(@NonNull Database database, String sqliteName, String tableName) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(sqliteName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // For example, for T_tmp this runs SELECT COUNT(*) FROM sqlite_temp_master WHERE type
            // = 'table' AND name = 'T_tmp'. A count above zero means the table exists.
            cursor = database.rawQuery(String.format(Locale.ENGLISH, IS_TABLE_EXIST_STATEMENT, sqliteName),
                    new String[]{"table", tableName});
            boolean isExists = cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (isExists) {
                return true;
            }
        } catch (SQLException e) {
            Logger.e("isTempTableExists query failed SQLException", e);
            return false;
        } catch (Exception e) {
            Logger.e("isTempTableExists query failed Exception", e);
            return false;
        } finally {
            Optional.ofNullable(cursor).ifPresent(Cursor::close);
        }
        return false;
    }

    public static void migrate(SQLiteDatabase database,

                               List<Class<? extends AbstractDao<?, ?>>> daoClasses,
                               Class<? extends AbstractDaoMaster> codeGenerateDaoMasterClass) {
        // A null database or no DAO classes ends the call with nothing changed. A null DaoMaster
        // class is logged as an error and also ends it.
        if (database == null || CollectionUtils.isEmpty(daoClasses)) {
            return;
        }
        if (codeGenerateDaoMasterClass == null) {
            Logger.error("detected null masterClass");
            return;
        }
        Logger.info("old db version:{}" + database.getVersion());
        // StandardDatabase adapts the Android SQLiteDatabase to greenDAO's Database interface,
        // which DaoConfig and the generated table methods expect.
        migrate(new StandardDatabase(database), daoClasses, codeGenerateDaoMasterClass);
    }

    private static void moveOldData(@NonNull Database database,
                                    @NonNull List<Class<? extends AbstractDao<?, ?>>> daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            if (daoClass == null) {
                continue;
            }
            DaoConfig daoConfig = new DaoConfig(database, daoClass);
            moveTable(database, daoConfig);
        }
    }

    private static void moveTable(@NonNull Database database, DaoConfig daoConfig) {
        String tableName = daoConfig.tablename;
        String tempTableName = tableName.concat("_tmp");
        // Only tables that had a copy made in createTempTable are filled. New tables stay empty.
        if (!isTempTableExists(database, SQLITE_TEMP_MASTER, tempTableName)) {
            return;
        }
        List<TableInfo> currentTableInfos = TableInfo.getTableInfo(database, tableName);
        List<TableInfo> oldTableInfos = TableInfo.getTableInfo(database, tempTableName);
        int columnSize = currentTableInfos.size();
        List<String> selectColumns = new ArrayList<>(columnSize);
        List<String> insertColumns = new ArrayList<>(columnSize);
        try {
            // TableInfo equality compares names only, so a column kept by name is copied even if
            // its type, nullability or default changed. Columns removed from the schema are left
            // out.
            oldTableInfos.stream()
                    .filter(currentTableInfos::contains)
                    .forEach(tableInfo -> {
                        String name = String.format(Locale.ENGLISH, "`%s`", tableInfo.name);
                        selectColumns.add(name);
                        insertColumns.add(name);
                    });
            // Example: old (id, title), new (id, title, cnt INTEGER NOT NULL DEFAULT 0) gives
            // REPLACE INTO T (`id`,`title`,`cnt`) SELECT `id`,`title`,0 AS `cnt` FROM T_tmp.
            processNewTableInfoList(currentTableInfos, oldTableInfos, selectColumns, insertColumns);
            // With no shared or filled columns the insert is skipped, yet the temporary table is
            // still dropped, so those old rows are not carried over.
            if (insertColumns.size() != 0) {
                database.execSQL(
                        String.format(Locale.ENGLISH, REPLACE_TABLE_STATEMENT, tableName,
                                TextUtils.join(",", insertColumns),
                                TextUtils.join(",", selectColumns),
                                tempTableName));
                Logger.info("move data to table");
            }
            database.execSQL(
                    String.format(Locale.ENGLISH, DROP_TABLE_STATEMENT, tempTableName));
            Logger.info("drop temp table");
        } catch (SQLException e) {
            // A failure here is only logged, so the new table may be left without the old rows.
            Logger.e("move data from temp table failed SQLException", e);
        } catch (Exception e) {
            Logger.e("move data from temp table failed Exception", e);
        }
    }

    /**
     * 处理新表的信息，当有新表新增字段时，为新字段指定默认值
     *
     * @param currentTableInfos 数据库的表信息 {@link GreenDaoUpdateHelper.TableInfo}
     * @param oldTableInfos     临时表（旧表）的信息 {@link GreenDaoUpdateHelper.TableInfo}
     * @param selectColumns     从临时表中选取的列的集合
     * @param insertColumns     写入新表的列的集合
     */
    private static void processNewTableInfoList(List<TableInfo> currentTableInfos, List<TableInfo> oldTableInfos,
                                                List<String> selectColumns, List<String> insertColumns) {
        // Only NOT NULL columns missing from the old table get a value. New nullable columns are
        // left out, so SQLite stores their declared default or NULL.
        for (TableInfo currentTableInfo : currentTableInfos) {
            if (currentTableInfo.isNull) {
                continue;
            }
            if (!oldTableInfos.contains(currentTableInfo)) {
                // Select expressions must line up position by position with insertColumns, so each
                // new name and its value expression are appended together.
                String name = "`" + currentTableInfo.name + "`";
                insertColumns.add(name);
                // The default text is written as table_info reports it, already in SQL literal
                // form.
                if (currentTableInfo.defaultValue != null) {
                    selectColumns.add(currentTableInfo.defaultValue + " AS " + name);
                } else {
                    // 这句的语义是：为所有旧数据的新添加的字段（且其原先无值）赋值为""(空字符串)
                    selectColumns.add("'' AS " + name);
                }
            }
        }
    }

    private static void migrate(@NonNull Database database,
                                @NonNull List<Class<? extends AbstractDao<?, ?>>> daoClasses,
                                @NonNull Class<? extends AbstractDaoMaster> codeGenerateDaoMasterClass) {
        // The order is required: the copies must exist before dropAllTables removes the old
        // tables, and moveOldData needs the recreated tables to copy into.
        Logger.info("createTempTables begin");
        createTempTables(database, daoClasses);
        Logger.info("createTempTable end");
        dropAllTables(database, codeGenerateDaoMasterClass);
        createAllTables(database, codeGenerateDaoMasterClass);
        Logger.info("moveOldData begin");
        moveOldData(database, daoClasses);
        Logger.info("moveOldData end");
    }

    /**
     * 数据库表信息
     *
     */
    private static class TableInfo {
        private static final int NAME_INDEX = 1;

        private static final int NOT_NULL_INDEX = 3;

        private static final int DEFAULT_VALUE_INDEX = 4;

        String name;

        /**
         * 该列是否允许为空
         */
        boolean isNull;

        /**
         * Holds the default as SQL text, for example 0, or 'x' with its quotes, or null when none
         * is declared.
         */
        String defaultValue;

        private static List<TableInfo> getTableInfo(Database database, String tableName) {
            Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, GET_TABLE_INFO_STATEMENT, tableName),
                    null);
            // A null cursor gives an empty list, which in moveTable means no columns to match.
            if (cursor == null) {
                return new ArrayList<>();
            }
            List<TableInfo> tableInfos = new ArrayList<>();
            while (cursor.moveToNext()) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.name = cursor.getString(NAME_INDEX);
                // notnull is 1 for NOT NULL columns, so isNull is true for columns that accept
                // null.
                tableInfo.isNull = (cursor.getInt(NOT_NULL_INDEX) == 0);
                tableInfo.defaultValue = cursor.getString(DEFAULT_VALUE_INDEX);
                tableInfos.add(tableInfo);
            }
            cursor.close();
            return tableInfos;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TableInfo)) {
                return false;
            }
            TableInfo tableInfo = (TableInfo) obj;
            // Equality uses the name alone, which is what lets moveTable match columns across the
            // old and new table definitions.
            if (Objects.equals(this.name, tableInfo.name)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, isNull, defaultValue);
        }
    }
}
