/*
 * View model for the single card detail page: after a short delay it caches a card's HTML zip, and
 * it returns the local load path of that cache. Both need a card number, the relevant zip paths
 * and caching enabled in the configuration. It keeps its own comment state LiveData and returns it
 * from the overridden getter, so state fetched by the inherited fetchCommentState is posted there.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.repository.HtmlZipCacheRepository;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 单卡详情页面ViewModel
 *
 */
public class SingleCardViewModel extends BaseCommentViewModel {
    /**
     * Seconds that cacheCard waits before starting the cache.
     */
    private static final int BEGIN_CACHE_DELAYED_SECOND = 1;

    @NonNull
    private final HtmlZipCacheRepository htmlZipCacheRepository;

    @NonNull
    private final MutableLiveData<CommentStateEntity> commentStateLiveData;

    public SingleCardViewModel(@NonNull Application application) {
        super(application);
        htmlZipCacheRepository = new HtmlZipCacheRepository();
        commentStateLiveData = new MutableLiveData<>();
    }

    /**
     * 缓存卡片数据
     *
     * @param cardModel 卡片
     */
    public void cacheCard(CardModel cardModel) {
        // Each missing input and a disabled cache config return silently; only the config case is
        // logged.
        if (cardModel == null) {
            return;
        }
        final String funNum = cardModel.getFunNum();
        if (TextUtils.isEmpty(funNum)) {
            return;
        }

        final String srcZipUrl = cardModel.getZipPath();
        if (TextUtils.isEmpty(srcZipUrl)) {
            return;
        }

        final String destZipUrl = cardModel.getHtmlZipPath();
        if (TextUtils.isEmpty(destZipUrl)) {
            return;
        }

        // After these checks, the repository cache call runs inside the one-second timer callback,
        // and a failure logs the card number.
        if (!ConfigUtils.getConfig().isHasCache()) {
            Logger.info("config disable cache function");
            return;
        }

        // 延迟1秒后开始缓存
        autoRecyclerDisposable(Observable.timer(BEGIN_CACHE_DELAYED_SECOND, TimeUnit.SECONDS)
                .subscribe((Consumer<Long>) delay -> htmlZipCacheRepository.cacheHtmlZip(srcZipUrl, funNum,
                        destZipUrl, cardModel.getPublishTime()), (Consumer<Throwable>) e -> Logger.errorFormat(
                        "Cache failed : {}",
                        funNum)));
    }

    /**
     * 获取缓存加载路径
     *
     * @param cardModel 卡片
     * @return 缓存加载路径，不可用时为空字符串
     */
    public String getCacheHtmlLoadPath(CardModel cardModel) {
        // Returns the empty string for any missing input or a disabled cache, so callers test for
        // emptiness rather than null.
        if (cardModel == null) {
            return StringUtils.empty();
        }
        final String funNum = cardModel.getFunNum();
        if (TextUtils.isEmpty(funNum)) {
            return StringUtils.empty();
        }

        final String zipUrl = cardModel.getHtmlZipPath();
        if (TextUtils.isEmpty(zipUrl)) {
            return StringUtils.empty();
        }

        if (!ConfigUtils.getConfig().isHasCache()) {
            return StringUtils.empty();
        }

        // Looks up the stored copy with the HTML zip path and publish time, the same values that
        // cacheCard passes when caching.
        return htmlZipCacheRepository.getCacheHtmlLoadPath(funNum, zipUrl,
                cardModel.getPublishTime());
    }

    /**
     * Returns this class's own field, which hides the inherited commentStateLiveData of the same
     * name.
     */
    @Override
    public MutableLiveData<CommentStateEntity> getCommentStateLiveData() {
        return commentStateLiveData;
    }
}
