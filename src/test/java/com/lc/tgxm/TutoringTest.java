/*
 * Exercises the tutoring screens, whose ids come partly from their own module's R, under
 * Robolectric against the shared ServedTest server. mineTab logs in, enters tutoring from the shop
 * home and opens the third tab; mine repeats the tab switch on any home screen. The helpers supply
 * what Robolectric lacks: incoming IM messages, QR scanner results, finger swipes and a media
 * projection token. Tests check shown text, toasts, started intents, the server's stored data and
 * values kept in LibSharePreference. Idling the main looper after each test runs work that is
 * still posted.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calravia.qrcode.QrCodeActivity;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.ui.activities.AddInstitutionActivity;
import com.calravia.stu.ui.activities.AlterNameActivity;
import com.calravia.stu.imlib.presentation.event.MessageEvent;
import com.calravia.stu.ui.activities.CalendarActivity;
import com.calravia.stu.ui.activities.MyCollectTeacherWebActivity;
import com.calravia.stu.ui.activities.MyMsgActivity;
import com.calravia.stu.ui.activities.PersonalMsgListActivity;
import com.calravia.stu.ui.activities.RemoteLoginActivity;
import com.calravia.stu.ui.activities.ScreenRecorderActivity;
import com.calravia.stu.ui.activities.StuHomeActivity;
import com.daimajia.swipe.SwipeLayout;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Tutoring jobs: my tab, followed teachers, notices, chat, messages, pen, profile, institution, QR login, sign-in check, recorder. */
@RunWith(RobolectricTestRunner.class)
public class TutoringTest extends ServedTest {
    @After
    public void letButterKnifeTakeClicksAgain() {
        // Runs anything still posted on the main looper, including Butter Knife re-enabling clicks
        // after its debounce, before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A text message from peer as the IM delivers it. */
    private static void arrives(String peer, String text) {
        // A one-element text message.
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The message is sent on the C2C conversation with the peer and then passed to
        // MessageEvent as a one-element list of new messages, so screens reading either path see
        // it.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).sendMessage(msg, null);
        MessageEvent.getInstance().onNewMessages(Collections.singletonList(msg));
    }

    /** The scanner's result as QrCodeActivity hands it back (no camera frames under Robolectric). */
    private static void scanned(Activity caller, String text) {
        // The caller must have started a screen for result, and the assertion checks that the
        // screen is QrCodeActivity; both result extras carry the same text.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(QrCodeActivity.EXTRA_RESULT, text).putExtra(QrCodeActivity.EXTRA_QRCODE, text));
    }

    /** Logs in, enters the tutoring part from the shop home and opens its "我的" tab. */
    private static Activity mineTab() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        // highschool on the shop home opens the tutoring home screen.
        App.click(main, R.id.highschool);
        return mine(App.awaitNext(main));
    }

