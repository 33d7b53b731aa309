/*
 * Ignores its argument and returns the current user's isLogined() result from the CardsRepository
 * singleton, boxed as the Function's Object result.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.me.repository.CardsRepository;

import java.util.function.Function;

public final class LoginStateFunction implements Function {
    public static final LoginStateFunction INSTANCE = new LoginStateFunction();

    private LoginStateFunction() {
    }

    @Override
    public final Object apply(Object object) {
        return CardsRepository.getInstance().getUser().isLogined();
    }
}
