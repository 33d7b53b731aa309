// Stand-in for EMUI's NoExtAPIException: thrown when an EMUI extension API is missing on a device.
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoExtAPIException() {
        super();
    }

    public NoExtAPIException(String message) {
        super(message);
    }
}
