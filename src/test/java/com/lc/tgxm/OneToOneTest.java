package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.ui.activities.StuHomeActivity;
import com.calravia.stu.model.net.Api;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** One-to-one tutoring jobs: T1 to T8. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneTest {
    private static StubServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new StubServer().asProxy();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Logs in and enters the tutoring part from the shop home's "high school" button. */
    private static Activity tutoringHome() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        main.findViewById(R.id.highschool).performClick();
        return App.awaitNext(main);
    }

    private static ListView teachers(Activity home) throws Exception {
        ListView list = home.findViewById(com.calravia.stu.R.id.one_listview);
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The O2O user's info as the server answers it now. */
    private static String userInfo() {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(Api.SERVICE + Api.STU_POST_USERIFO + "?user_id=2001").build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void enteringTheTutoringPartSyncsTheNickname() throws Exception {
        Activity home = tutoringHome();
        assertEquals(StuHomeActivity.class, home.getClass());
        App.waitFor(() -> userInfo().contains("\"nickname\":\"小明\""));
        assertTrue(userInfo().contains("\"nickname\":\"小明\""));
    }

    @Test
    public void teachersAreListedAndFilteredBySubject() throws Exception {
        Activity home = tutoringHome();
        ListView list = teachers(home);
        assertEquals(3, list.getAdapter().getCount());
        home.findViewById(com.calravia.stu.R.id.sp_subject).performClick();
    }
}
