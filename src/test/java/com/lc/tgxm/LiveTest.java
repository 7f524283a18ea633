package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.ui.activities.C2GpDetailActivity;
import com.calravia.stu.widget.FragmentTabHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Tutoring jobs T9-T16: live classes, buying one, my classes, classrooms, handouts, rating, orders. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private static StubServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new StubServer().asProxy();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Logs in and opens the tutoring part from the shop home's "high school" button. */
    private static Activity tutoring() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        App.waitFor(() -> main.findViewById(R.id.highschool) != null);
        main.findViewById(R.id.highschool).performClick();
        return App.awaitNext(main);
    }

    /** The live tab's class list, once the server's classes are shown. */
    private static ListView liveClasses(Activity home) throws Exception {
        ((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTab(1);
        App.waitFor(() -> home.findViewById(R.id.liveclass_listview) != null
                && ((ListView) home.findViewById(R.id.liveclass_listview)).getCount() > 0);
        return home.findViewById(R.id.liveclass_listview);
    }

    @Test
    public void browseLiveClassesAndOpenOnesPage() throws Exception {
        ListView list = liveClasses(tutoring());
        assertEquals(4, list.getCount());
        TextView teacher = list.getAdapter().getView(0, null, list).findViewById(R.id.item_teaname_liveclass);
        assertEquals("王老师", teacher.getText().toString());
        list.performItemClick(null, 0, 0);
        Activity page = App.follow((Activity) list.getContext());
        assertEquals(C2GpDetailActivity.class, page.getClass());
        assertEquals("49", ((TextView) page.findViewById(R.id.course_money)).getText().toString());
    }
}
