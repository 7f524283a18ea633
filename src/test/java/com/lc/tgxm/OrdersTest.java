package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.tgxm.activity.CourseDetailsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Cart, orders and payment: J23–J33, J50, J51. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static StubServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new StubServer().asProxy();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        App.logIn("13800000001", "abc123");
    }

    /** The details screen of a seeded course, opened with the extras a course row gives. */
    private static Activity details(String courseId) throws Exception {
        Activity details = App.open(new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("grade", "七年级").putExtra("grade_id", "7").putExtra("press_id", "1").putExtra("pressname", "人教版")
                .putExtra("course_id", courseId).putExtra("course", "数学").putExtra("volume", "上册")
                .putExtra("institution", "1").putExtra("class_val", "初中"));
        App.waitFor(() -> ((TextView) details.findViewById(R.id.tv_kcdg_de)).length() > 0);
        return details;
    }

    private static String toastAfter(View button) throws Exception {
        ShadowToast.reset();
        button.performClick();
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addACourseToTheCartFromItsDetailsOnceOnly() throws Exception {
        Activity details = details("301");
        assertEquals("添加成功", toastAfter(details.findViewById(R.id.btn_addsc)));
        assertEquals("已经添加过了", toastAfter(details.findViewById(R.id.btn_addsc)));
    }
}
