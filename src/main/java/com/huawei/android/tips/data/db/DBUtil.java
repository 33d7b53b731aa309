package com.huawei.android.tips.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.utils.StringUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作工具类.
 */
public class DBUtil {
    private static final String TAG = DBUtil.class.getSimpleName();

    /**
     * Counts the open references to the one shared database. Every getDB must be paired with one
     * closeDB, or the database stays open or closes while another caller still uses it.
     */
    private static final AtomicInteger mOpenCounter = new AtomicInteger();

    private static final Object lock = new Object();

    private static SQLiteDatabase database;

    private static String dbPath = "";

    /**
     * Get database, opening it on the first reference.
     *
     * @param context Context.
     * @return The SQLiteDatabase.
     */
    public static SQLiteDatabase getDB(Context context) {
        // The lock covers the counter and the lazy open together, so two first callers cannot each
        // open a helper.
        synchronized (lock) {
            if (context == null) {
                return null;
            }
            // Only the first reference opens. Later ones get the same object until the count
            // returns to 0 and the next call reopens.
            if (mOpenCounter.incrementAndGet() == 1) {
                String path = getDbExtPath(context);
                if (!StringUtils.isBlank(path)) {
                    // If the folder cannot be made, dbPath keeps its previous value. On first use
                    // that is "", and the helper then gets the bare file name.
                    dbPath = path + File.separator;
                }
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context, dbPath);
                database = dbHelper.getWritableDatabase();
            }
            return database;
        }
    }

    /**
     * get database path.
     *
     * @param context Context.
     * @return The path string.
     */
    public static String getDbExtPath(Context context) {
        if (context == null) {
            return "";
        }
        File file = context.getFilesDir();
        // The server_data folder sits next to the app's files directory.
        String path = file.getParent() + File.separator + "server_data";
        file = new File(path);
        if (!file.exists()) {
            boolean success = file.mkdirs();
            if (success) {
                return path;
            }
            return "";
        }
        return path;
    }

    /**
     * database close, only when the last reference is released.
     *
     * @param db The SQLiteDatabase.
     */
    public static void closeDB(SQLiteDatabase db) {
        synchronized (lock) {
            if (db == null) {
                return;
            }
            if (mOpenCounter.decrementAndGet() > 0) {
                return;
            }
            db.close();
        }
    }

    /**
     * check table exist.
     *
     * @param context Context.
     * @param tabName Table name.
     * @return Whether the table exists.
     */
    public static boolean isTableExist(Context context, String tabName) {
        boolean result = false;
        // Takes its own reference, so a caller already holding one keeps the count above 0 and
        // this close leaves their database open.
        SQLiteDatabase db = getDB(context);
        // Matches any sqlite_master entry with this name, not only tables.
        Cursor cursor = db.query("sqlite_master", null, "name=?", new String[] {tabName}, null, null, null);
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        closeDB(db);
        return result;
    }
}
