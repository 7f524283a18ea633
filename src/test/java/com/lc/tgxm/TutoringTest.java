package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calravia.qrcode.QrCodeActivity;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.ui.activities.AddInstitutionActivity;
import com.calravia.stu.ui.activities.AlterNameActivity;
import com.calravia.stu.ui.activities.RemoteLoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Tutoring jobs: my tab, followed teachers, notices, chat, messages, pen, profile, institution, QR login, sign-in check, recorder. */
@RunWith(RobolectricTestRunner.class)
public class TutoringTest {
    private static StubServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new StubServer().asProxy();
    }

    @Before
    public void httpsToTheStubServer() throws Exception {
        // The sign-in check and the remote login call https hosts; the stub server speaks plain
        // HTTP, so the client of the OkHttpUtils stand-in sends them to it as http.
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(OkHttpUtils.getInstance(), new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build())).build());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The scanner's result as QrCodeActivity hands it back (no camera frames under Robolectric). */
    private static void scanned(Activity caller, String text) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(QrCodeActivity.EXTRA_RESULT, text).putExtra(QrCodeActivity.EXTRA_QRCODE, text));
    }

    @Test
    public void scanningAWebLoginCodeConfirmsTheRemoteLogin() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        main.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.title_left).performClick();
        scanned(main, "ot-4711");
        Activity remote = App.follow(main);
        assertEquals(RemoteLoginActivity.class, remote.getClass());
        remote.findViewById(com.calravia.stu.R.id.remote_login).performClick();
        App.waitFor(remote::isFinishing);
        assertTrue(remote.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInstitutionQrIconFillsTheField() throws Exception {
        Activity add = Robolectric.buildActivity(AddInstitutionActivity.class).setup().get();
        add.findViewById(R.id.iv_institution_qrcode).performClick();
        scanned(add, "school-12");
        assertEquals("school-12", ((EditText) add.findViewById(R.id.cop_up)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneSaved() throws Exception {
        App.logIn("13800000001", "abc123");
        Activity alter = App.open(new Intent(RuntimeEnvironment.getApplication(), AlterNameActivity.class).putExtra("name", "小明"));
        EditText name = alter.findViewById(com.calravia.stu.R.id.list);
        name.setText("");
        alter.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.tv_right).performClick();
        assertEquals("用户名不的为空", ShadowToast.getTextOfLatestToast());
        name.setText("小红");
        alter.findViewById(com.calravia.stu.R.id.titlebar).findViewById(com.calravia.stu.R.id.tv_right).performClick();
        App.waitFor(alter::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        App.logIn("13800000001", "abc123");
        LibSharePreference.saveImei(RuntimeEnvironment.getApplication(), "this-device");
        Robolectric.buildActivity(AddInstitutionActivity.class).setup();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", LibSharePreference.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals(-1, LibSharePreference.getXBSUserId(RuntimeEnvironment.getApplication()));
    }
}
