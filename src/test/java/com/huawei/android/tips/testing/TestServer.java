package com.huawei.android.tips.testing;

/** Starts the stand-in content server (stubs/) for the tests and the start that need it, unless it runs already. */
public final class TestServer {
    private TestServer() {
    }

    public static void start() {
        com.huawei.android.tips.stub.server.ContentServer.start();
    }
}
