/*
 * Exercises the one-to-one tutoring screens under Robolectric against the stub server, entered
 * from the shop home after logging in. Tests run in name order, so a booking paid in t5 lowers the
 * balance that t6 must then recharge. Helpers take a test to the teacher list and then the first
 * teacher's page. The calendar helper taps tomorrow's cell by computing its pixel centre and then
 * clicks free time slots. userInfo reads the user's record straight from the server over OkHttp,
 * so tests can check what the app sent, such as the synced nickname or the balance after paying.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calravia.o2o.calendar.Day;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.BuyDetailData;
import com.calravia.stu.model.bean.CzDataBean;
import com.calravia.stu.model.bean.DayManager;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.ui.activities.StuHomeActivity;
import com.calravia.stu.ui.fragments.OnetoneFragment;
import com.calravia.stu.widget.CalendarView;
import com.calravia.stu.widget.HeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravia.stu.model.net.Api;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One-to-one tutoring jobs, run in the order of their names. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OneToOneTest extends ServedTest {
    /** Logs in and enters the tutoring part from the shop home's "high school" button. */
    private static Activity tutoringHome() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        // The shop home's highschool button leads into the tutoring part.
        App.click(main, R.id.highschool);
        return App.awaitNext(main);
    }

    private static ListView teachers(Activity home) throws Exception {
        ListView list = home.findViewById(R.id.one_listview);
        // The adapter must already be set when the wait starts; a null adapter throws inside the
        // condition rather than waiting.
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The O2O user's info as the server answers it now. */
    private static String userInfo() {
        try {
            // Queries the server directly for the fixed user id 2001, bypassing anything the app
            // keeps locally.
            return new OkHttpClient().newCall(new Request.Builder().url(Api.SERVICE + Api.STU_POST_USERIFO + "?user_id=2001").build())
                    .execute().body().string();
        } catch (IOException e) {
            // Rethrown unchecked so the helper can be used inside the lambdas passed to
            // App.waitFor.
            throw new AssertionError(e);
        }
    }

    @Test
    public void t1_enteringTheTutoringPartSyncsTheNickname() throws Exception {
        Activity home = tutoringHome();
        assertEquals(StuHomeActivity.class, home.getClass());
        // The nickname reaches the server some time after entry, so the server is polled until it
        // has arrived.
        App.waitFor(() -> userInfo().contains("\"nickname\":\"小明\""));
        assertTrue(userInfo().contains("\"nickname\":\"小明\""));
    }

    @Test
    public void t2_teachersAreFilteredByStageGradeAndSubject() throws Exception {
        Activity home = tutoringHome();
        ListView list = teachers(home);
        // Three teachers without filters; a stage and grade must leave two, and a subject then
        // leaves one.
        assertEquals(3, list.getAdapter().getCount());
        App.click(home, R.id.sp_grade);
        shadowOf(Looper.getMainLooper()).idle(); // lays the popup out
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        App.click(((ListView) pop.findViewById(R.id.spinner_slist)).getChildAt(0));
        // Idles between the stage and grade clicks so the grade list reflects the chosen stage.
        shadowOf(Looper.getMainLooper()).idle();
        App.click(((ListView) pop.findViewById(R.id.spinner_glist)).getChildAt(1));
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        App.click(home, R.id.sp_subject);
        shadowOf(Looper.getMainLooper()).idle(); // lets Butter Knife take clicks again
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        App.click(((ListView) pop.findViewById(R.id.spinner_sublist)).getChildAt(0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张老师", ((TeachersBean) list.getAdapter().getItem(0)).getTeacher_name());

        for (Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // Calls the refresh directly, as a pull-down would; the wait below shows it must clear
            // the filters back to three teachers.
            if (tab instanceof OnetoneFragment) ((OnetoneFragment) tab).onRefresh(); // pulled down
        }
        App.waitFor(() -> list.getAdapter().getCount() == 3);
        App.click(list.getChildAt(2));
        // The click must pass the row's TeachersBean as the serializable "teacherbean" extra, and
        // its name must match the third row.
        TeachersBean opened = (TeachersBean) shadowOf(home).getNextStartedActivity().getSerializableExtra("teacherbean");
        assertEquals(((TeachersBean) list.getAdapter().getItem(2)).getTeacher_name(), opened.getTeacher_name());
    }

    @Test
    public void t3_aTeacherIsFollowedAndUnfollowedAndLoggedOutAsksToLogIn() throws Exception {
        Activity home = tutoringHome();
        ListView list = teachers(home);
        App.click(list.getChildAt(0).findViewById(R.id.item_attention_one));
        App.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow is also stored locally, and the first stored id must be "1".
        assertEquals("1", LibSharePreference.getCollects(home)[0]);
        App.quiet();
        ImageView followed = list.getChildAt(0).findViewById(R.id.item_attention_one);
        // The icon swaps to the followed drawable, checked by the resource it was created from.
        assertEquals(R.mipmap.mycollect_attentioned, shadowOf(followed.getDrawable()).getCreatedFromResId());
        App.click(list.getChildAt(0).findViewById(R.id.item_attention_one));
        App.waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        // An empty user id makes a newly opened home act as logged out.
        LibSharePreference.saveUserId(home, "");
        Activity loggedOut = App.open(new Intent(home, StuHomeActivity.class));
        list = teachers(loggedOut);
        App.click(list.getChildAt(0).findViewById(R.id.item_attention_one));
        // Following while logged out must start an intent with the "com.lc.Login" action.
        assertEquals("com.lc.Login", shadowOf(loggedOut).getNextStartedActivity().getAction());
    }

    /** The first teacher's page. */
    private static Activity teacherPage() throws Exception {
        Activity home = tutoringHome();
        App.click(teachers(home).getChildAt(0));
        return App.follow(home);
    }

    /** Chooses on the teacher's calendar the first {@code slots} times of tomorrow (09:00 is taken). */
    static Activity calendar(Activity page, int slots) throws Exception {
        // Waits until the page has stored the teacher's base times before opening the calendar.
        App.waitFor(() -> LibSharePreference.getBaseTimes(page) != null);
        App.click(page, R.id.go_calendar);
        Activity calendar = App.follow(page);
        CalendarView days = calendar.findViewById(R.id.calendar_student);
        GridView times = calendar.findViewById(R.id.time_gv);
        App.waitFor(() -> days.getMeasuredWidth() > 0 && times.getAdapter().getCount() > 0);
        // The calendar is seven equal columns, so a cell is a seventh of the width; width 700
        // gives a cell of 100, and column 3 is touched at x 350.
        int cell = days.getMeasuredWidth() / 7;
        // Month and day are not zero-padded, to match the form that Day.getDate is compared in.
        String tomorrow = new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + 86400000L));
        for (Day day : DayManager.createDayByCalendar(days.getMeasuredWidth())) {
            if (tomorrow.equals(day.getDate())) {
                // Only a down event is sent, at the centre of the cell in the day's column and
                // row.
                days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, day.getLocation_x() * cell + cell / 2f, day.getLocation_y() * cell + cell / 2f, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle(); // lays the day's times out
        for (int i = 0; i < slots; i++) {
            // Clicks the first slots cells in order; because 09:00 is taken, three clicks count as
            // two lessons.
            App.click(times.getChildAt(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    @Test
    public void t4_aTeachersPageSharesAndBookingCountsTheChosenFreeTimes() throws Exception {
        Activity page = teacherPage();
        WebView web = page.findViewById(R.id.detail_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("teacher_id=1"));
        App.click(((HeaderView) page.findViewById(R.id.titlebar)).activateView(HeaderView.TitleType.RMENU));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Activity calendar = calendar(page, 3);
        // Two lessons at 60 each make the 120 asserted next.
        assertEquals("共2节课", text(calendar, R.id.totalclasses));
        assertEquals("120", text(calendar, R.id.total_money));
    }

    @Test
    public void t5_aBookedLessonIsPaidFromTheBalanceAndTheTeacherIsTold() throws Exception {
        Activity calendar = calendar(teacherPage(), 2);
        App.click(calendar, R.id.ready_pay);
        Activity cashier = App.follow(calendar);
        App.waitFor(() -> "立即支付".equals(text(cashier, R.id.pay_sure)));
        // Two clicks leave one free slot, so the order is one lesson at 60.
        assertEquals("60.0元", text(cashier, R.id.pay_money));
        App.click(cashier, R.id.pay_sure);
        App.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.shown(R.id.btn_orderdetail).isShown());
        // After the 60 lesson, the server must hold 40.00.
        assertTrue(userInfo().contains("\"user_money\":\"40.00\""));
        // The teacher notice is confirmed only through the cashier's log line, which can arrive
        // after the payment toast.
        App.waitFor(() -> !ShadowLog.getLogsForTag("CashierOneActivity").isEmpty());
        assertEquals("自定义onSuccess: 发送成功", ShadowLog.getLogsForTag("CashierOneActivity").get(0).msg);
    }

    @Test
    public void t6_theCashierRechargesWithACardAndRefusesUnknownAndUsedCards() throws Exception {
        Activity calendar = calendar(teacherPage(), 3);
        App.click(calendar, R.id.ready_pay);
        Activity cashier = App.follow(calendar);
        // Three slots cost 120, more than the balance t5 left, so the button offers recharging
        // instead of paying.
        App.waitFor(() -> "去充值".equals(text(cashier, R.id.pay_sure)));
        double balance = Double.parseDouble(text(cashier, R.id.yue_money).replace("元", ""));
        App.click(cashier, R.id.pay_sure);
        // Taken before opening the recharge screen, so its result can be delivered back against
        // the same request intent.
        ShadowActivity.IntentForResult asked = shadowOf(cashier).getNextStartedActivityForResult();
        Activity recharge = App.open(asked.intent);
        // Unknown and already-used card numbers each show their error in tv_error, not as a toast.
        for (String[] card : new String[][] {{"CZ999", "充值卡不存在"}, {"CZ050", "该充值卡已被使用"}}) {
            ((EditText) recharge.findViewById(R.id.et_cardnum)).setText(card[0]);
            App.click(recharge, R.id.btn_chongzhi);
            App.waitFor(() -> card[1].equals(text(recharge, R.id.tv_error)));
            assertEquals(card[1], text(recharge, R.id.tv_error));
        }
        ((EditText) recharge.findViewById(R.id.et_cardnum)).setText("CZ100");
        App.click(recharge, R.id.btn_chongzhi);
        App.waitFor(() -> "您已成功充值100.00".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the balance is refreshed 300 ms later
        App.waitFor(() -> shadowOf(recharge).getResultIntent() != null);
        shadowOf(cashier).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(recharge).getResultIntent());
        App.waitFor(() -> "立即支付".equals(text(cashier, R.id.pay_sure)));
        // The shown balance must rise by exactly the card's 100, printed as a double plus "元";
        // 40.0 becomes "140.0元".
        assertEquals((balance + 100) + "元", text(cashier, R.id.yue_money));
    }

    @Test
    public void t7_theBalanceShowsItsRechargeAndSpendingRecords() throws Exception {
        Activity home = tutoringHome();
        // Tab index 2 holds the balance entry.
        App.click(((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        App.click(home, R.id.otoll_my_babance);
        Activity balance = App.follow(home);
        // The shown balance must be the exact string the server holds, not a reformatted number.
        assertTrue(userInfo().contains("\"user_money\":\"" + text(balance, R.id.tv_mybalance_money) + "\""));
        ListView recharges = balance.findViewById(R.id.lv_cz);
        ListView spending = ((PullToRefreshListView) balance.findViewById(R.id.lv_consume)).getRefreshableView();
        App.waitFor(() -> recharges.getAdapter() != null && spending.getAdapter() != null);
        // the oldest records come last: the seeded card CZ001 and the lesson booked with 李老师
        assertEquals("CZ001", ((CzDataBean) recharges.getAdapter().getItem(recharges.getAdapter().getCount() - 1)).getCard());
        boolean seeded = false; // the seeded lesson with 李老师 is among the spending records
        for (int i = 0; i < spending.getAdapter().getCount(); i++) {
            Object row = spending.getAdapter().getItem(i); // the list's header row has no item
            seeded |= row != null && "李老师".equals(((BuyDetailData) row).getTeacher_name());
        }
        assertTrue(seeded);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
