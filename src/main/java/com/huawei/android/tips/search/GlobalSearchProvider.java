/*
 * Answers global-search suggestion queries with a cursor whose rows hold a title and an intent
 * serialized as a URI that GlobalSearchActivity later parses. When online, with privacy consent,
 * in the China region, query first refreshes content through SearchContentDownloader and searches
 * only if those downloads succeed. A static AtomicBoolean lets one query at a time run the
 * downloads. The write methods store nothing.
 */
package com.huawei.android.tips.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.search.bean.SearchItem;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ContentProvider returning search results as suggestion rows for the global search
 *
 */
public class GlobalSearchProvider extends ContentProvider {

    /**
     * Visible text plus the extra data the platform hands back on a tap, which carries the encoded
     * intent.
     */
    private static final String[] SEARCH_COLUMNS = {SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};

    /**
     * Shared by all instances; a query that loses compareAndSet keeps succDownload false and
     * returns an empty cursor.
     */
    private static AtomicBoolean queryRunning = new AtomicBoolean(false);
    private static SearchSource searchSource;
    private long queryStartTime;

    static {
        // Picks the search backend once, at class load.
        if (AppInfoUtils.isDomesticApp()) {
            searchSource = new NewSearchSource();
        } else {
            searchSource = new LegacySearchSource();
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        long queryStartTime = SystemClock.uptimeMillis();
        String keyword = "";
        // Missing selection args leave the keyword empty but the query goes on; a keyword over 50
        // characters is cut to its first 50.
        if (selectionArgs == null || selectionArgs.length <= 0) {
            Logger.i("GlobalSearchProvider: query->parse key failed!");
        } else {
            keyword = selectionArgs[0];
            if (!StringUtils.isEmpty(keyword) && keyword.length() > 50) {
                keyword = StringUtils.substring(keyword, 0, 50);
            }
        }

        boolean succDownload = false;
        MatrixCursor res = new MatrixCursor(SEARCH_COLUMNS);

        if (NetUtils.isNetworkConnected(getContext())) {
            boolean firstEntry = !PrivacyUtils.isPrivacyAgreed();
            if (!firstEntry && RegionUtils.isChinaRegion()) {
                if (queryRunning.compareAndSet(false, true)) {
                    // On first download tips, banners and subjects must all succeed; the config
                    // download is not counted.
                    if (SearchContentDownloader.isFirstDownload()) {
                        succDownload = SearchContentDownloader.downloadTips();
                        succDownload &= SearchContentDownloader.downloadBanners();
                        succDownload &= SearchContentDownloader.downloadSubjects();
                        SearchContentDownloader.downloadConfig();
                    } else {
                        // 距上次下载超过两小时才重新下载
                        long lastTipsDownloadTime = SearchContentDownloader.getDownloadTime("tipsDownloadTime");
                        // A source is refreshed once 7200000 ms (two hours) have passed; Math.abs
                        // also treats a stored time two or more hours ahead of the clock as stale.
                        // E.g. 3 h ago downloads again, 1 h ago does not.
                        if (Math.abs(System.currentTimeMillis() - lastTipsDownloadTime) >= 7200000L) {
                            succDownload = SearchContentDownloader.downloadTips();
                        } else {
                            // Fresh tips count as success, so the result then depends only on the
                            // stale sources downloaded below.
                            succDownload = true;
                        }
                        long lastBannerDownloadTime = SearchContentDownloader.getDownloadTime("bannerDownloadTime");
                        if (Math.abs(System.currentTimeMillis() - lastBannerDownloadTime) >= 7200000L) {
                            succDownload &= SearchContentDownloader.downloadBanners();
                        }
                        long lastSubjectDownloadTime = SearchContentDownloader.getDownloadTime("subjectDownloadTime");
                        if (Math.abs(System.currentTimeMillis() - lastSubjectDownloadTime) >= 7200000L) {
                            succDownload &= SearchContentDownloader.downloadSubjects();
                        }
                        long lastConfigDownloadTime = SearchContentDownloader.getDownloadTime("configDownloadTime");
                        if (Math.abs(System.currentTimeMillis() - lastConfigDownloadTime) >= 7200000L) {
                            SearchContentDownloader.downloadConfig();
                        }
                    }

                    queryRunning.set(false);
                }
            } else {
                succDownload = false;
            }
        } else {
            succDownload = false;
        }

        if (succDownload) {
            // One UUID per query ties every row of this result set to the flow number reported on
            // a tap.
            String flowNumber = UUID.randomUUID().toString();
            List<SearchItem> search = SearchDataLoader.load(searchSource.search(keyword, 0, 20), flowNumber,
                    new int[3], false);
            // Results are saved even when too slow to be returned as rows.
            SearchDataLoader.saveResults(search);
            if (!CommonUtils.isCollectionEmpty(search)) {
                Logger.i("GlobalSearchProvider: query time out:" + (SystemClock.uptimeMillis() - queryStartTime));
                // Rows are added only if the whole query, downloads included, took under 10000 ms.
                if (SystemClock.uptimeMillis() - queryStartTime < 10000) {
                    SearchRowBuilder builder = new SearchRowBuilder();
                    Intent intent;
                    for (SearchItem data : search) {
                        // The action extra is the marker GlobalSearchActivity checks before
                        // navigating.
                        intent = new Intent("com.huawei.android.tips.GLOBAL_SEARCH_CLICKED")
                                .setPackage(getContext().getPackageName());
                        intent.putExtra("packagename", "com.huawei.search");
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("featureId", data.getFunNum());
                        intent.putExtra("url", data.getCdnUrl());
                        intent.putExtra("action", "com.huawei.android.tips.GLOBAL_SEARCH_CLICKED_ACTION");
                        intent.putExtra("type", data.getResourceType());
                        intent.putExtra("flowNumber", flowNumber);
                        intent.putExtra("searchWord", keyword);
                        builder.setTitle(data.getTitle());
                        builder.setIntentUri(intent.toUri(0));
                        res.addRow(builder.build());
                        // The builder is reused for every item, so it is reset after each row.
                        builder.reset();
                    }
                }
            }
        }
        return res;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    /**
     * Nothing is stored; the given URI is returned as is.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
