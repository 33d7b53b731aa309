// Stand-in for EMUI's HwCfgFilePolicy: finds a configuration file by its relative path in the
// device's customisation folders, highest priority first. The folders are those of the system
// property "tips.cfg.dirs" (":"-separated) when set, else /data/cust, /cust, /product/etc, /system/etc.
package com.huawei.cust;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HwCfgFilePolicy {
    private static final String DEFAULT_DIRS = "/data/cust:/cust:/product/etc:/system/etc";

    private HwCfgFilePolicy() {
    }

    private static String[] dirs() {
        return System.getProperty("tips.cfg.dirs", DEFAULT_DIRS).split(":");
    }

    /** The highest-priority file of that path, or null when none exists. */
    public static File getCfgFile(String relativePath, int type) {
        List<File> files = getCfgFileList(relativePath, type);
        return files.isEmpty() ? null : files.get(0);
    }

    /** Every existing file of that path, highest priority first. */
    public static List<File> getCfgFileList(String relativePath, int type) {
        List<File> files = new ArrayList<>();
        if (relativePath == null || relativePath.contains("..")) {
            return files;
        }
        for (String dir : dirs()) {
            if (dir.isEmpty()) {
                continue;
            }
            File file = new File(dir, relativePath);
            if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }
}
