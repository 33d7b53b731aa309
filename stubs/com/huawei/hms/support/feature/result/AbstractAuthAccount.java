// Stand-in for HMS account kit's AbstractAuthAccount: a signed-in account's data.
package com.huawei.hms.support.feature.result;

public abstract class AbstractAuthAccount {
    protected String uid;
    protected String accessToken;
    protected String displayName;
    protected String avatarUriString;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }
}
