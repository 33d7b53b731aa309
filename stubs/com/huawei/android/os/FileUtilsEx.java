// Stand-in for EMUI's FileUtilsEx: sets a file's read / write / execute permission bits through
// java.io.File (owner-only or for everyone, as far as the mode asks for others); owner and group ids
// can't be changed by an app on stock Android and are ignored.
package com.huawei.android.os;

import java.io.File;

public final class FileUtilsEx {
    private static final int ANY_READ = 0444;
    private static final int OTHERS_READ = 0044;
    private static final int ANY_WRITE = 0222;
    private static final int OTHERS_WRITE = 0022;
    private static final int ANY_EXEC = 0111;
    private static final int OTHERS_EXEC = 0011;

    private FileUtilsEx() {
    }

    public static int getSIRWXU() {
        return 0700;
    }

    public static int getSIRWXG() {
        return 070;
    }

    public static int getSIROTH() {
        return 04;
    }

    public static int getSIXOTH() {
        return 01;
    }

    /**
     * @return 0 when every bit could be set, else -1
     */
    public static int setPermissions(String path, int mode, int uid, int gid) {
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        boolean ok = file.setReadable((mode & ANY_READ) != 0, (mode & OTHERS_READ) == 0);
        ok &= file.setWritable((mode & ANY_WRITE) != 0, (mode & OTHERS_WRITE) == 0);
        ok &= file.setExecutable((mode & ANY_EXEC) != 0, (mode & OTHERS_EXEC) == 0);
        return ok ? 0 : -1;
    }
}
