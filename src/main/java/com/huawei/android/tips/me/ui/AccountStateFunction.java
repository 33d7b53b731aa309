/*
 * Maps any input to the sign-in intent held by the CardsRepository singleton; the argument is
 * ignored, so the result depends only on repository state.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.me.repository.CardsRepository;

import java.util.function.Function;

public final class AccountStateFunction implements Function {
    public static final AccountStateFunction INSTANCE = new AccountStateFunction();

    private AccountStateFunction() {
    }

    @Override
    public final Object apply(Object object) {
        return CardsRepository.getInstance().getSignInIntent();
    }
}
