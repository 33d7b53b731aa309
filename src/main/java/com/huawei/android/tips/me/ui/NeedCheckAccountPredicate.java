package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.List;
import java.util.function.Function;

public final class NeedCheckAccountPredicate implements Function {
    public static final NeedCheckAccountPredicate INSTANCE = new NeedCheckAccountPredicate();

    private NeedCheckAccountPredicate() {
    }

    @Override
    public final Object apply(Object object) {
        // An empty list yields false. The last element must be a BaseActivity, or the cast throws.
        List list = (List) object;
        // Only the top-most activity decides whether the account state must be checked
        return !list.isEmpty() && ((BaseActivity) list.get(list.size() - 1)).isNeedCheckAccountState();
    }
}
