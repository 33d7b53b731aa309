/*
 * Builds and runs a greenDAO query for devices whose product id is in the given list and whose
 * language matches, optionally limited to one user hash, sorted by ascending id.
 * DeviceDaoImpl.getDevice(userHash, prodIds, lang) passes it to the session's map only after
 * rejecting an empty language or an empty id list, so prodIds is non-empty here.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.gen.DeviceEntityDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;
import java.util.function.Function;

/**
 * Query device function.
 *
 */
public final class DeviceQueryFunction implements Function<AbstractDaoSession, List<DeviceEntity>> {
    private final String userHash;

    private final List prodIds;

    private final String lang;

    public DeviceQueryFunction(String userHash, List prodIds, String lang) {
        this.userHash = userHash;
        this.prodIds = prodIds;
        this.lang = lang;
    }

    @Override
    public List<DeviceEntity> apply(AbstractDaoSession session) {
        String userHash = this.userHash;
        List prodIds = this.prodIds;
        String lang = this.lang;
        QueryBuilder<DeviceEntity> builder = session.queryBuilder(DeviceEntity.class);

        WhereCondition userProperty;
        // An empty hash or the literal "noUser" matches every row with a non-null user hash; for
        // example, syncDevices passes "" and so gets matching devices of all stored users.
        if (StringUtils.isEmpty(userHash) || StringUtils.isEqual("noUser",
                userHash)) {
            userProperty = DeviceEntityDao.Properties.UserHash.isNotNull();
        } else {
            userProperty = DeviceEntityDao.Properties.UserHash.eq(userHash);
        }
        //query device by user, prod id and language
        builder.where(userProperty, DeviceEntityDao.Properties.ProdId.in(prodIds),
                DeviceEntityDao.Properties.Lang.eq(lang));
        // Rows come back lowest id first.
        builder.orderAsc(DeviceEntityDao.Properties.Id);
        return builder.build().list();
    }
}
