/*
 * Stateless singleton Predicate that is true only for UserBean instances. UserBean.clone uses it
 * to filter the result of super.clone.
 */
package com.huawei.android.tips.me.bean;

import java.util.function.Predicate;

/**
 * 无状态、单例
 */
public final class UserBeanPredicate implements Predicate {
    public static final UserBeanPredicate INSTANCE = new UserBeanPredicate();

    private UserBeanPredicate() {
    }

    @Override
    public final boolean test(Object bean) {
        return bean instanceof UserBean;
    }
}
