/*
 * Implements the LegalProvider interface for the legal-consent and user-state flows, registered
 * with ARouter under "/me/provider/legal". Most calls delegate to the singleton CardsRepository;
 * the rest read LegalDaoImpl, DeviceDaoImpl or the anonymous-login flag kept by HwIdReceiver.
 * Returned Observables and Completables are not subscribed here, so their work starts when the
 * caller subscribes. The exception is agree, which subscribes on its own.
 */
package com.huawei.android.tips.me.repository;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.receiver.HwIdReceiver;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Keep
@Route(path = "/me/provider/legal")
public class MyLegalProvider implements LegalProvider {
    private final CardsRepository myRepo = CardsRepository.CardsRepositoryHolder.INSTANCE;

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public void init(Context context) {
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public Observable<Boolean> isPushAgreed() {
        return this.myRepo.checkLoginStatus();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public Observable<Boolean> userAuthCheck() {
        // The no-argument form uses a one-second timeout.
        return this.myRepo.checkAuthOnce(1L, TimeUnit.SECONDS);
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public Observable<Boolean> userAuthCheck(long timeout, TimeUnit unit) {
        return this.myRepo.checkAuthOnce(timeout, unit);
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public Observable<Boolean> initUserAgreeStatusCheck(long timeout, TimeUnit unit) {
        // Local device data is cleared only when the check completes normally; an error or a
        // disposed subscription skips clearLocalUserData.
        return this.myRepo.checkAuthWithTimeout(timeout, unit).doOnComplete(this::clearLocalUserData);
    }

    /**
     * Removes invalid devices and their cards through the DAO first, then empties the repository's
     * device card table.
     */
    public void clearLocalUserData() {
        Objects.requireNonNull(this.myRepo);
        Objects.requireNonNull(DeviceRepository.DeviceRepositoryHolder.INSTANCE);
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).clearInvalidDeviceAndCards();
        this.myRepo.clearDeviceCardTable();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public boolean isUserInitAgreeInNoNet() {
        // True when the legal table holds no rows, meaning no agreement is stored locally.
        return ((LegalDaoImpl) LegalDaoImpl.getInstance()).isLegalEmpty();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public void agree(boolean isLocalAgree) {
        // Fire-and-forget: both the subscription and the emissions run on io threads and the
        // Disposable is discarded, so the caller gets no result or error.
        this.myRepo.refreshLoginState(isLocalAgree).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public Completable isAgreed() {
        return this.myRepo.syncUserAndDevices();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public void pushAgree(boolean isLog) {
        this.myRepo.setLocalChanged(isLog);
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public Observable<Boolean> clearUserAgree() {
        // The method reference becomes the subscribe callback, so the legal table is cleared on
        // each subscription rather than when this method is called.
        ObservableOnSubscribe<Boolean> source = this.myRepo::clearLegalTable;
        return new ObservableCreate<>(source);
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public boolean isUserChanged() {
        // Returns the anonymous-login flag, which is true after the anonymous-login broadcast
        // until an account-removal broadcast.
        return HwIdReceiver.getAnonymousLogin();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public void resetUserStatus() {
        this.myRepo.resetUser();
    }

    @Override // com.huawei.android.tips.common.provider.LegalProvider
    public boolean isUserLogin() {
        return this.myRepo.getUser().isLogined();
    }
}
