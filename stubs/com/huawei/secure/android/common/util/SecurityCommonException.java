// Stand-in for the Huawei secure SDK's SecurityCommonException: thrown by ZipUtil when an archive
// is refused (entry escaping the target folder, too many entries, too large).
package com.huawei.secure.android.common.util;

public class SecurityCommonException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String retCd;

    public SecurityCommonException(String retCd, String message) {
        super(message);
        this.retCd = retCd;
    }

    public SecurityCommonException(String message) {
        this("", message);
    }

    public String getRetCd() {
        return retCd;
    }
}
