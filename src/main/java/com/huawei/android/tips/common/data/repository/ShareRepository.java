/*
 * Asks the server to shorten a long URL by wrapping it in a request bean and returning the
 * ApiService call's Observable.
 */
package com.huawei.android.tips.common.data.repository;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.ShareShortUrlReqBean;
import com.huawei.android.tips.common.data.bean.ShareShortUrlRespBean;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;

import io.reactivex.rxjava3.core.Observable;

/**
 * 获取分享短链的仓库
 *
 */
public class ShareRepository {
    /**
     * 获取短链的url
     *
     * @param longUrl 需要生成短链的url
     * @return 短链信息
     */
    public Observable<ShareShortUrlRespBean> getShareShortUrl(String longUrl) {
        // A blank URL yields an Observable that completes with no item and no error, so
        // subscribers must cope with receiving no short link.
        if (StringUtils.isBlank(longUrl)) {
            return Observable.empty();
        }

        ShareShortUrlReqBean shortUrlReqBean = new ShareShortUrlReqBean();
        shortUrlReqBean.setLongUrl(longUrl);
        return RetrofitClient.getClient().getApi(ApiService.class).getShortUrl(shortUrlReqBean);
    }
}
