package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.calravia.stu.app.LibSharePreference;
import com.lc.tgxm.activity.MainNavigationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Account jobs: J2 log in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
    public void logInWithPhoneAndPasswordReachesTheMainScreen() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        assertEquals(MainNavigationActivity.class, main.getClass());
        assertEquals(1001, BaseApplication.BasePreferences.getUserId());
        assertEquals("2001", LibSharePreference.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        assertNull(App.logIn("13800000001", "wrong1"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
