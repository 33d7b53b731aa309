/*
 * Handles a failed sign-in by resetting the shared user bean and then choosing its identity from
 * network state. With network it becomes the anonymous noUser; without network the previous uid
 * hash and login flag are restored. The adjusted user is then emitted once on the supplied
 * emitter, which is completed, so the caller's stream receives a user even on failure.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.hms.common.ApiException;

import com.huawei.hmf.tasks.OnFailureListener;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Consume failure sign status
 */
public final class SignFailureListener implements OnFailureListener {
    public final LegalRepository repository;

    public final UserBean user;

    public final ObservableEmitter emitter;

    /**
     * SignFailureListener
     *
     * @param repository LegalRepository
     * @param user UserBean
     * @param emitter repository emitter
     */
    public SignFailureListener(LegalRepository repository, UserBean user, ObservableEmitter emitter) {
        this.repository = repository;
        this.user = user;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.error("log in fail");
        // The old uid hash and login flag are captured before reset, since reset would otherwise
        // lose them.
        String originalUidHash = user.getUidHash();
        boolean originalLoginStatus = user.isLogined();
        user.reset();
        boolean haveNetwork = NetUtils.isNetworkAvailable(AppContext.getApplication());

        // with network the sign in really failed; without it the previous user is kept
        if (haveNetwork) {
            user.setUidHash("noUser");
            user.setLogined(false);
        } else {
            // A blank saved hash still falls back to noUser, e.g. an offline failure for a user
            // who never had a hash.
            user.setUidHash(StringUtils.isBlank(originalUidHash) ? "noUser" : originalUidHash);
            user.setLogined(originalLoginStatus);
        }
        // Only ApiException carries a status code to log. Other exceptions leave just the generic
        // message.
        if (exception instanceof ApiException) {
            Logger.errorFormat("sign failed status:{}", ((ApiException) exception).getStatusCode());
        }
        // The emitted user is the same instance the caller passed in, so the caller's bean has
        // been changed in place.
        emitter.onNext(user);
        emitter.onComplete();
    }
}
