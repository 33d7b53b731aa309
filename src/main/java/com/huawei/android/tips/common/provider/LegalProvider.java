package com.huawei.android.tips.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * The user's agreement to the legal texts and the sign-in state, as the me module keeps them;
 * found through ProviderRouter.getLegalProvider().
 */
public interface LegalProvider extends IProvider {
    Observable<Boolean> isPushAgreed();

    Observable<Boolean> userAuthCheck();

    Observable<Boolean> userAuthCheck(long timeout, TimeUnit unit);

    Observable<Boolean> initUserAgreeStatusCheck(long timeout, TimeUnit unit);

    void clearLocalUserData();

    boolean isUserInitAgreeInNoNet();

    void agree(boolean isLocalAgree);

    Completable isAgreed();

    void pushAgree(boolean isLog);

    Observable<Boolean> clearUserAgree();

    boolean isUserChanged();

    void resetUserStatus();

    boolean isUserLogin();
}