    private static Activity mine(Activity home) {
        // getChildTabViewAt counts from 0, so index 2 is the third tab; idling lets the switch and
        // its loads run.
        App.click(((TabHost) home.findViewById(com.calravia.stu.R.id.tabhost)).getTabWidget().getChildTabViewAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the permission requests of the start
        return home;
    }

    /** Drags the row of the list from right to left as a finger does, to show its menu. */
    private static void swipeLeft(ListView list, View row) {
        // Touches at the row's vertical middle, with event times starting from the current uptime.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}};
        for (int i = 0; i < moves.length; i++) {
            // obtain(downTime, eventTime, action, x, y, metaState): each event comes 20 ms after
            // the one before. Down at x 300, moves to 280, 250, 150 and 10, then up at 10, giving
            // a 290 px leftward drag over 100 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, moves[i][0], moves[i][1], y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMyTabShowsTheServersNameAndOpensItsEntries() throws Exception {
        Activity home = mineTab();
        // The name is fetched straight from the stub server's user-info endpoint for user 1001,
        // and the JSON must carry the same nickname the tab shows.
        App.waitFor(() -> !text(home, R.id.myteacher_tv_evaluate_tname).isEmpty());
        String served = new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.edu-live.example/index.php/interfaces/two/userinfo/get_userinfo?user_id=1001").build()).execute().body().string();
        assertTrue(served.contains("\"nickname\":\"" + text(home, R.id.myteacher_tv_evaluate_tname) + "\""));
        App.click(home, com.calravia.stu.R.id.otoll_my_msg);
        assertEquals(MyMsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheMyTabAsksToLogIn() throws Exception {
        Activity home = mineTab();
        App.waitFor(() -> !text(home, R.id.myteacher_tv_evaluate_tname).isEmpty()); // the logged-in tab's reply is in
        // An empty user id leaves the module logged out; a new StuHomeActivity reads it, so its
        // tab shows 点击登录.
        LibSharePreference.saveUserId(home, "");
        Activity out = mine(App.open(new Intent(home, StuHomeActivity.class)));
        assertEquals("点击登录", text(out, R.id.myteacher_tv_evaluate_tname));
        App.click(out, com.calravia.stu.R.id.otorl_top);
        // The top row asks for login through an intent action, not a class name.
        assertEquals("com.lc.Login", shadowOf(out).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle(); // lets Butter Knife take clicks again
        App.click(out, com.calravia.stu.R.id.otoll_my_class);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFollowedTeacherIsListedOpensHisPageAndIsUnfollowed() throws Exception {
        Activity home = mineTab();
        ListView teachers = home.findViewById(R.id.one_listview);
        // Tab 0 lists teachers; following the first row gives the followed teacher that the
        // collect list shows below.
        App.click(((TabHost) home.findViewById(com.calravia.stu.R.id.tabhost)).getTabWidget().getChildTabViewAt(0));
        App.waitFor(() -> teachers.getChildCount() > 0);
        App.click(teachers.getChildAt(0).findViewById(R.id.item_attention_one));
        App.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Back on the My tab; mine also drains screens started meanwhile, so follow sees only the
        // next one.
        mine(home);
        App.click(home, com.calravia.stu.R.id.otoll_my_collect);
        Activity follows = App.follow(home);
        ListView list = follows.findViewById(R.id.lvList);
        App.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("王老师", ((TextView) row.findViewById(R.id.item_tv_mycollect_tname)).getText().toString());
        App.click(row);
        Activity page = App.follow(follows);
        assertEquals(MyCollectTeacherWebActivity.class, page.getClass());
        assertEquals("60", text(page, R.id.course_money));
        // go_calendar is clicked only after the teacher's base times have been stored.
        App.waitFor(() -> LibSharePreference.getBaseTimes(page) != null);
        App.click(page, R.id.go_calendar);
        assertEquals(CalendarActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The unfollow icon sits on the collect list's row; once the list empties, the empty image
        // shows and the list is hidden.
        App.click(row.findViewById(R.id.item_iv_mycollect_evaluated));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen posts the unfollow 100 ms later
        App.waitFor(() -> follows.findViewById(R.id.iv_collect_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aTeachingNoticeOpensItsDetailAndIsMarkedRead() throws Exception {
        Activity home = mineTab();
        App.click(home, com.calravia.stu.R.id.otoll_my_msg);
        Activity msgs = App.follow(home);
        ListView notices = msgs.findViewById(R.id.lv_teachingmsg);
        App.waitFor(() -> notices.getChildCount() > 0);
        // Two seeded notices. Opening the first shows its detail, and the stored message list's
        // first entry has id "1".
        assertEquals(2, notices.getAdapter().getCount());
        App.click(notices.getChildAt(0));
        Activity detail = App.follow(msgs);
        assertEquals("您购买的王老师上课时间为 2026-12-20 09:00-10:00 的一对一课程经教务审批,已经调整至 2026-12-21 14:00-15:00请留意新的上课时间",
                text(detail, R.id.tv_teachingdetails_msg));
        assertEquals("1", LibSharePreference.getMsgList(detail).get(0).getId());
        // The second row's delete icon is reached only after its menu has been swiped open; the
        // adapter then holds one notice.
        swipeLeft(notices, notices.getChildAt(1));
        App.click(notices.getChildAt(1).findViewById(R.id.item_iv_mymsg_teaching_delete));
        assertEquals(1, notices.getAdapter().getCount());
    }

    @Test
    public void aPushedMessageIsListedReadAndDeletedBySwipe() throws Exception {
        App.logIn("13800000001", "abc123");
        // The message arrives before the list screen exists, so the list is built from what was
        // already kept.
        arrives("teacher1", "明天的课改到下午");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalMsgListActivity.class);
        Activity list = App.open(open);
        ListView msgs = list.findViewById(R.id.btnChat);
        shadowOf(Looper.getMainLooper()).idle();
        View row = msgs.getChildAt(0);
        assertEquals("明天的课改到下午", ((TextView) row.findViewById(R.id.msgcontent_item)).getText().toString());
        App.click(((SwipeLayout) row.findViewById(R.id.swipe)).getSurfaceView());
        Activity detail = App.follow(list);
        assertEquals("明天的课改到下午", text(detail, R.id.message_detail));
        // Opening the detail marks the kept message as read.
        assertTrue(LibSharePreference.getPersonalList(detail).get(0).getHasRead());
        // A fresh list screen is opened to show the message again for the swipe-delete, which
        // empties the kept list.
        list = App.open(open);
        msgs = list.findViewById(R.id.btnChat);
        shadowOf(Looper.getMainLooper()).idle();
        swipeLeft(msgs, msgs.getChildAt(0));
        App.click(msgs.getChildAt(0).findViewById(R.id.swipe_delate));
        assertEquals(0, LibSharePreference.getPersonalList(list).size());
    }

    @Test
    public void aTeachersMessageListsTheChatWhereAReplyIsSent() throws Exception {
        Activity home = mineTab();
        App.click(home, com.calravia.stu.R.id.otoll_my_msg);
        Activity msgs = App.follow(home);
        // The message arrives while the messages screen is open; the conversation list's items are
        // peer id strings.
        arrives("teacher2", "作业做完了吗");
        App.click(msgs, com.calravia.stu.R.id.ll_mine_msg_talkmsg);
        ListView chats = msgs.findViewById(R.id.conversation_list);
        App.waitFor(() -> chats.getChildCount() > 0);
        assertEquals("teacher2", chats.getAdapter().getItem(0));
        App.click(chats.getChildAt(0));
        Activity chat = App.follow(msgs);
        ((EditText) chat.findViewById(R.id.conversation_input)).setText("做完了");
        App.click(chat, R.id.conversation_send);
        ListView lines = chat.findViewById(R.id.conversation_messages);
        App.waitFor(() -> lines.getAdapter().getCount() == 2);
        // Two lines, each a string ending in a newline and then the text: the incoming message
        // first, the sent reply second.
        assertTrue(((String) lines.getAdapter().getItem(0)).endsWith("\n作业做完了吗"));
        assertTrue(((String) lines.getAdapter().getItem(1)).endsWith("\n做完了"));
    }

    @Test
    public void aPairedPenIsChosenConnectedAndDisconnected() throws Exception {
        Activity home = mineTab();
        // A bonded device with a fixed address, plus the connect permission, lets the pen screen
        // list it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        App.click(home, com.calravia.stu.R.id.ln_pensetting);
        Activity pen = App.follow(home);
        App.click(pen, com.calravia.stu.R.id.btn_bluetooth);
        Intent pick = shadowOf(pen).getNextStartedActivityForResult().intent;
        // The device list is opened by hand from the recorded intent, and its row click result is
        // handed back to the pen screen.
        Activity list = App.open(pick);
        App.click(((ListView) list.findViewById(R.id.bluetooth_list_devices)).getChildAt(0));
        shadowOf(pen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数码笔连接成功！", ShadowToast.getTextOfLatestToast());
        // The chosen device's address is stored as the pen's MAC; iv_switch then disconnects it.
        assertEquals("00:11:22:33:44:55", LibSharePreference.getPenMac(pen));
        App.click(pen, com.calravia.stu.R.id.iv_switch);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙笔连接已断开", ShadowToast.getTextOfLatestToast());
    }

    /** Scans the code from the shop home's title and confirms the remote login; gives its screen. */
    private static Activity remoteLogin(String code) throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        // title_left in the shop home's title bar starts the scanner for result, and scanned
        // answers it with the code.
        App.click(main.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.title_left));
        scanned(main, code);
        Activity remote = App.follow(main);
        assertEquals(RemoteLoginActivity.class, remote.getClass());
        // Confirming sends the code to the server; each test below checks that server's reply.
        App.click(remote, com.calravia.stu.R.id.remote_login);
        return remote;
    }

    @Test
    public void scanningAWebLoginCodeConfirmsTheRemoteLogin() throws Exception {
        Activity remote = remoteLogin("ot-4711");
        App.waitFor(remote::isFinishing);
        assertTrue(remote.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The server stores "2001" under the scanned code in its tutoring scan_logins data.
        assertEquals("2001", server.data.getJSONObject("tutoring").getJSONObject("scan_logins").optString("ot-4711"));
    }

    @Test
    public void anExpiredLoginCodeIsRefusedWithTheServersMessage() throws Exception {
        // The server refuses this code; its message appears as the toast, and the screen stays
        // open.
        Activity remote = remoteLogin("shot-4711");
        App.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(remote.isFinishing());
    }

    @Test
    public void theScreenRecorderStartsAndStopsARecording() throws Exception {
        Activity screen = Robolectric.buildActivity(ScreenRecorderActivity.class).setup().get();
        // The same button starts and stops recording, and its label tells which state it is in.
        Button button = screen.findViewById(R.id.imagePreviewTitle);
        App.click(button);
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the token the system's consent dialog hands back
        Binder token = new Binder();
        // attachInterface makes queryLocalInterface return the proxy for the IMediaProjection
        // descriptor. The proxy answers asBinder with the token, boolean methods with false, int
        // methods with 0 and all others with null.
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null), "android.media.projection.IMediaProjection");
        // The platform's consent result carries the projection binder under this extra.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK,
                new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token));
        assertEquals("Stop Recorder", button.getText().toString());
        // Recording is confirmed by a ScreenRecorder log line starting "recording to"; idling
        // before the second click lets Butter Knife accept it.
        BooleanSupplier recording = () -> ShadowLog.getLogsForTag("ScreenRecorder").stream().anyMatch(log -> log.msg.startsWith("recording to"));
        App.waitFor(recording);
        assertTrue(recording.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
        App.click(button);
        assertEquals("REstart recorder", button.getText().toString());
    }

    @Test
    public void theInstitutionQrIconFillsTheField() throws Exception {
        // The scanner is answered with a code, and the returned text fills cop_up.
        Activity add = Robolectric.buildActivity(AddInstitutionActivity.class).setup().get();
        App.click(add, R.id.iv_institution_qrcode);
        scanned(add, "school-12");
        assertEquals("school-12", ((EditText) add.findViewById(R.id.cop_up)).getText().toString());
    }

    @Test
    public void theNameRowOfAProfileWithoutAvatarRefusesAnEmptyOrTooLongNameAndSavesANewOne() throws Exception {
        // A newly registered user, with no avatar and no grade yet.
        Activity main = App.register("13900000022");
        App.click(main, R.id.highschool);
        Activity home = mine(App.awaitNext(main));
        App.waitFor(() -> !text(home, R.id.myteacher_tv_evaluate_tname).isEmpty());
        App.click(home, com.calravia.stu.R.id.otorl_top);
        Activity profile = App.follow(home);
        assertEquals("", LibSharePreference.getAvatar(profile));
        App.waitFor(() -> !text(profile, com.calravia.stu.R.id.oto_tv_ps_sex).isEmpty());
        assertEquals("", text(profile, com.calravia.stu.R.id.oto_tv_ps_grade)); // no grade picked yet
        App.click(profile, com.calravia.stu.R.id.oto_ps_name);
        Activity alter = App.follow(profile);
        assertEquals(AlterNameActivity.class, alter.getClass());
        EditText name = alter.findViewById(com.calravia.stu.R.id.list);
        name.setText("");
        App.click(alter.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.tv_right));
        // An empty name is refused with a toast before anything is saved.
        assertEquals("用户名不的为空", ShadowToast.getTextOfLatestToast());
        name.setText("一个七字的昵称"); // the server takes at most six
        App.click(alter.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.tv_right));
        App.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        // The server's refusal keeps the screen open; a valid name then saves and finishes it.
        assertFalse(alter.isFinishing());
        name.setText("小红");
        App.click(alter.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.tv_right));
        App.waitFor(alter::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // sex, grade and avatar are kept: the profile shows them again when it is opened anew
        App.click(profile, com.calravia.stu.R.id.oto_ps_sex);
        // rl_woman is in the sex dialog shown after the row click.
        App.click(App.shown(com.calravia.stu.R.id.rl_woman));
        shadowOf(Looper.getMainLooper()).idle(); // lets Butter Knife take clicks again
        App.click(profile, com.calravia.stu.R.id.oto_ps_grade);
        App.confirmPicker();
        App.waitFor(() -> !text(profile, com.calravia.stu.R.id.oto_tv_ps_grade).isEmpty());
        App.click(profile, com.calravia.stu.R.id.oto_ps_icon);
        App.click(App.shown(com.calravia.stu.R.id.btn_picture));
        // The server's answer to the upload is known by a PersonageActivity log line starting
        // "DoronResponse".
        App.pickPhoto(profile);
        App.waitFor(() -> ShadowLog.getLogsForTag("PersonageActivity").stream().anyMatch(log -> log.msg.startsWith("DoronResponse")));
        Activity again = mine(App.open(new Intent(home, StuHomeActivity.class)));
        // The expected avatar URL is built from the stored user id, for example id 5 gives
        // avatar5.jpg.
        String avatar = "http://pic.storage.example/avatar/avatar" + LibSharePreference.getDorUserID(again) + ".jpg";
        App.waitFor(() -> avatar.equals(LibSharePreference.getAvatar(again)));
        App.click(again, com.calravia.stu.R.id.otorl_top);
        Activity reopened = App.follow(again);
        App.waitFor(() -> !text(reopened, com.calravia.stu.R.id.oto_tv_ps_grade).isEmpty());
        assertEquals("女", text(reopened, com.calravia.stu.R.id.oto_tv_ps_sex));
        assertEquals("小学一年级", text(reopened, com.calravia.stu.R.id.oto_tv_ps_grade)); // the picker's first stage and grade
        assertEquals(avatar, LibSharePreference.getAvatar(reopened));
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        App.logIn("13800000001", "abc123");
        // A stored device id that differs from the one the server holds for this account; building
        // AddInstitutionActivity afterwards is enough for the sign-out alert to appear.
        LibSharePreference.saveImei(RuntimeEnvironment.getApplication(), "this-device");
        Robolectric.buildActivity(AddInstitutionActivity.class).setup();
        BooleanSupplier alert = () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "账号在其他设备登录，已退出当前账号".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
        App.waitFor(alert);
        assertTrue(alert.getAsBoolean());
        assertEquals("", LibSharePreference.getUserId(RuntimeEnvironment.getApplication()));
        // The sign-out clears the user id to "" and sets the XBS user id to -1.
        assertEquals(-1, LibSharePreference.getXBSUserId(RuntimeEnvironment.getApplication()));
    }
}
