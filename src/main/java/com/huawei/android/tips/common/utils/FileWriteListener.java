package com.huawei.android.tips.common.utils;

import com.huawei.android.tips.base.log.Logger;

import java.io.File;
import java.io.OutputStream;
import java.util.function.LongConsumer;

/**
 * Hears how far a download into a file has come (CommonUtils.copyStream) and logs it at each
 * further megabyte.
 */
public final class FileWriteListener implements LongConsumer {
    private static final long LOG_STEP = 1024L * 1024L;

    private final File file;
    private long nextLog = LOG_STEP;

    public FileWriteListener(OutputStream out, File file) {
        this.file = file;
    }

    @Override
    public void accept(long written) {
        if (written >= nextLog) {
            nextLog = (written / LOG_STEP + 1) * LOG_STEP;
            Logger.debug("{} bytes written to {}", written, file == null ? "" : file.getName());
        }
    }
}
