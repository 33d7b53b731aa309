// Stand-in for HMS account kit's HuaweiIdAuthParamsHelper: builds the sign-in request.
package com.huawei.hms.support.hwid.request;

import java.util.LinkedHashSet;
import java.util.Set;

public class HuaweiIdAuthParamsHelper {
    private final Set<String> scopes = new LinkedHashSet<>();

    public HuaweiIdAuthParamsHelper setAccessToken() {
        scopes.add("accessToken");
        return this;
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        scopes.add("profile");
        return this;
    }

    public HuaweiIdAuthParamsHelper setUid() {
        scopes.add("uid");
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(scopes);
    }
}
