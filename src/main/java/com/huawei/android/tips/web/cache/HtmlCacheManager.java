package com.huawei.android.tips.web.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.component.service.ZipCacheIntentService;
import com.huawei.android.tips.utils.LogUtils;

/**
 * Offline packages (zips) of card pages, kept by the main program's html cache
 * ({@link HtmlZipCacheManager}, downloaded by {@link ZipCacheIntentService}) in one folder per
 * card id.
 */
public class HtmlCacheManager {
    private static final String TAG = "HtmlCacheManager";

    /**
     * Publish time recorded beside the packages fetched here.
     */
    private static final long NO_PUBLISH_TIME = ZipCacheIntentService.NO_FLAGS;

    /**
     * Starts downloading and unpacking a card's package in the background.
     *
     * @param cardId card id (the folder name)
     * @param zipUrl https address of the package
     */
    public void downloadZip(String cardId, String zipUrl) {
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(zipUrl)) {
            return;
        }
        Context context = AppGlobal.getContext();
        try {
            context.startService(ZipCacheIntentService.createIntent(context, zipUrl, cardId, NO_PUBLISH_TIME));
        } catch (IllegalStateException | SecurityException e) {
            LogUtils.e(TAG, "zip download not started");
        }
    }

    /**
     * Whether a card's package is unpacked with its page file.
     *
     * @param cardId   card id
     * @param htmlPath the page file inside the package
     * @return true when the page can load from the device
     */
    public boolean isZipReady(String cardId, String htmlPath) {
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(htmlPath)) {
            return false;
        }
        return !TextUtils.isEmpty(HtmlZipCacheManager.getInstance().getCacheHtmlLoadPath(cardId, htmlPath,
                NO_PUBLISH_TIME));
    }

    /**
     * The folder a card's package is unpacked into (made when absent).
     *
     * @param cardId card id
     * @return absolute folder path
     */
    public String getUnzipDir(String cardId) {
        return HtmlZipCacheManager.getInstance().getFunNumHtmlCacheDirPath(cardId);
    }
}
