/*
 * Drives the account screens under Robolectric: it types into fields and clicks views by id as a
 * user would, then checks the toasts, dialogs, started activities and the two stored user ids that
 * result. Server replies come through the ServedTest base. smsCode reads back the code that
 * stubserver.Account recorded for a phone and purpose. Work that finishes asynchronously is
 * awaited with App.waitFor before each assertion, and App.follow and App.awaitNext move the test
 * on to the screen that was started next.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.calravia.stu.app.LibSharePreference;
import com.fenrilio.helper.app.AppCallBack;
import com.lc.tgxm.activity.AboutActivity;
import com.lc.tgxm.activity.LoginActivityTwo;
import com.lc.tgxm.activity.MainNavigationActivity;
import com.lc.tgxm.activity.NewPersonInfoActivity;
import com.lc.tgxm.activity.Reg2Activity;
import com.lc.tgxm.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.Account;

/** Account jobs: log in, register, reset and change the password, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServedTest {
    /** The main screen's permissions, granted as a user does on the first start. */
    @Before
    public void grant() {
        // This runs before every test, so each test begins with all three permissions already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
    }

    /** The login screen as the guide leaves it: no My tab built yet (earlier tests' one is dropped). */
    private static Activity firstStart() {
        // The registry entry survives the activity that made it, so it is cleared here or a later
        // test would reuse an earlier My tab.
        AppCallBack.Registry.remove(MyFragment.class, AppCallBack.Registry.get(MyFragment.class));
        return Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
    }

    @Test
    public void logInWithPhoneAndPasswordFromTheRegistrationAtTheFirstStart() throws Exception {
        Activity first = firstStart();
        App.click(first, R.id.tv_noreg);
        Activity reg = App.follow(first);
        App.click(reg, R.id.tv_loginright);
        Activity login = App.follow(reg);
        // These credentials belong to an account the server side knows. The same phone and abc123
        // are used by several other tests.
        type(login, R.id.et_name, "13800000001");
        type(login, R.id.et_pwd, "abc123");
        App.click(login, R.id.btn_login);
        App.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // A log-in stores two ids: the app's numeric one (1001 here) and the library's string one
        // ("2001"). Both must be set.
        assertEquals(1001, BaseApplication.BasePreferences.getUserId());
        assertEquals("2001", LibSharePreference.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        // Here App.logIn yields null because no main screen is reached. The toast then carries the
        // server's message word for word.
        assertNull(App.logIn("13800000001", "wrong1"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTestAccountLogsInAtTheFirstStartUntilItExpiresAndIsLimited() throws Exception {
        Activity login = firstStart();
        // This phone is the expired test account. Only the toast is expected, and the login screen
        // stays open.
        type(login, R.id.et_name, "81234567891");
        type(login, R.id.et_pwd, "abc123");
        App.click(login, R.id.btn_login);
        App.waitFor(() -> ShadowToast.showedToast("测试账号已过期"));
        assertTrue(ShadowToast.showedToast("测试账号已过期"));

        // Only the phone changes. The password field still holds abc123 from above.
        type(login, R.id.et_name, "81234567890");
        App.click(login, R.id.btn_login);
        Activity main = App.awaitNext(login);
        assertEquals(MainNavigationActivity.class, main.getClass());
        // After a test account logs in, getSpec reads true.
        assertTrue(BaseApplication.BasePreferences.getSpec());
        App.waitFor(() -> !LibSharePreference.getUserId(main).isEmpty() && ShadowToast.showedToast("登录成功"));
        assertFalse(LibSharePreference.getUserId(main).isEmpty());
        while (shadowOf(main).getNextStartedActivity() != null) ; // the tutoring log-in opens the main screen again
        // The started-activity queue was drained just above, so the null at the end shows that the
        // purse entry only toasted and opened nothing.
        App.click(main, R.id.nav_my);
        App.click(main, R.id.my_purse);
        assertEquals("当前为测试账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theQqButtonFallsBackToTheLoginScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
        App.click(login, R.id.iv_qq);
        // The test waits for a toast with the text 3 and then checks that no screen was started.
        App.waitFor(() -> "3".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithAnSmsCodeOpensTheProfileScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
        App.click(login, R.id.tv_noreg);
        Activity reg = App.follow(login);
        // A code of kind reg is requested first. Then 000000 is tried to see the rejection before
        // the real code is entered.
        String code = smsCode(reg, "13900000009", "reg");
        type(reg, R.id.et_vcode, "000000");
        App.click(reg, R.id.btn_login);
        App.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_vcode, code);
        App.click(reg, R.id.btn_login);
        Activity reg2 = App.awaitNext(reg);
        type(reg2, R.id.et_pwd, "pass12");
        type(reg2, R.id.et_pwd2, "pass12");
        App.click(reg2, R.id.btn_ok);
        App.waitFor(() -> shadowOf(reg2).peekNextStartedActivity() != null);
        // A newly registered account is sent to the profile screen, and both ids are stored at
        // once: 1006 and "2006".
        assertEquals(NewPersonInfoActivity.class.getName(), shadowOf(reg2).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1006, BaseApplication.BasePreferences.getUserId());
        assertEquals("2006", LibSharePreference.getUserId(reg2));
    }

    @Test
    public void resetAForgottenPasswordBySms() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
        App.click(login, R.id.tv_forgetpwd);
        Activity find = App.follow(login);
        // The same helper is used with kind find, so the code comes from the reset flow, not the
        // registration one.
        type(find, R.id.et_vcode, smsCode(find, "13800000003", "find"));
        App.click(find, R.id.btn_ok);
        Activity reg2 = App.awaitNext(find);
        assertEquals(Reg2Activity.class, reg2.getClass());
        type(reg2, R.id.et_pwd, "new123");
        type(reg2, R.id.et_pwd2, "new123");
        App.click(reg2, R.id.btn_ok);
        assertEquals(MainNavigationActivity.class, App.awaitNext(reg2).getClass());
        // Logging in with the new password shows that the reset reached the server, not only the
        // local screen.
        assertEquals(MainNavigationActivity.class, App.logIn("13800000003", "new123").getClass());
    }

    @Test
    public void changeThePasswordInTheSettingsAfterAWrongOldOne() throws Exception {
        Activity settings = settings("13800000002");
        App.click(settings, R.id.setting_login_pwd);
        Activity modify = App.follow(settings);
        type(modify, R.id.modify_old_pwd, "wrong1");
        type(modify, R.id.modify_new_pwd1, "new456");
        type(modify, R.id.modify_new_pwd2, "new456");
        App.click(modify, R.id.modify_pwd_sure);
        App.waitFor(() -> ShadowToast.showedToast("修改失败"));
        assertTrue(ShadowToast.showedToast("修改失败"));
        // A failed change leaves the screen open, so the fields can be typed again in the same
        // activity.
        assertFalse(modify.isFinishing());

        type(modify, R.id.modify_old_pwd, "abc123");
        type(modify, R.id.modify_new_pwd1, "4new56"); // letters and digits in any order
        type(modify, R.id.modify_new_pwd2, "4new56");
        App.click(modify, R.id.modify_pwd_sure);
        App.waitFor(modify::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // Logging in with 4new56 shows that the change was stored on the server side.
        assertEquals(MainNavigationActivity.class, App.logIn("13800000002", "4new56").getClass());
    }

    @Test
    public void logOutClearsTheLocalSession() throws Exception {
        Activity settings = settings("13800000001");
        App.click(settings, R.id.setting_out);
        // Confirms in the dialog that the log-out button opened.
        App.click(App.shown(R.id.tv_confirm));
        assertTrue(settings.isFinishing());
        // -1 and the empty string are the stored ids when nobody is logged in.
        assertEquals(-1, BaseApplication.BasePreferences.getUserId());
        assertEquals("", LibSharePreference.getUserId(settings));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        // A second log-in of the same account with another phone_imei, sent straight over HTTP,
        // leaves this device's session out of date.
        HttpURLConnection other = (HttpURLConnection) new URL("http://api.learnapp.example/index.php/interfaces/two/users/login"
                + "?phone=13800000001&user_pass=abc123&phone_imei=other-device").openConnection();
        assertEquals(200, other.getResponseCode());
        other.disconnect();

        App.click(main, R.id.nav_my);
        App.click(main, R.id.my_settings);
        Activity settings = App.follow(main);
        // The test waits for the alert. The local id is already cleared before the positive button
        // is pressed, which the next assertion checks.
        App.waitFor(() -> shownAlert("账号在其他设备登录，已退出当前账号") != null);
        AlertDialog dialog = shownAlert("账号在其他设备登录，已退出当前账号");
        assertEquals(-1, BaseApplication.BasePreferences.getUserId());
        App.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(MainNavigationActivity.class, App.awaitNext(settings).getClass());
    }

    @Test
    public void clearTheCache() throws Exception {
        Activity settings = settings("13800000001");
        // A file placed in the cache directory must be gone after the clear button is pressed.
        File cached = new File(settings.getCacheDir(), "image.cache");
        assertTrue(cached.createNewFile());
        App.click(settings, R.id.setting_clear_cache);
        assertFalse(cached.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAboutPageShowsTheServersText() throws Exception {
        Activity settings = settings("13800000001");
        App.click(settings, R.id.setting_about);
        Activity about = App.follow(settings);
        assertEquals(AboutActivity.class, about.getClass());
        TextView company = about.findViewById(R.id.about_company);
        // The about text arrives asynchronously, so the test waits until the view is non-empty
        // before comparing.
        App.waitFor(() -> company.length() > 0);
        assertEquals("学习助手", company.getText().toString());
        assertEquals("ICP备00000000号", ((TextView) about.findViewById(R.id.about_copright)).getText().toString());
    }

    /** Logs in and opens the settings from the My tab. */
    private static Activity settings(String phone) throws InterruptedException {
        Activity main = App.logIn(phone, "abc123");
        App.click(main, R.id.nav_my);
        App.click(main, R.id.my_settings);
        return App.follow(main);
    }

    /** The alert dialog shown with the message, or null. */
    private static AlertDialog shownAlert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf makes a dialog without a message compare as the text "null" instead
            // of throwing.
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Asks for an SMS code on the screen and returns the one the server sent. */
    private static String smsCode(Activity screen, String phone, String kind) throws InterruptedException {
        type(screen, R.id.et_name, phone);
        App.click(screen, R.id.tv_getvcode);
        // Polls until the server side has recorded a code for this phone and kind. The same lookup
        // then returns that code.
        App.waitFor(() -> Account.sentCode(phone, kind) != null);
        return Account.sentCode(phone, kind);
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
