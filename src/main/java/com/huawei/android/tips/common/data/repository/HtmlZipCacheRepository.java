package com.huawei.android.tips.common.data.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.cache.HtmlZipCacheManager;

/**
 * 封装html zip缓存相关操作
 *
 */
public class HtmlZipCacheRepository {
    /**
     * 缓存html或zip文件
     *
     * @param funNum     funNum
     * @param url        原始URL
     * @param htmlUrl    解析后HTML URL
     * @param updateTime 更新时间
     */
    public void cacheHtmlZip(String funNum, String url, String htmlUrl, long updateTime) {
        // Nothing is cached unless funNum, url and htmlUrl are all non-empty. Otherwise the call
        // returns without a result.
        if (TextUtils.isEmpty(funNum)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.isEmpty(htmlUrl)) {
            return;
        }
        HtmlZipCacheManager.getInstance().cacheHtmlZip(funNum, url, htmlUrl, updateTime);
    }

    /**
     * 获取cache HTML真实路径
     *
     * @param funNum     funNum
     * @param cardUrl    原始URL
     * @param updateTime 更新时间
     * @return 真实路径
     */
    public String getCacheHtmlLoadPath(@NonNull String funNum, @NonNull String cardUrl, long updateTime) {
        // An empty funNum or cardUrl gives an empty path without asking the cache manager. The
        // @NonNull arguments are still checked for emptiness.
        if (TextUtils.isEmpty(funNum)) {
            return StringUtils.empty();
        }

        if (TextUtils.isEmpty(cardUrl)) {
            return StringUtils.empty();
        }

        return HtmlZipCacheManager.getInstance()
                .getCacheHtmlLoadPath(funNum, cardUrl, updateTime);
    }
}
