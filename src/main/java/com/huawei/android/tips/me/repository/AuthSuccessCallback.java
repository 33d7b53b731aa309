/*
 * Handles a successful account sign-in result by filling the shared UserBean and pushing it to a
 * waiting RxJava emitter. A null account resets the user. Otherwise the uid is hashed with SHA-256
 * into hex, compared with the previous hash to flag a user change, and the token, nickname and
 * avatar are copied. In both cases the user is emitted once and the emitter is completed, so the
 * stream ends after this callback.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AuthSuccessCallback implements OnSuccessListener {
    public final LegalRepository repository;
    public final UserBean user;
    public final ObservableEmitter emitter;

    public AuthSuccessCallback(LegalRepository legalRepository, UserBean userBean, ObservableEmitter emitter) {
        this.repository = legalRepository;
        this.user = userBean;
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object result) {
        AbstractAuthAccount account = (AuthHuaweiId) result;
        if (account == null) {
            Logger.warn("hw sdk callback exception, return null");
            user.reset();
        } else {
            Logger.info("log in success");
            // Read before setUidHash overwrites it, because the user-changed check below needs the
            // previous value.
            String oldUidHash = user.getUidHash();
            String uid = account.getUid();
            String uidHash;
            if (!StringUtils.isEmpty(uid)) {
                try {
                    // Hex of the SHA-256 digest of the uid bytes in the platform default charset;
                    // an empty uid, or a missing algorithm, leaves the hash empty.
                    uidHash = AbilityConnector.bytesToHexString(
                            MessageDigest.getInstance("SHA-256").digest(uid.getBytes(Charset.defaultCharset())));
                } catch (NoSuchAlgorithmException e) {
                    Logger.error(e.getClass().getName());
                    uidHash = "";
                }
            } else {
                uidHash = "";
            }
            user.setUidHash(uidHash);
            // Example: an empty old hash and a non-empty new hash give userChanged true, while the
            // same uid signing in again gives false.
            user.setUserChanged(!StringUtils.isEqual(oldUidHash, user.getUidHash()));
            user.setAccessToken(account.getAccessToken());
            user.setLogined(true);
            user.setNickName(account.getDisplayName());
            user.setPhotoUrl(account.getAvatarUriString());
            Logger.debug("isUserChanged:{}", user.isUserChanged());
        }
        // Emitted on both branches, so subscribers also receive the reset user when the account is
        // null.
        emitter.onNext(user);
        emitter.onComplete();
    }
}
