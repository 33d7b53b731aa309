/*
 * Maps a UserBean to whether the legal table records that user, looked up by uid hash, as having
 * agreed, and returns the result as a Boolean.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;

import io.reactivex.rxjava3.functions.Function;

public final class UserAgreedMapper implements Function {
    public static final UserAgreedMapper INSTANCE = new UserAgreedMapper();

    private UserAgreedMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(((LegalDaoImpl) LegalDaoImpl.getInstance()).isUserAgreed(((UserBean) obj).getUidHash()));
    }
}
