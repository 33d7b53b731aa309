/*
 * Runnable that optionally deletes all stored devices and then inserts the given devices one at a
 * time. Each insert's failure is reported and skipped so the others still proceed. At the end it
 * logs how many inserts returned a positive row id.
 */
package com.huawei.android.tips.me.db.dao;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import app.util.CommonUtils;
import app.event.BdEventCreator;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.Optional;

/**
 * 设备初始化：按需先处理已有设备，再逐个添加设备
 *
 */
public final class DeviceInitTask implements Runnable {
    public final DeviceDaoImpl dao;
    public final boolean clearFirst;
    public final AbstractDaoSession session;
    public final List<DeviceEntity> devices;

    /**
     * 设备初始化
     *
     * @param dao DeviceDao
     * @param clearFirst 是否先处理已有设备
     * @param session 数据库表session
     * @param devices 设备
     */
    public DeviceInitTask(DeviceDaoImpl dao, boolean clearFirst, AbstractDaoSession session,
            List<DeviceEntity> devices) {
        this.dao = dao;
        this.clearFirst = clearFirst;
        this.session = session;
        this.devices = devices;
    }

    @Override
    public void run() {
        // When clearing fails, the error is logged or reported and insertion still runs.
        if (clearFirst) {
            try {
                // Rows are loaded and then deleted one by one, so a failure partway leaves the
                // rows already deleted removed.
                session.queryBuilder(DeviceEntity.class).list().forEach(session::delete);
            } catch (SQLException | IllegalStateException e) {
                // Only the exception class name is logged, not its message.
                Logger.error(e.getClass().getSimpleName());
            } catch (Exception e) {
                BdEventCreator.reportException(e);
            }
        }
        // Counts only rows that were really written, not the size of the input list.
        long addedCount = 0L;
        if (!CommonUtils.isCollectionEmpty(devices)) {
            for (DeviceEntity device : devices) {
                long rowId;
                try {
                    // A null entry maps to 0 without any insert. Otherwise DeviceInsertFunction's
                    // result is cast to Long.
                    rowId = (Long) Optional.ofNullable(device).map(new DeviceInsertFunction(dao, device)).orElse(0L);
                } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
                    // Read-only and locked errors are caught before the general SQLiteException
                    // because they are its subclasses. Every failure sets rowId to 0 so the device
                    // is not counted.
                    BdEventCreator.reportSqlException(e);
                    rowId = 0L;
                } catch (SQLiteException e) {
                    BdEventCreator.reportSqlException(e);
                    rowId = 0L;
                } catch (Exception e) {
                    BdEventCreator.reportException(e);
                    rowId = 0L;
                }
                // 只统计成功写入的设备
                if (rowId > 0L) {
                    // A rowId of 0 or less counts as not added.
                    addedCount += 1L;
                }
            }
        }
        // For example, three devices with one failing insert log a size of 2.
        Logger.info("initAddDevice size: {}", addedCount);
    }
}
