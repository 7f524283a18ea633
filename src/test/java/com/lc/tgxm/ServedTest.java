package com.lc.tgxm;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** A test class whose tests share one stub server, the app's proxy while the class runs. */
public abstract class ServedTest {
    protected static StubServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new StubServer().asProxy();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }
}
