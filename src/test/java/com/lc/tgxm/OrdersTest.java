package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.tgxm.activity.CourseDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Cart, orders and payment: J23–J33, J50, J51. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private StubServer server;
    private Activity main;

    @Before
    public void serveAndLogIn() throws Exception {
        server = new StubServer().asProxy();
        main = App.logIn("13800000001", "abc123");
    }

    @After
    public void stop() {
        server.stop();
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

    /** The shown text view (a list row's, a dialog's, a title's) with the given text. */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The cart tab with the given courses added from their details screens. */
    private ListView cart(String... courseIds) throws Exception {
        for (String id : courseIds) assertEquals("添加成功", toastAfter(details(id).findViewById(R.id.btn_addsc)));
        main.findViewById(R.id.nav_tjfa).performClick();
        ListView list = main.findViewById(R.id.shopcar_listview);
        App.waitFor(() -> list.getChildCount() == courseIds.length);
        return list;
    }

    private static String confirmDialog() throws Exception {
        return toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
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

    @Test
    public void theCartSelectsItemsAndTotalsThem() throws Exception {
        ListView list = cart("301", "302");
        TextView total = main.findViewById(R.id.all_money_text), settle = main.findViewById(R.id.bottom_text);
        main.findViewById(R.id.all_check_layout).performClick();
        assertEquals("￥ 110.00", total.getText().toString());
        assertEquals("结算 ( 2 )", settle.getText().toString());
        list.getChildAt(0).findViewById(R.id.shop_car_check_layout).performClick();
        assertEquals("￥ 30.00", total.getText().toString());
        assertEquals("结算 ( 1 )", settle.getText().toString());
    }

    @Test
    public void removeOneItemBySwipeAndTheRestInEditMode() throws Exception {
        ListView list = cart("301", "302", "303");
        list.getChildAt(0).findViewById(R.id.tv_del).performClick();
        assertEquals("删除成功", confirmDialog());
        App.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals("购物车（2）", text(main.getWindow().getDecorView(), "购物车（2）").getText().toString());
        text(main.getWindow().getDecorView(), "编辑").performClick();
        main.findViewById(R.id.all_check_layout).performClick();
        assertEquals("删除", ((TextView) main.findViewById(R.id.bottom_text)).getText().toString());
        main.findViewById(R.id.bottom_text).performClick();
        assertEquals("删除成功", confirmDialog());
        App.waitFor(() -> main.findViewById(R.id.shop_car_no_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
