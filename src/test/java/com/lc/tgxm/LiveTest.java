/*
 * Drives the tutoring side of the app as a user does. Each test logs in, or registers its own new
 * phone number, and opens tutoring from the main screen's highschool button. It then moves between
 * tabs: 0 holds the one-to-one list, 1 the live classes and 2 the personal entries. The helpers
 * tutoring, liveClasses, mine and row chain these steps. Their waits cover replies, fragment views
 * and list layouts that only arrive later, so the tests read child views only once those are laid
 * out.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.livelib.model.CurLiveInfo;
import com.calravia.stu.livelib.views.LiveActivity;
import com.calravia.stu.ui.activities.C2GpDetailActivity;
import com.calravia.stu.widget.FragmentTabHost;
import com.calravia.stu.widget.HeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Tutoring jobs: live classes, buying one, my classes, classrooms, handouts, rating, orders. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServedTest {
    /** Logs in and opens the tutoring part from the shop home's "high school" button. */
    private static Activity tutoring() throws Exception {
        return tutoring(App.logIn("13800000001", "abc123"));
    }

    private static Activity tutoring(Activity main) throws Exception {
        // The highschool view may not exist straight after login, so the test waits for it before
        // tapping.
        App.waitFor(() -> main.findViewById(R.id.highschool) != null);
        App.click(main, R.id.highschool);
        Activity home = App.awaitNext(main);
        // Discarding the permission request keeps later follow and awaitNext calls on this screen
        // from opening it instead of the screen a tap starts.
        shadowOf(home).getNextStartedActivity(); // its permission request
        return home;
    }

    /** The live tab's class list, once the server's classes are shown. */
    private static ListView liveClasses(Activity home) throws Exception {
        // The live list lives in the fragment of tab 1, so it can be missing until that fragment's
        // view is created. The wait checks that it exists and that it has rows.
        App.click(((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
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
        // The first row is tapped as an item. The list's context is the activity that starts the
        // detail page.
        App.click(list.getChildAt(0));
        Activity page = App.follow((Activity) list.getContext());
        assertEquals(C2GpDetailActivity.class, page.getClass());
        assertEquals("49", ((TextView) page.findViewById(R.id.course_money)).getText().toString());
        // The shadow web view only records the URL it was asked to load, so the test fetches that
        // URL with its own OkHttp client and checks the page text.
        String url = shadowOf((WebView) page.findViewById(R.id.detail_webview)).getLastLoadedUrl();
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string().contains("函数专题直播课"));
    }

    /** Clicks the buy icon of a row of the live class list. */
    private static void buy(ListView list, int row) {
        // The row index is a child index, so the row must already be laid out.
        App.click(list.getChildAt(row).findViewById(R.id.subscribeclass_liveclass));
    }

    @Test
    public void buyALiveClassByWeChatOrAlipayStaysUnpaid() throws Exception {
        ListView list = liveClasses(tutoring());
        buy(list, 0);
        // The order is created before the cashier opens, as the toast shows. The total then reads
        // 49.0 for the first class.
        Activity cashier = App.awaitNext((Activity) list.getContext());
        assertEquals("订单生成成功", ShadowToast.getTextOfLatestToast());
        assertEquals("49.0", ((TextView) cashier.findViewById(R.id.total_pay)).getText().toString());
        App.click(cashier, R.id.pay_sure);
        Intent[] wechat = new Intent[1];
        // This payment screen is started from the application context, not the cashier, so its
        // intent is polled from the application's shadow. Opening it leads to the cancel toast.
        App.waitFor(() -> (wechat[0] = shadowOf(cashier.getApplication()).getNextStartedActivity()) != null);
        App.open(wechat[0]);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // After switching the payment method, a second payment attempt ends with the failure
        // toast.
        App.click(cashier, R.id.ln_zhifubao);
        shadowOf(Looper.getMainLooper()).idle(); // the clicks' debouncing
        App.click(cashier, R.id.pay_sure);
        App.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreeClassIsPaidAtZeroAndCannotBeOrderedTwice() throws Exception {
        Activity home = tutoring(App.register("13900000013"));
        ListView list = liveClasses(home);
        // Row 1 is the free class. Paying it at zero succeeds without any outside payment screen.
        buy(list, 1);
        Activity cashier = App.awaitNext((Activity) list.getContext());
        App.click(cashier, R.id.pay_sure);
        App.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A second buy of the same row gets the already-bought toast, and no cashier opens.
        buy(list, 1);
        App.waitFor(() -> "您已购买过该课程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已购买过该课程", ShadowToast.getTextOfLatestToast());
        Activity orders = mine(home, R.id.otoll_my_order); // only a live class bought
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv_classed_oto)).getRefreshableView();
        // More than one row means the header plus at least one order.
        App.waitFor(() -> rows.getAdapter() != null && rows.getCount() > 1);
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /** Opens an entry of the my tab (my classes, my orders). */
    private static Activity mine(int entry) throws Exception {
        return mine(tutoring(), entry);
    }

    private static Activity mine(Activity home, int entry) throws Exception {
        // Tab 2 holds the personal entries. Each entry view is only there once that tab's fragment
        // exists.
        App.click(((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2));
        App.waitFor(() -> home.findViewById(entry) != null);
        App.click(home, entry);
        return App.awaitNext(home);
    }

    /** The row of a my classes tab (0 one-to-one, 1 live), its tab tapped, once the list and the server time are in. */
    private static View row(Activity classes, int tab, int row) throws Exception {
        // The first child of the tab layout holds the tab views, indexed by tab.
        App.click(((ViewGroup) ((ViewGroup) classes.findViewById(R.id.oto_tl_myclass)).getChildAt(0)).getChildAt(tab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        classes.findViewById(R.id.oto_vp_myclass).computeScroll(); // the slide's last frame: none are drawn here
        // The fragment is taken by index from the support fragment manager, so the tab order must
        // match the order in which fragments were added.
        ListView list = ((FragmentActivity) classes).getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.live_list);
        // A row counts as ready once the year shows together with either the done mark or the
        // enter button.
        App.waitFor(() -> list.getChildAt(row) != null && list.getGlobalVisibleRect(new Rect()) && list.getChildAt(row).findViewById(R.id.item_tv_myclass_year).getVisibility() == View.VISIBLE
                && (list.getChildAt(row).findViewById(R.id.item_iv_myclass_done).getVisibility() == View.VISIBLE
                || list.getChildAt(row).findViewById(R.id.item_enterroom).getVisibility() == View.VISIBLE));
        return list.getChildAt(row);
    }

    @Test
    public void myClassesShowTheLessonANewUserBookedAndPaid() throws Exception {
        Activity home = tutoring(App.register("13900000012"));
        Activity balance = mine(home, R.id.otoll_my_babance);
        // The right title text opens the top-up dialog. Its fields are found with App.shown, since
        // an update dialog may also be showing.
        App.click(((HeaderView) balance.findViewById(R.id.titlebar)).activateView(HeaderView.TitleType.RTEXT));
        ((EditText) App.shown(R.id.et_cardnum)).setText("CZ100");
        App.click(App.shown(R.id.btn_chongzhi));
        App.waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        App.click(((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(0));
        App.waitFor(() -> home.findViewById(R.id.one_listview) != null && ((ListView) home.findViewById(R.id.one_listview)).getChildCount() > 0);
        App.click(((ListView) home.findViewById(R.id.one_listview)).getChildAt(0));
        Activity calendar = OneToOneTest.calendar(App.follow(home), 2); // 09:00 is taken: 14:00
        App.click(calendar, R.id.ready_pay);
        Activity cashier = App.follow(calendar);
        // The pay button only reads the pay-now text once the cashier has loaded, and the tap
        // waits for that.
        App.waitFor(() -> "立即支付".equals(((TextView) cashier.findViewById(R.id.pay_sure)).getText().toString()));
        App.click(cashier, R.id.pay_sure);
        App.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity classes = mine(home, R.id.otoll_my_class);
        // row() is called again for each check, so the tab is tapped again and the wait repeated
        // every time.
        assertEquals("王老师", ((TextView) row(classes, 0, 0).findViewById(R.id.item_tv_myclass_name)).getText().toString());
        assertEquals("数学 /小学 ", ((TextView) row(classes, 0, 0).findViewById(R.id.item_tv_myclass_grade)).getText().toString());
        assertEquals(View.VISIBLE, row(classes, 0, 0).findViewById(R.id.item_enterroom).getVisibility()); // tomorrow
    }

    @Test
    public void downloadAHandoutAndOpenIt() throws Exception {
        Activity classes = mine(R.id.otoll_my_class);
        // Row 1 of tab 0 has no handout, so the tap only gives a toast; row 0 has one to download.
        App.click(row(classes, 0, 1).findViewById(R.id.item_ppt));
        assertEquals("当前课程暂无课件下载", ShadowToast.getTextOfLatestToast());
        App.click(row(classes, 0, 0).findViewById(R.id.item_ppt));
        App.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("下载成功"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the rows show the download 2 s later
        // Once downloaded, a tap opens the file with an ACTION_VIEW intent whose path ends with
        // the teacher's folder and the file name.
        App.click(row(classes, 0, 0).findViewById(R.id.item_ppt));
        Intent open = shadowOf(classes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("李老师/algebra.pdf"));
    }

    @Test
    public void enterAClassroomOnceTheTeacherOpenedIt() throws Exception {
        Activity classes = mine(R.id.otoll_my_class);
        // Row 1 of the live tab is a class whose teacher has not entered yet, so only a waiting
        // toast comes back.
        App.click(row(classes, 1, 1).findViewById(R.id.item_enterroom));
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("还未进入教室"));
        assertEquals("当前教师还未进入教室，请耐心等待", ShadowToast.getTextOfLatestToast());
        App.click(row(classes, 0, 0).findViewById(R.id.item_enterroom));
        App.waitFor(() -> penDialog() != null);
        App.click(penDialog().findViewById(R.id.btn_cancel)); // no pen: skip
        Activity live = App.awaitNext(classes);
        assertEquals(LiveActivity.class, live.getClass());
        // The room number is read from static state that the live screen's start sets.
        assertEquals(8802, CurLiveInfo.getRoomNum());
        TextView status = live.findViewById(R.id.live_status);
        // The status text changes to the joined text only once joining finishes, so the test waits
        // for it.
        App.waitFor(() -> live.getString(R.string.live_joined).equals(status.getText().toString()));
        assertEquals(live.getString(R.string.live_joined), status.getText().toString());
    }

    /** The shown dialog that asks to connect the pen (the update offer may show beside it). */
    private static android.app.Dialog penDialog() {
        // Returns the first showing dialog whose btn_cancel reads the pen skip text. A dialog
        // without that button or with another text is passed over.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View skip = d.isShowing() ? d.findViewById(R.id.btn_cancel) : null;
            if (skip instanceof TextView && d.getContext().getString(R.string.pen_message_jump).equals(((TextView) skip).getText().toString())) return d;
        }
        return null;
    }

    @Test
    public void rateATeacherAfterALessonOnlyOnce() throws Exception {
        Activity classes = mine(R.id.otoll_my_class);
        App.click(row(classes, 0, 1).findViewById(R.id.item_evaluate));
        Activity rate = App.awaitNext(classes);
        GridView tags = rate.findViewById(R.id.myteacher_gv_evaluate);
        App.waitFor(() -> tags.getAdapter() != null);
        assertEquals(3, tags.getAdapter().getCount()); // the tags for either sex and for hers
        // Saving closes the rating screen; isFinishing turns true once that happens.
        App.click(rate, R.id.myteacher_evalsave);
        App.waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) classes).getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // The reload is asynchronous, so the first taps may still reach the old row. There are up
        // to 50 taps 100 ms apart, and the loop stops at the already-rated toast.
        for (int i = 0; i < 50 && !"已评价".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            App.click(row(classes, 0, 1).findViewById(R.id.item_evaluate));
        }
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOrdersAndAnOrdersDetail() throws Exception {
        Activity orders = mine(R.id.otoll_my_order);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_classed_oto)).getRefreshableView();
        App.waitFor(() -> list.getAdapter() != null && list.getCount() > 1);
        assertTrue(list.getCount() >= 1 + 3 + 2); // the header, one-to-one lessons, live classes
        // Child 1 is the first order after the header, a one-to-one lesson with its teacher and
        // kind shown on the detail screen.
        App.click(list.getChildAt(1));
        Activity detail = App.follow(orders);
        assertEquals("李老师", ((TextView) detail.findViewById(R.id.oto_myorder_name)).getText().toString());
        assertEquals("【1对1课程辅导】", ((TextView) detail.findViewById(R.id.oto_myorder_classkind)).getText().toString());
    }
}
