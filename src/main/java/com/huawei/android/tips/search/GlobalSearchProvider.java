package com.huawei.android.tips.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;

import com.huawei.android.tips.TipsAppliacation;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.common.hms.HmsInitializer;
import com.huawei.android.tips.content.AssetPreloader;
import com.huawei.android.tips.content.repository.CategoryRepository;
import com.huawei.android.tips.search.bean.SearchItem;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.PreferenceUtils;
import com.huawei.android.tips.utils.StringUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.utils.ListUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ContentProvider returning search results as suggestion rows for the global search
 *
 */
public class GlobalSearchProvider extends ContentProvider {

    private static final String[] SEARCH_COLUMNS = {SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};

    private static AtomicBoolean queryRunning = new AtomicBoolean(false);
    private static SearchSource searchSource;
    private long queryStartTime;

    static {
        if (WebUtils.isSupportNewSearch()) {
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
        queryStartTime = SystemClock.uptimeMillis();
        String keyword = "";
        if (selectionArgs == null || selectionArgs.length <= 0) {
            LogUtils.i("GlobalSearchProvider", "query->parse key failed!");
        } else {
            keyword = selectionArgs[0];
            if (!StringUtils.isEmpty(keyword) && keyword.length() > 50) {
                keyword = StringUtils.substring(keyword, 0, 50);
            }
        }

        boolean succDownload = false;
        MatrixCursor res = new MatrixCursor(SEARCH_COLUMNS);

        if (UiUtils.isSearchEnabled()) {
            SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("show_guide_dialog",
                    Context.MODE_PRIVATE);
            boolean firstEntry = sp.getBoolean("show_guide_dialog", true);
            if (!firstEntry && WebUtils.isChinaROM()) {
                CommonConfig.init();
                CategoryRepository.loadCategories();
                HmsInitializer.prepare();
                HmsInitializer.init(TipsAppliacation.getContext(), false);
                if (queryRunning.compareAndSet(false, true)) {
                    if (AssetPreloader.isPreloaded()) {
                        AssetPreloader.preload();
                        succDownload = SearchContentDownloader.downloadTips();
                        succDownload &= SearchContentDownloader.downloadBanners();
                        succDownload &= SearchContentDownloader.downloadSubjects();
                        SearchContentDownloader.downloadConfig();
                    } else {
                        // 距上次下载超过两小时才重新下载
                        long lastTipsDownloadTime = PreferenceUtils.getLong("tipsDownloadTime", 0L);
                        if (Math.abs(System.currentTimeMillis() - lastTipsDownloadTime) >= 7200000L) {
                            succDownload = SearchContentDownloader.downloadTips();
                        } else {
                            succDownload = true;
                        }
                        long lastBannerDownloadTime = PreferenceUtils.getLong("bannerDownloadTime", 0L);
                        if (Math.abs(System.currentTimeMillis() - lastBannerDownloadTime) >= 7200000L) {
                            succDownload &= SearchContentDownloader.downloadBanners();
                        }
                        long lastSubjectDownloadTime = PreferenceUtils.getLong("subjectDownloadTime", 0L);
                        if (Math.abs(System.currentTimeMillis() - lastSubjectDownloadTime) >= 7200000L) {
                            succDownload &= SearchContentDownloader.downloadSubjects();
                        }
                        long lastConfigDownloadTime = PreferenceUtils.getLong("configDownloadTime", 0L);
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
            String flowNumber = UUID.randomUUID().toString();
            List<SearchItem> search = SearchDataLoader.load(searchSource.search(keyword, 0, 20), flowNumber,
                    new int[3], false);
            SearchDataLoader.saveResults(search);
            if (!ListUtils.isEmpty(search)) {
                LogUtils.i("GlobalSearchProvider", "query time out:" + (SystemClock.uptimeMillis() - queryStartTime));
                if (SystemClock.uptimeMillis() - queryStartTime < 10000) {
                    SearchRowBuilder builder = new SearchRowBuilder();
                    Intent intent;
                    for (SearchItem data : search) {
                        intent = new Intent();
                        intent.putExtra("packagename", "com.huawei.search");
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("featureId", data.getFunNum());
                        intent.putExtra("url", data.getCdnUrl());
                        intent.putExtra("action", "com.huawei.android.tips.GLOBAL_SEARCH_CLICKED_ACTION");
                        intent.putExtra("type", data.getResourceType());
                        intent.putExtra("flowNumber", flowNumber);
                        intent.putExtra("keyword", keyword);
                        builder.setTitle(data.getTitle());
                        builder.setIntentUri(intent.toUri(0));
                        res.addRow(builder.build());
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

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        return 0;
    }
}
