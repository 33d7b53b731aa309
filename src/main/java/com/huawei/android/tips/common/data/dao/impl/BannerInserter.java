/*
 * Stamps one banner with the current document version, EMUI value and product region, plus the
 * language given by the caller, then writes it with insert-or-replace inside its own transaction
 * on the session it holds. It is applied to each non-null entry of a banner list.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.utils.AppInfoUtils;

import java.util.function.Consumer;

public final class BannerInserter implements Consumer {
    public final org.greenrobot.greendao.AbstractDaoSession daoSession;

    public final String lang;

    public final AppInfoUtils.AppInfo settings;

    public BannerInserter(AppInfoUtils.AppInfo settings, String lang, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        this.settings = settings;
        this.lang = lang;
        this.daoSession = daoSession;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer takes an Object, so any element that is not a BannerEntity fails here
        // with a ClassCastException.
        BannerEntity banner = (BannerEntity) obj;
        banner.setDocVersion(settings.getDocVersion());
        banner.setEmui(settings.getEmui());
        banner.setLang(lang);
        banner.setProductRegion(settings.getProductRegion());
        daoSession.runInTx(() -> daoSession.insertOrReplace(banner));
    }
}
