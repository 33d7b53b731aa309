/*
 * Maps a user bean to whether the legal DAO records that user's agreement, looked up by the user's
 * uid hash.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;

import io.reactivex.rxjava3.functions.Function;

/**
 * Check if user agreed
 */
public final class UserAgreedMapper2 implements Function {
    public static final UserAgreedMapper2 INSTANCE = new UserAgreedMapper2();

    private UserAgreedMapper2() {
    }

    @Override
    public Object apply(Object user) {
        // The result comes straight from isUserAgreed. The DAO singleton is cast to LegalDaoImpl,
        // so any other implementation would throw ClassCastException.
        return ((LegalDaoImpl) LegalDaoImpl.getInstance()).isUserAgreed(((UserBean) user).getUidHash());
    }
}
