package com.huawei.android.tips.testing;

/** Starts the stand-in content server (stubs/) once for the JVM, for the tests and the start that need it. */
public final class TestServer {
    private static boolean started;

    private TestServer() {
    }

    public static synchronized void start() {
        if (!started) {
            com.huawei.android.tips.stub.server.ContentServer.start();
            started = true;
        }
    }
}
