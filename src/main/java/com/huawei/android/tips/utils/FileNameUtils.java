package com.huawei.android.tips.utils;

import android.net.Uri;

/**
 * File names of links, as the reports name a link: "Guide%20A.pdf" gives "Guide A".
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The name without its extension.
     *
     * @param fileName file name, may be null
     * @return the base name, "" for null
     */
    public static String getBaseName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The URL-decoded base name.
     *
     * @param fileName file name, may be URL encoded or null
     * @return the decoded base name, "" for null
     */
    public static String decodeFileName(String fileName) {
        return fileName == null ? "" : getBaseName(Uri.decode(fileName));
    }
}
