package com.huawei.android.tips.common.cache;

import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.utils.FileUtils;

import java.io.File;

/**
 * Where cached card files live: the download scratch dir and, per function number, the unpacked
 * offline page that HtmlZipCacheManager hands to the detail page.
 */
public final class CacheDirManager {
    private static final String RECORD_DIR_NAME = "ZipRecord";

    private CacheDirManager() {
    }

    public static CacheDirManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Dir for zips while they download; created when missing.
     *
     * @return its path
     */
    public String getRecordCacheDir() {
        File dir = new File(AppGlobal.getContext().getCacheDir(), RECORD_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return AppGlobal.getContext().getCacheDir().getPath();
        }
        return FileUtils.getFileCanonicalPath(dir);
    }

    /**
     * Dir a card's offline page is unpacked into (the one the detail page reads from).
     *
     * @param funNum function number of the card
     * @return its path
     */
    public String getZipDirPath(String funNum) {
        return HtmlZipCacheManager.getInstance().getFunNumHtmlCacheDirPath(funNum);
    }

    /**
     * Drops a card's cached offline page, so its next view downloads the changed one.
     *
     * @param funNum function number of the card
     */
    public void clearCardCache(String funNum) {
        HtmlZipCacheManager.getInstance().deleteFunNumHtmlCache(funNum);
    }

    private static final class Holder {
        private static final CacheDirManager INSTANCE = new CacheDirManager();
    }
}
