// Stand-in for the Huawei secure SDK's ZipUtil: unzips an archive into a folder, refusing entries
// that would land outside it (zip slip), archives with too many entries and archives that unpack
// too large.
package com.huawei.secure.android.common.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    private static final String TAG = "ZipUtil";
    private static final long MAX_TOTAL_SIZE = 100L * 1024 * 1024;
    private static final int MAX_ENTRIES = 5000;
    private static final int BUFFER = 8192;

    private ZipUtil() {
    }

    /**
     * Unzips {@code zipFile} into {@code targetDir}.
     *
     * @param zipFile path of the archive
     * @param targetDir folder to unzip into (made when missing)
     * @param cleanTargetDir true: files already in the folder are removed first
     * @return the files written, in archive order; empty when the archive can't be read
     * @throws SecurityCommonException when the archive is refused (then nothing of it is kept)
     */
    public static List<File> unZip(String zipFile, String targetDir, boolean cleanTargetDir)
            throws SecurityCommonException {
        List<File> written = new ArrayList<>();
        if (zipFile == null || targetDir == null || !new File(zipFile).isFile()) {
            Log.e(TAG, "unZip: bad arguments");
            return written;
        }
        File target = new File(targetDir);
        String targetPath;
        try {
            if (cleanTargetDir) {
                deleteRecursively(target);
            }
            if (!target.isDirectory() && !target.mkdirs()) {
                Log.e(TAG, "unZip: can't make target dir");
                return written;
            }
            targetPath = target.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            Log.e(TAG, "unZip: " + e.getClass().getSimpleName());
            return written;
        }
        long total = 0;
        int entries = 0;
        byte[] buffer = new byte[BUFFER];
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                if (++entries > MAX_ENTRIES) {
                    throw new SecurityCommonException("too many entries in " + zipFile);
                }
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new SecurityCommonException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    total = copy(zin, os, buffer, total);
                }
                written.add(out);
            }
        } catch (SecurityCommonException e) {
            for (File file : written) {
                file.delete();
            }
            throw e;
        } catch (IOException e) {
            Log.e(TAG, "unZip: " + e.getClass().getSimpleName());
        }
        return written;
    }

    private static long copy(InputStream in, OutputStream out, byte[] buffer, long total)
            throws IOException, SecurityCommonException {
        long sum = total;
        int count;
        while ((count = in.read(buffer)) != -1) {
            sum += count;
            if (sum > MAX_TOTAL_SIZE) {
                throw new SecurityCommonException("archive unpacks too large");
            }
            out.write(buffer, 0, count);
        }
        return sum;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
