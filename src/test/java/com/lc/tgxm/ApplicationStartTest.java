package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravia.stu.app.LibSharePreference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J0, first half: the manifest's Application starts and stores the picture URL prefix. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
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
    public void storesThePicturePrefixTheServerGives() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        App.waitFor(() -> !BaseApplication.BasePreferences.getOSS_PIC().isEmpty());
        assertEquals("http://pic.storage.example/", BaseApplication.BasePreferences.getOSS_PIC());
        assertEquals("http://pic.storage.example/", LibSharePreference.getOSS_PIC(RuntimeEnvironment.getApplication()));
    }
}
