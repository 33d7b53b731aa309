// Stand-in for HMS account kit's HuaweiIdAuthParams: which account data a sign-in asks for.
package com.huawei.hms.support.hwid.request;

import java.util.Collections;
import java.util.Set;

public class HuaweiIdAuthParams {
    private final Set<String> scopes;

    HuaweiIdAuthParams(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(scopes);
    }

    public Set<String> getScopes() {
        return scopes;
    }
}
