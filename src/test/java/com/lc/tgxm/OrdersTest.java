/*
 * Drives the shop's cart, confirm-order, cashier and order-list screens under Robolectric against
 * a stub server that the app reaches as its proxy. Each test gets its own server and a logged-in
 * main screen from serveAndLogIn. The helpers build on each other: details opens a seeded course,
 * cart adds courses from their details screens and opens the cart tab, and cashier buys one course
 * through confirm-order to the cashier. Tests then click through and check toasts, shown text and
 * the screens each activity starts. Payment results come from the WXAPIFactory.answer field and
 * from the server's replies.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.tgxm.activity.CourseDetailsActivity;
import com.lc.tgxm.activity.LoginActivity;
import com.lc.tgxm.activity.MyCourseActivity;
import com.lc.tgxm.activity.MyOrderActivity;
import com.lc.tgxm.activity.NewConfirmOrderActivity;
import com.daimajia.swipe.SwipeLayout;
import com.module.pull.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Cart, orders and payment. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * A new StubServer for every test, so this class does not share one server across tests the
     * way ServedTest does.
     */
    private StubServer server;
    /**
     * The screen that later clicks and reads act on; drain reads its queue of started screens, and
     * one test swaps in a newly registered user's screen.
     */
    private Activity main;

    @Before
    public void serveAndLogIn() throws Exception {
        server = new StubServer().asProxy();
        main = App.logIn("13800000001", "abc123");
        // Draining here means later getNextStartedActivity calls on main see only screens that the
        // test itself started.
        drain(); // the main screen's permission request
    }

    @After
    public void stop() {
        // JUnit runs @After methods even when a test fails, so each test's server is stopped.
        server.stop();
    }

    /** The details screen of a seeded course, opened with the extras a course row gives. */
    private static Activity details(String courseId) throws Exception {
        // Course ids "1", "2" and "3" are the seeded courses used below: course 2 costs 80.00 at
        // the cashier, course 1 costs 30.00 (110.00 for both, minus 80.00), and course 3 costs
        // 0.00.
        Activity details = App.open(new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("grade", "初一").putExtra("grade_id", "7").putExtra("press_id", "1").putExtra("pressname", "人教版")
                .putExtra("course_id", courseId).putExtra("course", "数学").putExtra("volume", "上册")
                .putExtra("institution", "六三制").putExtra("class_val", "初中"));
        // Returns only once tv_kcdg_de has non-empty text, which is the sign used here that the
        // server's reply has been shown.
        App.waitFor(() -> ((TextView) details.findViewById(R.id.tv_kcdg_de)).length() > 0);
        return details;
    }

    /** The shown text view (a list row's, a dialog's, a title's) with the given text. */
    private static TextView text(View root, String text) {
        // Depth-first search that matches on the whole text; toString is used because getText may
        // return a styled CharSequence. The first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup never
        // enters the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        // Returns null when nothing matches, and callers' waitFor conditions read that as "not
        // shown yet".
        return null;
    }

    /** The cart tab with the given courses added from their details screens. */
    private ListView cart(String... courseIds) throws Exception {
        // Every add must produce the success toast. A course already in the cart gives "已经添加过了"
        // instead and fails the assertion, so the ids must be distinct and not in the cart yet.
        for (String id : courseIds) assertEquals("添加成功", toastAfter(details(id).findViewById(R.id.btn_addsc)));
        App.click(main, R.id.nav_tjfa);
        ListView list = main.findViewById(R.id.shopcar_listview);
        // The title count must equal the number of ids passed. For example, cart("2", "1") waits
        // for 购物车（2）, which holds only when the cart started empty.
        App.waitFor(() -> text(main.getWindow().getDecorView(), "购物车（" + courseIds.length + "）") != null);
        App.quiet(); // the cart's later reloads are in too
        return list;
    }

    /** Confirms the order shown on the confirm-order screen; returns the cashier it opens. */
    private static Activity confirm(Activity confirm) throws Exception {
        // The book count being filled marks the order as loaded; only then is go_pay_text clicked,
        // and the cashier is the next screen that confirm starts.
        App.waitFor(() -> ((TextView) confirm.findViewById(R.id.all_book_text)).length() > 0);
        App.click(confirm, R.id.go_pay_text);
        Activity cashier = App.awaitNext(confirm);
        TextView pay = cashier.findViewById(R.id.pay_money_text);
        // The cashier counts as ready when the pay button reads 确认支付 followed by the amount, for
        // example 确认支付￥80.00.
        App.waitFor(() -> pay.getText().toString().startsWith("确认支付"));
        return cashier;
    }

    /** The cashier of an order of one course, bought from its details screen. */
    private static Activity cashier(String courseId) throws Exception {
        Activity details = details(courseId);
        // btn_buythis goes straight to confirm-order without using the cart; follow opens the
        // screen it started.
        App.click(details, R.id.btn_buythis);
        return confirm(App.follow(details));
    }

    /** Forgets the screens started so far. */
    private void drain() {
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    /** Runs the screens' half-second delayed recounts. */
    private static void settle() {
        // Advances the paused main looper's clock by 500 ms, which runs the recounts the screens
        // post with that delay. Tests call this after choosing the balance or a card, before
        // reading totals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String shown(Activity activity, int id) {
        // Casts to TextView, so it must be given the id of a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String confirmDialog() throws Exception {
        // tv_confirm is the confirm button of the dialog currently shown; returns the toast its
        // click produces.
        return toastAfter(App.shown(R.id.tv_confirm));
    }

    private static String toastAfter(View button) throws Exception {
        // Clearing earlier toasts means the wait below ends only on a toast that this click
        // produced, not on a stale one.
        ShadowToast.reset();
        App.click(button);
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addACourseToTheCartFromItsDetailsOnceOnly() throws Exception {
        Activity details = details("2");
        assertEquals("添加成功", toastAfter(details.findViewById(R.id.btn_addsc)));
        // A second add of the same course is refused by the server-backed check with a different
        // toast.
        assertEquals("已经添加过了", toastAfter(details.findViewById(R.id.btn_addsc)));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInInsteadOfAdding() throws Exception {
        // Logs out through My tab, then settings, then the logout button and its confirm dialog,
        // so the details screen sees no user.
        App.click(main, R.id.nav_my);
        App.click(main, R.id.my_settings);
        Activity settings = App.awaitNext(main);
        App.click(settings, R.id.setting_out);
        App.click(App.shown(R.id.tv_confirm));
        Activity details = details("2");
        assertEquals("请先登录", toastAfter(details.findViewById(R.id.btn_addsc)));
        // Besides the toast, the details screen itself starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartSelectsItemsAndTotalsThem() throws Exception {
        // Worked totals: both rows checked gives 80.00 + 30.00 = 110.00 and count 2. Unchecking
        // row 0, which is course 2 at 80.00, leaves 30.00 and count 1.
        ListView list = cart("2", "1");
        TextView total = main.findViewById(R.id.all_money_text), settle = main.findViewById(R.id.bottom_text);
        App.click(main, R.id.all_check_layout);
        assertEquals("￥ 110.00", total.getText().toString());
        assertEquals("结算 ( 2 )", settle.getText().toString());
        App.click(list.getChildAt(0).findViewById(R.id.shop_car_check_layout));
        assertEquals("￥ 30.00", total.getText().toString());
        assertEquals("结算 ( 1 )", settle.getText().toString());
    }

    @Test
    public void removeOneItemBySwipeAndTheRestInEditMode() throws Exception {
        ListView list = cart("2", "1", "3");
        ((SwipeLayout) list.getChildAt(0).findViewById(R.id.swipe)).open(false);
        // The swipe layout is opened without animation (open(false)), so its tv_del button can be
        // clicked at once.
        App.click(list.getChildAt(0).findViewById(R.id.tv_del));
        assertEquals("删除成功", confirmDialog());
        App.waitFor(() -> text(main.getWindow().getDecorView(), "购物车（2）") != null); // the title follows the cart's reload
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("购物车（2）", text(main.getWindow().getDecorView(), "购物车（2）").getText().toString());
        // In edit mode the bottom button reads 删除 and deletes the checked rows instead of settling
        // them.
        App.click(text(main.getWindow().getDecorView(), "编辑"));
        App.click(main, R.id.all_check_layout);
        assertEquals("删除", ((TextView) main.findViewById(R.id.bottom_text)).getText().toString());
        App.click(main, R.id.bottom_text);
        assertEquals("删除成功", confirmDialog());
        // Once every row is removed, the empty-cart layout is shown and the adapter is empty.
        App.waitFor(() -> main.findViewById(R.id.shop_car_no_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aNewUserSettlesTheCartIntoAnOrderWithTheRegionOfItsProfile() throws Exception {
        // A freshly registered number, whose profile has a region but lacks identity and name;
        // drain forgets the screens its start opened.
        main = App.register("13900000026");
        drain();
        cart("2", "1");
        App.click(main, R.id.all_check_layout);
        App.click(main, R.id.bottom_text);
        Activity confirm = App.awaitNext(main);
        // 110.00 is course 2 at 80.00 plus course 1 at 30.00, for 2 books.
        App.waitFor(() -> shown(confirm, R.id.all_money_text).equals("110.00"));
        assertEquals("共2册", shown(confirm, R.id.all_book_text));
        assertEquals("北京北京市东城区", shown(confirm, R.id.city_text)); // set on registering
        App.click(confirm, R.id.default_account_open_layout); // fill in what the profile lacks
        App.click(confirm, R.id.identity_text);
        // confirmPicker accepts the picker's current choice, which then reads 学生.
        App.confirmPicker();
        assertEquals("学生", shown(confirm, R.id.identity_text));
        ((TextView) confirm.findViewById(R.id.name_edit)).setText("新同学");
        Activity cashier = confirm(confirm);
        assertEquals("初中 初一 数学", shown(cashier, R.id.book_one_text));
        assertEquals("￥110.00", shown(cashier, R.id.all_money_text));
        assertEquals("确认支付￥110.00", shown(cashier, R.id.pay_money_text)); // no balance yet
    }

    @Test
    public void weChatAnswersUnpaidAndOnlyATestMakesItPaid() throws Exception {
        Activity cashier = cashier("2");
        // The amount is the full price of course 2, because no balance is chosen.
        assertEquals("确认支付￥80.00", shown(cashier, R.id.pay_money_text)); // no balance chosen
        App.click(cashier, R.id.pay_money_text);
        App.follow(cashier);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // WXAPIFactory.answer decides the WeChat result: -2 gave the cancel toast above, and 0
        // makes the payment succeed.
        WXAPIFactory.answer = 0;
        try {
            // Choosing the balance posts a delayed recount, which settle runs before paying.
            App.click(cashier, R.id.yue_pay);
            settle();
            App.click(cashier, R.id.pay_money_text);
            Activity result = App.follow(cashier);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // The screen opened after the WeChat result goes on to start MyCourseActivity.
            assertEquals(MyCourseActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Putting -2 back in finally means a failing assertion cannot leave 0 for later tests.
            WXAPIFactory.answer = -2;
        }
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderWaitsInPendingOrders() throws Exception {
        Activity cashier = cashier("2");
        // Switches the payment to Alipay, whose unpaid answer toasts 支付已取消 and opens the
        // pending-orders screen.
        App.click(cashier, R.id.zhifubao_check_layout);
        App.click(cashier, R.id.pay_money_text);
        Activity pending = App.awaitNext(cashier);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        ListView list = ((PullToRefreshListView) pending.findViewById(R.id.payment_listview)).getRefreshableView();
        // Two rows: the order seeded on the server plus the one just created.
        App.waitFor(() -> list.getAdapter().getCount() == 2); // with the seeded one
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aZeroAmountIsPaidAndTheCourseIsBought() throws Exception {
        Activity cashier = cashier("3");
        assertEquals("确认支付￥0.00", shown(cashier, R.id.pay_money_text));
        // A zero amount needs no payment app, so the success toast comes straight from the click.
        assertEquals("支付成功", toastAfter(cashier.findViewById(R.id.pay_money_text)));
        assertEquals(MyCourseActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        // After MyCourseActivity, nothing else was started by the cashier.
        assertNull(shadowOf(cashier).getNextStartedActivity());
        Activity details = details("3");
        App.click(details, R.id.btn_buythis);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast()); // state 3: bought, not for sale again
    }

    @Test
    public void balanceAndTheNewUserVoucherAreDeducted() throws Exception {
        // Course 1 costs 30.00; the new-user voucher and the balance together bring the amount to
        // 0.00, as the next assertion shows.
        Activity cashier = cashier("1");
        App.click(cashier, R.id.voucher_open_layout1);
        App.click(cashier, R.id.yue_pay);
        settle();
        assertEquals("确认支付￥0.00", shown(cashier, R.id.pay_money_text));
        App.click(cashier, R.id.pay_money_text);
        App.waitFor(() -> "新用户福利抵用券使用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新用户福利抵用券使用成功", ShadowToast.getTextOfLatestToast());
        // Clears main's queue of started screens before the second purchase.
        drain();
        Activity next = cashier("2");
        // The second cashier still offers the 20.0 left in the balance, but the pay button stays
        // at 80.00 because the balance is not chosen there.
        assertEquals("使用20.0元余额抵扣", shown(next, R.id.yue_pay));
        assertEquals("确认支付￥80.00", shown(next, R.id.pay_money_text));
    }

    @Test
    public void chooseACardAndEnterACourseCodeForTheOrdersVolume() throws Exception {
        Activity cashier = cashier("1");
        App.click(cashier, R.id.youhui_pay);
        // Robolectric only records started intents, so the chooser is opened by hand from the same
        // intent, and its result is later handed back with receiveResult.
        Intent choose = shadowOf(cashier).getNextStartedActivity();
        Activity chooser = App.open(choose);
        ListView cards = chooser.findViewById(R.id.favor_listview);
        // One card row is expected in the chooser before a code is typed.
        App.waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 1);
        ((TextView) chooser.findViewById(R.id.input_gk)).setText("xc20260001");
        // The first code is refused with the server's toast naming another volume; the second one
        // is accepted.
        assertEquals("此购课码只能对下册书籍使用", toastAfter(chooser.findViewById(R.id.use_gk)));
        ((TextView) chooser.findViewById(R.id.input_gk)).setText("sc20260001");
        assertEquals("购课码可用", toastAfter(chooser.findViewById(R.id.use_gk)));
        App.click(cards.getChildAt(0));
        settle();
        // The card's 30.0 and the code's 10.0 are listed together, leaving 0 to pay; the cashier
        // shows the same 40.0 as its deduction.
        assertEquals("30.0+10.0", shown(chooser, R.id.sale_money));
        assertEquals("0", shown(chooser, R.id.real_money));
        App.click(text(chooser.getWindow().getDecorView(), "完成"));
        // Delivers the chooser's result code and intent to the cashier, as finishing the chooser
        // would on a device.
        shadowOf(cashier).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle();
        assertEquals("您已使用优惠卡抵扣40.0元", shown(cashier, R.id.checked_youhui_text));
        assertEquals("确认支付￥0.00", shown(cashier, R.id.pay_money_text));
        App.click(cashier, R.id.pay_money_text);
        App.waitFor(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast()); // the card and the code are spent
    }

    /** The pending orders, opened from the My tab, with the seeded unpaid order. */
    private ListView pendingOrders() throws Exception {
        // frag_rl_nopay on the My tab opens pending orders; the list must show exactly one row,
        // the seeded unpaid order.
        App.click(main, R.id.nav_my);
        App.click(main, R.id.frag_rl_nopay);
        Activity pending = App.awaitNext(main);
        ListView list = ((PullToRefreshListView) pending.findViewById(R.id.payment_listview)).getRefreshableView();
        App.waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    @Test
    public void aPendingOrderIsPaidLaterOrCancelled() throws Exception {
        ListView list = pendingOrders();
        App.click(list.getChildAt(0).findViewById(R.id.continue_to_buy2));
        // The list's context is the pending-orders activity, and continue_to_buy2 starts the
        // cashier from there.
        Activity cashier = App.awaitNext((Activity) list.getContext());
        App.waitFor(() -> shown(cashier, R.id.pay_money_text).startsWith("确认支付"));
        assertEquals("确认支付￥80.00", shown(cashier, R.id.pay_money_text));
        // Cancelling the same row asks in an AlertDialog; its positive button confirms, and the
        // list then reloads empty.
        App.click(list.getChildAt(0).findViewById(R.id.cancel_to_buy2));
        App.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        App.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void paidOrdersListTheBoughtCourse() throws Exception {
        // Course 3 costs 0.00, so paying completes at once and the order moves to the paid list.
        App.click(cashier("3").findViewById(R.id.pay_money_text));
        App.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        App.click(main, R.id.nav_my);
        App.click(main, R.id.frag_ll_paid);
        Activity paid = App.awaitNext(main);
        ListView list = ((PullToRefreshListView) paid.findViewById(R.id.paid_listview)).getRefreshableView();
        App.waitFor(() -> list.getChildCount() == 1);
        // The paid row shows the subject of seeded course 3.
        assertEquals("英语", ((TextView) list.getChildAt(0).findViewById(R.id.paid_item_subject)).getText().toString());
    }

    @Test
    public void theOrdersScreenShowsPendingAndPaidTabs() throws Exception {
        // type 0 opens the screen on its first page, the pending tab; already_paid_text moves the
        // pager to page 1.
        Activity orders = App.open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", 0));
        ViewPager pager = orders.findViewById(R.id.id_page_vp);
        // The pager is ready once the seeded pending order's subject text appears in any of its
        // views.
        App.waitFor(() -> text(pager, "数学") != null);
        assertEquals(0, pager.getCurrentItem());
        App.click(orders, R.id.already_paid_text);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theOtherConfirmOrderScreenTakesOffTheVoucher() throws Exception {
        // The JSON holds the fields a course row carries, with a listed price of 80.00.
        JSONObject course = new JSONObject().put("class_val", "初中").put("grade", "初一").put("grade_id", "7").put("press", "人教版")
                .put("press_id", "1").put("course", "数学").put("course_id", "2").put("volume", "上册").put("institution", "六三制")
                .put("money", "80.00").put("picurl", "");
        Activity confirm = App.open(new Intent(RuntimeEnvironment.getApplication(), NewConfirmOrderActivity.class)
                .putExtra("jsonStr", new JSONArray().put(course).toString()).putExtra("type", 0));
        // The screen shows 75.00 once the server answers, 5.00 below the 80.00 in the JSON, and
        // the cashier carries that same total.
        App.waitFor(() -> shown(confirm, R.id.all_money_text).equals("75.00"));
        assertEquals("75.00", shown(confirm, R.id.all_money_text));
        Activity cashier = confirm(confirm);
        assertEquals("￥75.00", shown(cashier, R.id.all_money_text));
    }
}
