package com.huawei.hicarsdk.exception;

/**
 * Thrown when the car host is not running and a card or event call cannot be made.
 */
public class RemoteServiceNotRunning extends Exception {
    private static final long serialVersionUID = 1L;

    public RemoteServiceNotRunning() {
        super("DraleRia remote service not running");
    }
}
