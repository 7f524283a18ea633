/*
 * Drives the My tab's screens under Robolectric against a stub server, and the tests run in name
 * order so each later test sees the server state that earlier ones leave behind. For example, t05
 * moves the user away from the district t02 checks, and t12 lists the withdrawal that t11 makes.
 * Helpers cover the moves the tests repeat: logging in and switching tabs, starting the next
 * screen after clearing earlier starts, reading a list's row texts through its adapter, and
 * turning the wheels of a shown picker dialog the way a hand scroll would. Tests then assert on
 * widget text, toasts, started intents and server replies fetched over OkHttp.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.widget.HeaderView;
import com.lc.tgxm.activity.ActiveRuleActivity;
import com.lc.tgxm.activity.FavorableActivity;
import com.lc.tgxm.activity.LoginActivity;
import com.lc.tgxm.activity.MainNavigationActivity;
import com.lc.tgxm.activity.NewPersonInfoActivity;
import com.lc.tgxm.activity.PersonInfoActivity;
import com.lc.tgxm.activity.PresentDetailActivity;
import com.lc.tgxm.activity.WithdrawCashActivity;
import com.lc.tgxm.widget.ViewTitle;
import com.module.pull.PullToRefreshListView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Account;

/**
 * My tab jobs. The server keeps its state across the tests, which run in the order of their
 * names.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineTest extends ServedTest {
    /** Logs in and opens the My tab; gives the main screen. */
    private static Activity myTab() throws Exception {
        // Every test that calls this uses the same account, so their assertions build on the
        // server changes made by earlier tests.
        Activity main = App.logIn("13800000001", "abc123");
        App.click(main, R.id.nav_my);
        return main;
    }

    private static Activity click(Activity activity, int id) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) ; // what its start asked for
        App.click(activity, id);
        // Tests chain this helper, as in click(click(main, R.id.my_purse), ...), to walk two
        // screens deep.
        return App.awaitNext(activity);
    }

    /**
     * Casts without a check, so an id that is not a TextView throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) throws Exception {
        // If the wait ends without a match, the assertion after it fails and shows both the
        // expected and the actual text.
        App.waitFor(() -> expected.equals(text(activity, id)));
        assertEquals(expected, text(activity, id));
    }

    private static void waitForToast(String expected) throws Exception {
        // ShadowToast keeps only the latest toast's text, so an older identical toast also
        // satisfies this wait; tests call ShadowToast.reset() before repeating a message.
        App.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the list's rows, waiting for the first one. */
    private static String rows(ListView list, int id) throws Exception {
        // Waits until the adapter holds more rows than footers, so at least one data row exists;
        // with a count of 1 and one footer it keeps waiting.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built afresh with no convertView instead of read from laid-out children,
            // so rows off screen are read too; one row gives a result like "20元;".
            TextView row = adapter.getView(i, null, list).findViewById(id);
            if (row != null) texts.append(row.getText()).append(';'); // a footer has none
        }
        return texts.toString();
    }

    /** The box of the shown picker (buttons, then wheels), or null while none shows. */
    private static ViewGroup picker() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs(); // the update offer may show too
        // Walks from the newest dialog back, so the most recently shown picker wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Dialogs that were dismissed stay in the shown list, so isShowing filters them out.
            View content = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.content) : null;
            View box = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : null;
            View wheels = box instanceof ViewGroup ? ((ViewGroup) box).getChildAt(1) : null;
            // A picker is recognised by its shape: the content's first child holds the button row
            // at index 0 and a wheel row at index 1 whose first child is a NumberPicker; pick
            // relies on the same indexes.
            if (wheels instanceof ViewGroup && ((ViewGroup) wheels).getChildAt(0) instanceof NumberPicker) return (ViewGroup) box;
        }
        return null;
    }

    /** Opens the school picker once the region's schools are in, and takes the first. */
    private static void pickTheFirstSchool(Activity profile) throws Exception {
        App.waitFor(() -> {
            // Until the region's schools have loaded, a click on the school row gives no picker,
            // so the click is retried inside the wait.
            if (picker() == null) App.click(profile, R.id.person_info_layout5);
            return picker() != null;
        });
        // The school picker has one wheel, and its row 0 must produce the school name asserted
        // next.
        pick(0);
        waitForText(profile, R.id.person_info_school, "海淀中学");
    }

    /** Picks the given rows in the shown picker's wheels, as scrolled by hand, and confirms. */
    private static void pick(int... rows) throws Exception {
        App.waitFor(() -> picker() != null); // the picker shows once its data is read
        ViewGroup content = picker();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // The old value is kept so the listener receives the change from old to new, as a
            // scroll reports it.
            int old = wheel.getValue();
            wheel.setValue(rows[i]);
            // setValue does not call the change listener, so the listener is read from
            // NumberPicker's private field and called by hand; wheels are set left to right, and
            // each listener runs before the next wheel is set.
            ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(wheel, "mOnValueChangeListener").onValueChange(wheel, old, rows[i]);
        }
        // Index 2 of the button row must be the confirm button; if the dialog layout reorders its
        // buttons, every pick breaks.
        App.click(((ViewGroup) content.getChildAt(0)).getChildAt(2));
    }

    @Test
    public void t01_profileAfterRegisteringFinishesOnlyWithARegionAndPicksItsSchool() throws Exception {
        App.logIn("13800000002", "abc123"); // a user with no region yet
        // Built directly, not reached by a click, as the screen shown after registering.
        Activity profile = Robolectric.buildActivity(NewPersonInfoActivity.class).setup().get();
        waitForText(profile, R.id.person_info_name, "小红");
        ViewTitle title = profile.findViewById(R.id.titlebar);
        // With no region set, the right title text is refused with a toast and starts nothing.
        App.click(title.activateView(ViewTitle.TitleType.RTEXT));
        assertEquals("所在地区还未填写", ShadowToast.getTextOfLatestToast());
        // A second instance checks the left title text, which reaches the main screen even without
        // a region.
        Activity skipped = Robolectric.buildActivity(NewPersonInfoActivity.class).setup().get();
        App.click(((ViewTitle) skipped.findViewById(R.id.titlebar)).activateView(ViewTitle.TitleType.LTEXT));
        assertEquals(MainNavigationActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        App.click(profile, R.id.person_info_layout4);
        // Takes the first province, its first city and the fourth district (row 3), which must
        // give the area text asserted two lines later.
        pick(0, 0, 3);
        waitForToast("修改成功");
        waitForText(profile, R.id.person_info_area, "北京北京市海淀区");
        pickTheFirstSchool(profile);
        // Now that a region is set, the same title click starts the main screen.
        App.click(title.activateView(ViewTitle.TitleType.RTEXT));
        assertEquals(MainNavigationActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void t02_myTabHeaderShowsTheProfileAndThePendingBadgeOrTheLoginEntry() throws Exception {
        // Opened before any login in this test, so the tab offers the login entry.
        Activity guest = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        App.click(guest, R.id.nav_my);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.my_denglu).getVisibility());
        assertEquals(LoginActivity.class.getName(), click(guest, R.id.my_denglu).getClass().getName());

        Activity main = myTab();
        waitForText(main, R.id.my_name, "小明");
        // The seed gives a pending count of 1.
        waitForText(main, R.id.my_point_iv, "1");
        assertEquals(View.GONE, main.findViewById(R.id.my_denglu).getVisibility());
        // This is the seeded district; t05 later moves this user to another one.
        assertEquals("北京北京市西城区", text(main, R.id.my_address));
    }

    @Test
    public void t03_avatarIsPickedCroppedUploadedAndServed() throws Exception {
        Activity main = App.register("13900000035");
        App.click(main, R.id.nav_my);
        Activity profile = click(main, R.id.my_touxiang);
        App.click(profile, R.id.person_info_layout1);
        App.click(App.shown(R.id.dialog_touxiang_xiangce));
        App.pickPhoto(profile);

        // The stored avatar becomes a local path (starting with '/') once cropping ends, and
        // becomes the server URL only later.
        App.waitFor(() -> LibSharePreference.getDorAvatar(profile).startsWith("/"));
        String cropped = LibSharePreference.getDorAvatar(profile);
        // The crop must come out 300 px wide.
        assertEquals(300, BitmapFactory.decodeFile(cropped).getWidth());

        String avatar = "http://pic.storage.example/avatar/avatar" + BaseApplication.BasePreferences.getUserId() + ".jpg";
        // Reopens the profile up to five times until the stored avatar equals the URL; after five
        // tries, the assertion below reports whatever value stands.
        for (int i = 0; i < 5 && !avatar.equals(LibSharePreference.getDorAvatar(profile)); i++) {
            Activity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get(); // keeps the server's avatar
            App.waitFor(() -> !LibSharePreference.getDorAvatar(again).startsWith("/"));
        }
        assertEquals(avatar, LibSharePreference.getDorAvatar(profile));
        // The served image must match the cropped file byte for byte, so the upload must have sent
        // the crop unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped)),
                new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes());
    }

    @Test
    public void t04_nicknameLongerThanSixIsRefusedAShorterOneIsSavedAndShown() throws Exception {
        Activity main = myTab();
        waitForText(main, R.id.my_name, "小明"); // the My tab keeps this user's name (the profile shows the kept one)
        Activity profile = click(main, R.id.my_touxiang);
        waitForText(profile, R.id.person_info_name, "小明");
        Activity name = click(profile, R.id.person_info_layout3);
        HeaderView title = name.findViewById(R.id.titlebar);
        ((EditText) name.findViewById(R.id.person_info_name_tv)).setText("一二三四五六七");
        App.click(title.activateView(HeaderView.TitleType.RTEXT));
        assertEquals("请输入6位以内的字符", ShadowToast.getTextOfLatestToast());

        ((EditText) name.findViewById(R.id.person_info_name_tv)).setText("学霸");
        App.click(title.activateView(HeaderView.TitleType.RTEXT));
        App.waitFor(name::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities by itself, so the result the name
        // screen set is handed to the profile by hand against its start request.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("学霸", text(profile, R.id.person_info_name));
        // The My tab picks up the new name as well.
        waitForText(main, R.id.my_name, "学霸");
    }

    @Test
    public void t05_identityRegionAndTheSchoolsOfThatRegion() throws Exception {
        Activity profile = click(myTab(), R.id.my_person);
        waitForText(profile, R.id.person_info_area, "北京北京市西城区");
        App.click(profile, R.id.person_info_layout5);
        // The seeded district has no schools, so the school row only shows a toast.
        assertEquals("所在地区没有学校", ShadowToast.getTextOfLatestToast());

        App.click(profile, R.id.person_info_layout2);
        // The identity picker has one wheel, and row 1 gives the identity asserted next.
        pick(1);
        waitForText(profile, R.id.person_info_identity, "家长");
        assertEquals("修改身份成功", ShadowToast.getTextOfLatestToast());

        App.click(profile, R.id.person_info_layout4);
        pick(0, 0, 3);
        waitForText(profile, R.id.person_info_area, "北京北京市海淀区");
        pickTheFirstSchool(profile);
        assertEquals("修改学校成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void t06_walletOverviewRulesInvitedFriendsAndBalanceDetail() throws Exception {
        Activity purse = click(myTab(), R.id.my_purse);
        waitForText(purse, R.id.my_purse_yue, "50.00"); // the balance the checkout takes from
        assertEquals("2", text(purse, R.id.my_purse_mun));
        assertEquals("+20.00", text(purse, R.id.my_purse_total));
        Activity rules = click(purse, R.id.my_purse_guize);
        assertEquals(ActiveRuleActivity.class, rules.getClass());
        // The shadow WebView renders nothing, so the loaded URL is fetched directly and its page
        // must contain the rules title.
        String page = shadowOf((WebView) rules.findViewById(R.id.active_rule_webview)).getLastLoadedUrl();
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute().body().string().contains("活动规则"));

        Activity invited = click(purse, R.id.my_purse_invited);
        PullToRefreshListView friends = invited.findViewById(R.id.invited_listView);
        // Removing every "已充值;" leaves only the other statuses, so exactly one invited friend may
        // have a different status, whatever the row order.
        assertEquals("未充值;", rows(friends.getRefreshableView(), R.id.invited_status_tv).replace("已充值;", ""));
        assertEquals("小红;小刚;", rows(friends.getRefreshableView(), R.id.invited_name));

        Activity balance = click(purse, R.id.my_purse_balance);
        PullToRefreshListView detail = balance.findViewById(R.id.purse_balance_listView);
        // The balance detail reuses the invited list's row id; it must hold one 20元 row.
        assertEquals("20元;", rows(detail.getRefreshableView(), R.id.invited_money));
    }

    @Test
    public void t07_noDiscountCardsShowsTheEmptyLayout() throws Exception {
        Activity main = App.logIn("13800000002", "abc123"); // a user with no cards
        App.click(main, R.id.nav_my);
        Activity cards = click(click(main, R.id.my_purse), R.id.my_purse_withdraw_cash);
        App.waitFor(() -> cards.findViewById(R.id.favorable_lv).getVisibility() == View.GONE); // both show until the reply
        // Once the list hides, the empty layout must be the one shown.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.favorable_ll_noyouhui).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.favorable_lv).getVisibility());
    }

    @Test
    public void t08_eachKindOfCodeIsActivatedAnUnknownOneIsRefused() throws Exception {
        Activity cards = click(click(myTab(), R.id.my_purse), R.id.my_purse_withdraw_cash);
        HeaderView title = cards.findViewById(R.id.titlebar);
        App.click(title.activateView(HeaderView.TitleType.RTEXT));
        // The right title button starts the add-code screen; it is clicked outside click(), so
        // awaitNext reads that screen directly.
        Activity add = App.awaitNext(cards);
        EditText code = add.findViewById(R.id.favorable_add_et);
        for (String kind : new String[]{"nosuchcode", "spjdsc2026", "spjdxc2026"}) {
            // Reset so each code's toast is awaited afresh, because two codes give the same
            // success text.
            ShadowToast.reset();
            code.setText(kind);
            App.click(add, R.id.favorable_add_btn);
            waitForToast(kind.equals("nosuchcode") ? "优惠码不存在" : "兑换成功");
        }
        // A code already redeemed in the loop is refused on a second try.
        code.setText("spjdsc2026");
        App.click(add, R.id.favorable_add_btn);
        waitForToast("该兑换码已被使用");
        code.setText("yh50card");
        // This code's success returns to the card list, so it goes through click to await the
        // started screen.
        Activity list = click(add, R.id.favorable_add_btn);
        assertEquals(FavorableActivity.class, list.getClass());
        ListView lv = list.findViewById(R.id.favorable_lv);
        // Four rows: the three redeemed codes plus the card the user already had.
        assertEquals("10;30;30;50;", rows(lv, R.id.favor_money)); // with the card the user had
    }

    @Test
    public void t09_inviteFromTheHomeTitleAndTheWalletSharesThroughTheShareStandIn() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        HeaderView title = main.findViewById(R.id.titlebar);
        App.click(title.activateView(HeaderView.TitleType.RMENU));
        // The popup is read through the application shadow, which gives the latest popup window
        // shown anywhere in the app.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        App.click(popup.findViewById(R.id.CircleFriend));
        waitForToast("分享已取消");

        App.click(main, R.id.nav_my);
        Activity purse = click(main, R.id.my_purse);
        App.click(purse, R.id.my_purse_invite);
        // Reset so the second wait cannot pass on the first share's identical toast.
        ShadowToast.reset();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        App.click(popup.findViewById(R.id.WxFriend));
        waitForToast("分享已取消");
    }

    @Test
    public void t10_myQrCodeIsDrawn() throws Exception {
        Activity code = click(myTab(), R.id.my_two_dimensional_code);
        ViewGroup card = (ViewGroup) ((ViewGroup) code.findViewById(android.R.id.content)).getChildAt(0);
        // Reaches the QR image by position (content's first child, then its first child, then that
        // child's second child), so a layout change moves it.
        ImageView qr = (ImageView) ((ViewGroup) card.getChildAt(0)).getChildAt(1);
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void t11_withdrawToAlipayNeedsTheSmsCodeAndAtMostTheBalance() throws Exception {
        App.logIn("13800000001", "abc123");
        // The 100.00 extra must come back as the withdrawal limit shown on the next screen.
        Activity withdraw = Robolectric.buildActivity(WithdrawCashActivity.class, new Intent().putExtra("yue", "100.00")).setup().get();
        Activity alipay = click(withdraw, R.id.withdraw_cash_layout);
        assertEquals("本次最多可提现100.00元", text(alipay, R.id.zhifubao_cash_yue_money));
        ((EditText) alipay.findViewById(R.id.zhifubao_cash_account_num)).setText("me@example.com");
        // Tries 500, above the 100.00 limit, and then 30, within it; both pass through the
        // SMS-code dialog, so the over-limit refusal comes only after a correct code.
        for (String money : new String[]{"500", "30"}) {
            ((EditText) alipay.findViewById(R.id.zhifubao_cash_account_money)).setText(money);
            App.click(alipay, R.id.zhifubao_cash_sure);
            Dialog dialog = ShadowDialog.getLatestDialog();
            App.click(dialog.findViewById(R.id.dialog_zhifu_yanzhengma));
            waitForToast("发送验证码成功");
            ((EditText) dialog.findViewById(R.id.dialog_zhifu_code)).setText("000000");
            App.click(dialog.findViewById(R.id.dialog_zhifu_tijiao));
            // A wrong code is refused before any amount check.
            assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.dialog_zhifu_code)).setText(Account.sentCode("13800000001", "withdraw"));
            App.click(dialog.findViewById(R.id.dialog_zhifu_tijiao));
            // The accepted 30 withdrawal is the one t12 then lists first.
            waitForToast(money.equals("500") ? "提现金额超出余额" : "您的提现申请已提交，5个工作日内处理完成");
        }
    }

    @Test
    public void t12_withdrawalHistoryListsTheNewestFirst() throws Exception {
        App.logIn("13800000001", "abc123");
        Activity history = Robolectric.buildActivity(PresentDetailActivity.class).setup().get();
        PullToRefreshListView list = history.findViewById(R.id.present_detail_listView);
        // The 30.00 withdrawal from t11 must head the list, ahead of the older seeded one.
        assertEquals("me@example.com;old@example.com;", rows(list.getRefreshableView(), R.id.present_detail_account));
        assertEquals("30.00元;10.00元;", rows(list.getRefreshableView(), R.id.present_detail_money));
    }

    @Test
    public void t13_buyRecordsAndOneCoursesRecords() throws Exception {
        Activity records = click(myTab(), R.id.my_buy_records);
        ListView list = records.findViewById(R.id.buy_record_listView);
        assertEquals("小学语文;", rows(list, R.id.buy_record_name)); // the seeded purchase
        assertEquals("1;", rows(list, R.id.buy_record_num));
        // getChildAt reads a laid-out row, unlike rows(), which relies on the waits above for the
        // data to be in.
        App.click(list.getChildAt(0).findViewById(R.id.buy_record_layout));
        Activity course = App.awaitNext(records);
        PullToRefreshListView courses = course.findViewById(R.id.buy_record_two_listView);
        assertEquals("上册;", rows(courses.getRefreshableView(), R.id.buy_record_two_volume));
    }
}
