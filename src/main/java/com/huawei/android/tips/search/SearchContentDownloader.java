package com.huawei.android.tips.search;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.net.utils.OkHttpUtils;
import com.huawei.android.tips.common.data.repository.BannerRepository;
import com.huawei.android.tips.common.data.repository.GroupCardRepository;
import com.huawei.android.tips.common.data.repository.SubjectRepository;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.huawei.android.tips.common.utils.SpUtils;

import java.util.concurrent.Callable;

/**
 * Brings the app's content (cards, banners, subjects and the subject domains) up to date through
 * the app's data layer, so that the global search finds what the app would show. Each download
 * runs on the calling thread (the provider's binder thread), stores its data in the app's
 * database and records its time under the key that GlobalSearchProvider reads.
 */
final class SearchContentDownloader {
    static final String KEY_TIPS_TIME = "tipsDownloadTime";

    static final String KEY_BANNER_TIME = "bannerDownloadTime";

    static final String KEY_SUBJECT_TIME = "subjectDownloadTime";

    static final String KEY_CONFIG_TIME = "configDownloadTime";

    private static final int SUBJECT_PAGE_SIZE = 50;

    private SearchContentDownloader() {
    }

    /**
     * Nothing has been downloaded for the global search yet.
     *
     * @return true before the first successful card download
     */
    static boolean isFirstDownload() {
        return getDownloadTime(KEY_TIPS_TIME) == 0L;
    }

    /**
     * Time of the last successful download of one kind.
     *
     * @param key one of the KEY_*_TIME keys
     * @return milliseconds, 0 when never downloaded
     */
    static long getDownloadTime(String key) {
        return SpUtils.getQuery().getLong(key, 0L);
    }

    /**
     * 下载功能卡片
     *
     * @return true when the cards were stored
     */
    static boolean downloadTips() {
        return download(KEY_TIPS_TIME, () -> new GroupCardRepository().loadGroupsFromCloud().blockingFirst());
    }

    /**
     * 下载banner
     *
     * @return true when the banners were stored
     */
    static boolean downloadBanners() {
        return download(KEY_BANNER_TIME, () -> new BannerRepository().fetchBanners().blockingFirst());
    }

    /**
     * 下载专题; a build or language without subjects has nothing to download, which counts as done.
     *
     * @return true when the subjects were stored or there are none to get
     */
    static boolean downloadSubjects() {
        return download(KEY_SUBJECT_TIME, () -> {
            SubjectRepository repository = new SubjectRepository();
            String lang = LanguageMapUtils.getDocLang();
            return repository.getSubjects(0, SUBJECT_PAGE_SIZE, lang)
                    .flatMap(resp -> repository.setSubjectsToDb(resp, lang))
                    .blockingFirst(true);
        });
    }

    /**
     * 下载专题地图 (the subject domains the subjects are filed under)
     */
    static void downloadConfig() {
        download(KEY_CONFIG_TIME, () -> {
            SubjectRepository repository = new SubjectRepository();
            return repository.getSubjects(0, SUBJECT_PAGE_SIZE, LanguageMapUtils.getDocLang())
                    .flatMap(repository::setSubjectDomainsToDb)
                    .blockingFirst(true);
        });
    }

    private static boolean download(String timeKey, Callable<Object> task) {
        try {
            task.call();
        } catch (Exception e) {
            // 444: the stored content is up to date (CheckUpdateInterceptor), as the app's other loads take it
            if (!OkHttpUtils.isResourceNotUpdate(e)) {
                Logger.w("global search download failed: " + timeKey);
                return false;
            }
        }
        SpUtils.getEditor().putLong(timeKey, System.currentTimeMillis()).apply();
        return true;
    }
}
