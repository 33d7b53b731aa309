package com.huawei.android.tips.base.utils;

import com.huawei.android.tips.base.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {
    private static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.warn("close stream failed.{}", e.getClass().getSimpleName());
        }
    }

    /**
     * Copies the whole input to the output. If the calling thread is interrupted meanwhile, the
     * copy stops, the callback runs and 0 is returned.
     *
     * @param onInterrupted run when the copy stops on an interrupt, may be null
     * @return bytes copied, 0 when interrupted
     */
    public static long copy(InputStream input, OutputStream output, Runnable onInterrupted) throws IOException {
        byte[] bytes = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while ((read = input.read(bytes)) != -1) {
            if (Thread.currentThread().isInterrupted()) {
                Logger.warn("copy stream interrupted");
                if (onInterrupted != null) {
                    onInterrupted.run();
                }
                return 0L;
            }
            output.write(bytes, 0, read);
            total += read;
        }
        output.flush();
        return total;
    }
}
