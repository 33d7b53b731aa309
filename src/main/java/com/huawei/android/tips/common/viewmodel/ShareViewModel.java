/*
 * Turns a long share URL into a short one for observers of shareUrlLiveData, first checking a
 * static cache shared by all instances and then asking ShareRepository on the io scheduler.
 * Results always arrive through postValue: a cached or fetched short URL, or the original long URL
 * when the request fails. A null response posts nothing.
 */
package com.huawei.android.tips.common.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.data.repository.ShareRepository;

import java.util.LinkedHashMap;

public class ShareViewModel extends BaseViewModel {
    /**
     * 缓存长链 -> 短链结果映射。
     */
    private static final LinkedHashMap<String, String> SHARE_SHORT_URL_MAP = CollectionUtils.newLinkedHashMap();

    /**
     * 分享 Repository。分享场景使用。
     */
    private final ShareRepository shareRepository = new ShareRepository();

    @NonNull
    private final MutableLiveData<String> shareUrlLiveData = new MutableLiveData<>();

    public ShareViewModel(@NonNull Application application) {
        super(application);
    }

    public void convertToShortUrl(String longUrl) {
        String shortUrl;
        // Reads and writes lock the map itself, because the success callback writes from an io
        // thread while convertToShortUrl may read on another thread.
        synchronized (SHARE_SHORT_URL_MAP) {
            shortUrl = SHARE_SHORT_URL_MAP.get(longUrl);
        }

        if (!StringUtils.isEmpty(shortUrl)) {
            this.shareUrlLiveData.postValue(shortUrl);
            return;
        }

        this.autoRecyclerDisposable(shareRepository.getShareShortUrl(longUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                    if (bean == null) {
                        return;
                    }
                    String url = bean.getShortUrl();
                    this.shareUrlLiveData.postValue(url);
                    synchronized (SHARE_SHORT_URL_MAP) {
                        SHARE_SHORT_URL_MAP.put(longUrl, url);
                    }
                }, e -> this.shareUrlLiveData.postValue(longUrl)));
    }

    @NonNull
    public MutableLiveData<String> getShareUrlLiveData() {
        return this.shareUrlLiveData;
    }
}
