/*
 * Checks that the application starts with no server reachable and stores no picture prefix. Before
 * the test runs, the HTTP proxy properties point at a local port that was bound and then closed,
 * so connections through it are refused.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** The start with the server down: it completes and no prefix is stored. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartOfflineTest {

    @BeforeClass
    public static void noServer() throws Exception {
        // Port 0 takes any free port; the socket closes at the end of the try, leaving a known
        // port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    @Test
    public void startsWithoutTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Unlike waitFor, a fixed second is needed here because the expected prefix stays empty.
        Thread.sleep(1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", BaseApplication.BasePreferences.getOSS_PIC());
    }
}
