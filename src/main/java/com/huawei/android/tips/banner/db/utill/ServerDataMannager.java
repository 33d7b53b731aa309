/*
 * Keeps the update-time columns of DataUpdateTable, one of eight named times, in the shared
 * ServerData database. refreshDataUpdateTime reads the current values, replaces one column, and
 * rebuilds the table as a single row by writing DataUpdateTable_tem and swapping it in with
 * renames inside a transaction. queryDataUpdateTime reads one named column back. Both get the
 * database from ServerDBUtil and release it once through closeDB, matching its reference count.
 */
package com.huawei.android.tips.banner.db.utill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.utils.LogUtils;

/**
 * Database management class for checking time
 */
public class ServerDataMannager {
    /**
     * Overwritten on every getInstance call; the last context given is the one used to open the
     * database.
     */
    private static Context mContext;
    /**
     * A single shared instance, created lazily under the class lock in getInstance.
     */
    private static ServerDataMannager serverDataMannager = null;

    /**
     * 获取实例
     *
     * @param context Usually it's the context of the application
     * @return Link database object
     */
    public static ServerDataMannager getInstance(Context context) {
        // Synchronised so that concurrent first calls still create only one instance.
        synchronized (ServerDataMannager.class) {
            mContext = context;
            if (serverDataMannager == null) {
                serverDataMannager = new ServerDataMannager();
            }
            return serverDataMannager;
        }
    }

    /**
     * 更新存测数据
     *
     * @param refreshTime 时间
     * @param whichTime 哪种时间
     * @return true：更新成功
     */
    public boolean refreshDataUpdateTime(String refreshTime, String whichTime) {
        // Returns false when no database could be opened; no cursor or transaction has been
        // started at that point.
        SQLiteDatabase db = ServerDBUtil.getDB(mContext);
        if (db == null) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        // The read happens outside the transaction, and the cursor stays open until the finally
        // block closes it.
        Cursor cursor = db.query("DataUpdateTable", null, null, null, null, null, null);
        // If there are several rows, the last row's values win, because each put overwrites the
        // same keys. With an empty table, only whichTime is set, and the other columns come out
        // null in the new row.
        while (cursor.moveToNext()) {
            // 取出表中原有的数值
            getContentValues(contentValues, cursor);
        }
        // 更新值
        contentValues.put(whichTime, refreshTime);
        // whichTime must be one of the eight column names. Otherwise insert returns -1, and the
        // method returns false.
        String sql;
        try {
            db.beginTransaction();
            // 删除残留表
            db.execSQL("Drop TABLE IF EXISTS  _DataUpdateTable");
            // 建立新表
            String createTableSql = "CREATE TABLE IF NOT EXISTS DataUpdateTable_tem("
                    + "bannerTime TEXT,"
                    + "otherTime TEXT,"
                    + "bannerInTime TEXT,"
                    + "otherInTime TEXT,"
                    + "bannerHandleTime TEXT,"
                    + "otherHandleTime TEXT,"
                    + "bannerRefreshTime TEXT,"
                    + "otherRefreshTime TEXT"
                    + ");";
            // The temporary table may survive a failed earlier run, so its rows are deleted after
            // it is created, leaving exactly one row after the insert.
            db.execSQL(createTableSql);
            // 删除表中残留数据
            db.delete("DataUpdateTable_tem", null, null);
            // 插入新数据
            if ((db.insert("DataUpdateTable_tem", null, contentValues)) < 0) {
                // Returning before setTransactionSuccessful makes the finally block roll back, so
                // the old table stays.
                return false;
            }
            // 将原表名添加下划线备份原表
            sql = "ALTER TABLE DataUpdateTable RENAME TO _DataUpdateTable";
            // Renames need the live table to exist; if it does not, SQLException is caught and
            // reported as false.
            db.execSQL(sql);
            // 将新表改为原表名
            String temBannerSql = "ALTER TABLE DataUpdateTable_tem"
                    + " RENAME TO DataUpdateTable";
            db.execSQL(temBannerSql);
            // 删除原数据
            db.execSQL("Drop TABLE IF EXISTS  _DataUpdateTable");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtils.e("ServerDataMannager", "[SQLException] msg : " + e.getMessage());
            return false;
        } finally {
            // Runs on every exit path: it ends the transaction, closes the cursor and releases the
            // database reference.
            db.endTransaction();
            cursor.close();
            ServerDBUtil.closeDB(db);
        }
        return true;
    }

    /**
     * 取出表中原有的数值
     *
     * @param contentValues 时间实例
     * @param cursor cursor
     */
    private void getContentValues(ContentValues contentValues, Cursor cursor) {
        // Copies all eight time columns by name; a missing column makes getColumnIndexOrThrow
        // throw.
        String bannerTime = cursor.getString(cursor.getColumnIndexOrThrow("bannerTime"));
        contentValues.put("bannerTime", bannerTime);
        String otherTime = cursor.getString(cursor.getColumnIndexOrThrow("otherTime"));
        contentValues.put("otherTime", otherTime);
        String bannerTimeIn = cursor.getString(cursor.getColumnIndexOrThrow("bannerInTime"));
        contentValues.put("bannerInTime", bannerTimeIn);
        String otherTimeIn = cursor.getString(cursor.getColumnIndexOrThrow("otherInTime"));
        contentValues.put("otherInTime", otherTimeIn);
        String bannerTimeHandle = cursor.getString(cursor.getColumnIndexOrThrow("bannerHandleTime"));
        contentValues.put("bannerHandleTime", bannerTimeHandle);
        String otherTimeHandle = cursor.getString(cursor.getColumnIndexOrThrow("otherHandleTime"));
        contentValues.put("otherHandleTime", otherTimeHandle);
        String bannerTimeRefresh = cursor.getString(cursor.getColumnIndexOrThrow("bannerRefreshTime"));
        contentValues.put("bannerRefreshTime", bannerTimeRefresh);
        String otherTimeRefresh = cursor.getString(cursor.getColumnIndexOrThrow("otherRefreshTime"));
        contentValues.put("otherRefreshTime", otherTimeRefresh);
    }

    /**
     * 检索存测数据
     *
     * @param whichTime 哪种时间
     * @return 时间戳
     */
    public String queryDataUpdateTime(String whichTime) {
        // Returns null when there is no database or no rows. Otherwise it returns the named column
        // from the last row. A whichTime that is not a column name throws from
        // getColumnIndexOrThrow.
        SQLiteDatabase db = ServerDBUtil.getDB(mContext);
        if (db == null) {
            return null;
        }
        String time = null;
        Cursor cursor = db.query("DataUpdateTable", null, null, null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            ServerDBUtil.closeDB(db);
            return null;
        }
        while (cursor.moveToNext()) {
            time = cursor.getString(cursor.getColumnIndexOrThrow(whichTime));
        }
        cursor.close();
        ServerDBUtil.closeDB(db);
        return time;
    }
}
