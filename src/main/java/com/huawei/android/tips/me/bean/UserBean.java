/*
 * Mutable in-memory state of the current user: access token, nickname, photo URL, a uid hash that
 * can hold the sentinel "noUser", and flags that decide whether data must be fetched again.
 * isUserChanged and isLocalChanged both start true and return to true on reset, so
 * isNeedReloadFromNet stays true until a caller clears both. clone gives a shallow field copy
 * whose fields can be changed without touching the original.
 */
package com.huawei.android.tips.me.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Optional;

@Keep
public class UserBean implements Cloneable {
    private String accessToken;

    /**
     * volatile, so a write made on one thread is seen by readers on another; the other fields have
     * no such guarantee.
     */
    private volatile boolean isTmsReporting;

    private String nickName;

    private String photoUrl;

    private String uidHash;

    private boolean isLogined = false;

    private boolean isUserChanged = true;

    private boolean isLocalChanged = true;

    @Override
    @NonNull
    public UserBean clone() {
        try {
            return (UserBean) Optional.of(super.clone())
                .filter(UserBeanPredicate.INSTANCE)
                .map(UserBeanCaster.INSTANCE)
                .orElseGet(UserBean::new);
        } catch (CloneNotSupportedException cloneError) {
            Logger.error("CloneNotSupportedException");
            return new UserBean();
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUidHash() {
        return uidHash;
    }

    /**
     * Check if it is the default user.
     *
     * @return true if it is the default user, false if not.
     */
    public boolean isDefaultUser() {
        // True only while uidHash equals the sentinel set by setDefUser; reset replaces the uid
        // hash, so a bean after reset is not the default user.
        return StringUtils.isEqual(uidHash, "noUser");
    }

    public boolean isLocalChanged() {
        return isLocalChanged;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public boolean isNeedReloadFromNet() {
        // Either flag forces a reload, so a new bean or one after reset answers true.
        return isUserChanged || isLocalChanged;
    }

    public boolean isTmsReporting() {
        return isTmsReporting;
    }

    public boolean isUserChanged() {
        return isUserChanged;
    }

    /**
     * Returns every field to the logged-out state and raises both change flags, so the next check
     * reloads.
     */
    public void reset() {
        isLogined = false;
        isUserChanged = true;
        nickName = "";
        photoUrl = "";
        uidHash = "";
        accessToken = "";
        isLocalChanged = true;
        isTmsReporting = false;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Set as default user.
     */
    public void setDefUser() {
        // Only the uid hash changes; the token, profile and flags keep their values.
        uidHash = "noUser";
    }

    public void setLocalChanged(boolean localChanged) {
        isLocalChanged = localChanged;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTmsReporting(boolean tmsReporting) {
        isTmsReporting = tmsReporting;
    }

    public void setUidHash(String uidHash) {
        this.uidHash = uidHash;
    }

    public void setUserChanged(boolean userChanged) {
        isUserChanged = userChanged;
    }

    @Override
    public String toString() {
        return "UserBean(isLocalChanged="
            + this.isLocalChanged()
            + ", isLogined="
            + this.isLogined()
            + ", isUserChanged="
            + this.isUserChanged()
            + ", nickName="
            + this.getNickName()
            + ", photoUrl="
            + this.getPhotoUrl()
            + ", uidHash="
            + this.getUidHash()
            + ", accessToken="
            + this.getAccessToken()
            + ", isTmsReporting="
            + this.isTmsReporting()
            + ")";
    }
}
