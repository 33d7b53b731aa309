package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCommonEntityDao;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

public final class CommonEntityQueryFunction implements Function {
    private CommonEntityQueryFunction() {
    }

    @Override
    public final Object apply(Object session) {
        QueryBuilder queryBuilder = ((AbstractDaoSession) session).queryBuilder(DraleRiaCommonEntity.class);
        // The Emui version, language and DraleRia type are read anew on each call, so a change in any
        // of them applies to the next query without rebuilding this shared instance.
        queryBuilder.where(DraleRiaCommonEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmuiVersion()),
                DraleRiaCommonEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLanguage()),
                DraleRiaCommonEntityDao.Properties.MotoType.eq(DraleRiaThemeUtils.getDraleriaType()));
        return queryBuilder.build().list();
    }

    public static final CommonEntityQueryFunction commonEntityQuery = new CommonEntityQueryFunction();
}
