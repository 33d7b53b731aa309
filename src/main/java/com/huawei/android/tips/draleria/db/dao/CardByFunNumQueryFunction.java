package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCardEntityDao;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.function.Function;

public final class CardByFunNumQueryFunction implements Function {
    public final String funNum;

    public CardByFunNumQueryFunction(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public final Object apply(Object session) {
        // The function number is fixed when this function is built. The Emui version, language and
        // DraleRia type are read each time it runs, so one instance follows later changes to them.
        QueryBuilder queryBuilder = ((AbstractDaoSession) session).queryBuilder(DraleRiaCardEntity.class);
        queryBuilder.where(DraleRiaCardEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmuiVersion()),
                DraleRiaCardEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLanguage()),
                DraleRiaCardEntityDao.Properties.FunNum.eq(this.funNum),
                DraleRiaCardEntityDao.Properties.MotoType.eq(DraleRiaThemeUtils.getDraleriaType()));
        return queryBuilder.build().list();
    }
}
