/*
 * Checks, with the stub served by ServedTest, that the manifest's Application is BaseApplication
 * and that its start stores the picture prefix the server returns.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravia.stu.app.LibSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts and stores the picture URL prefix. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest extends ServedTest {
    @Test
    public void storesThePicturePrefixTheServerGives() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The wait ends once the prefix is non-empty. Both the app's own preferences and the
        // library's shared preference must then hold the same value.
        App.waitFor(() -> !BaseApplication.BasePreferences.getOSS_PIC().isEmpty());
        assertEquals("http://pic.storage.example/", BaseApplication.BasePreferences.getOSS_PIC());
        assertEquals("http://pic.storage.example/", LibSharePreference.getOSS_PIC(RuntimeEnvironment.getApplication()));
    }
}
