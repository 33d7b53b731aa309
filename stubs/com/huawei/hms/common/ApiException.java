// Stand-in for HMS's com.huawei.hms.common.ApiException: a failed HMS call with its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    /** HMS Core (the service app) is not installed on this device. */
    public static final int SERVICE_MISSING = 1;

    /** Sign-in needed: no account is signed in. */
    public static final int SIGN_IN_REQUIRED = 2001;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
