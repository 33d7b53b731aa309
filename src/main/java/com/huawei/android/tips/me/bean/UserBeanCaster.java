/*
 * Stateless singleton Function that casts its argument to UserBean. UserBean.clone applies it
 * after UserBeanPredicate has checked the type.
 */
package com.huawei.android.tips.me.bean;

import java.util.function.Function;

/**
 * 无状态、单例
 */
public final class UserBeanCaster implements Function {
    public static final UserBeanCaster INSTANCE = new UserBeanCaster();

    private UserBeanCaster() {
    }

    @Override
    public final Object apply(Object bean) {
        return (UserBean) bean;
    }
}
