package com.huawei.android.tips.banner.db.utill;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.AppDatabaseHelper;
import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.utils.StringUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerDBUtil {
    /**
     * Counts current users of the shared database. The connection is opened when the count goes
     * from 0 to 1 and closed when it returns to 0.
     */
    private static final AtomicInteger mOpenCounter = new AtomicInteger();

    // Database objects should only have one instance
    private static SQLiteDatabase database;

    // Ensure that no concurrency issues and locking must use lock
    private static final Object lock = new Object();

    /**
     * Avoid multiple threads calling SQLite database information at the same time, resulting in database lock problems
     */
    public static SQLiteDatabase getDB(Context context) {
        synchronized (lock) {
            // A null context returns null and leaves the count unchanged. closeDB(null) likewise
            // changes nothing.
            if (context != null) {
                // Only the first user opens the database, and later callers get the same instance.
                if (mOpenCounter.incrementAndGet() == 1) {
                    String dbName = "ServerData.db";
                    try {
                        // The same ServerData.db in the server_data folder that DBUtil opens, since
                        // both sides keep their times in its one DataUpdateTable row.
                        String dbPath = DBUtil.getDbExtPath(context);
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context,
                                StringUtils.isBlank(dbPath) ? "" : dbPath + File.separator);
                        database = dbHelper.getWritableDatabase();
                    } catch (RuntimeException e) {
                        mOpenCounter.decrementAndGet();
                        throw e;
                    }
                }
                return database;
            }
            return null;
        }
    }

    /**
     * Close database
     */
    public static void closeDB(SQLiteDatabase db) {
        synchronized (lock) {
            if (db != null) {
                // Indicates that there are objects still using this database and should not be closed
                int openCount = mOpenCounter.decrementAndGet();
                if (openCount > 0) {
                    return;
                }
                db.close();
            }
        }
    }
}
