/*
 * androidx Observer that forwards each non-null UserBean to MeFragment.onUserChanged, passing the
 * same bean as both arguments; null updates are skipped by the Optional.
 */
package com.huawei.android.tips.me.ui;

import androidx.lifecycle.Observer;

import com.huawei.android.tips.me.bean.UserBean;

import java.util.Optional;

public final class UserBeanObserver implements Observer {
    public final MeFragment fragment;

    public UserBeanObserver(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public final void onChanged(Object object) {
        UserBean bean = (UserBean) object;
        Optional.ofNullable(bean).ifPresent(user -> fragment.onUserChanged(bean, user));
    }
}
