package com.lc.tgxm;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The README's start command: the app as Android starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static StubServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new StubServer().asProxy();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ApplicationStartTest.waitFor(() -> !BaseApplication.BasePreferences.getOSS_PIC().isEmpty());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("picture prefix: " + BaseApplication.BasePreferences.getOSS_PIC());
    }
}
