package com.lc.tgxm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.tgxm.activity.LoginActivityTwo;
import com.lc.tgxm.widget.ViewTitle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Account;

/** Test helpers: run the main looper, follow started screens, log in as a user does. */
public final class App {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity of the intent. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one asked for last. */
    public static Activity follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Waits for the given activity to start another, and starts that one. */
    public static Activity awaitNext(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0] == null ? null : open(next[0]);
    }

    /** Logs in on the login screen as a user types it; returns the screen reached. */
    public static Activity logIn(String phone, String password) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login, R.id.btn_login);
        return awaitNext(login);
    }

    /**
     * Registers the phone as a new user does: its SMS code, a password, then on the profile screen
     * the picker's first region and "done"; gives the main screen that opens.
     */
    public static Activity register(String phone) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
        click(login, R.id.tv_noreg);
        Activity reg = follow(login);
        ((EditText) reg.findViewById(R.id.et_name)).setText(phone);
        click(reg, R.id.tv_getvcode);
        waitFor(() -> Account.sentCode(phone, "reg") != null);
        ((EditText) reg.findViewById(R.id.et_vcode)).setText(Account.sentCode(phone, "reg"));
        click(reg, R.id.btn_login);
        Activity reg2 = awaitNext(reg);
        ((EditText) reg2.findViewById(R.id.et_pwd)).setText("pass12");
        ((EditText) reg2.findViewById(R.id.et_pwd2)).setText("pass12");
        click(reg2, R.id.btn_ok);
        Activity profile = awaitNext(reg2);
        click(profile, R.id.person_info_layout4);
        confirmPicker();
        waitFor(() -> ((TextView) profile.findViewById(R.id.person_info_area)).length() > 0);
        click(((ViewTitle) profile.findViewById(R.id.titlebar)).activateView(ViewTitle.TitleType.RTEXT));
        return awaitNext(profile);
    }

    /** Taps "确定" on the picker that shows (its rows as they stand), once it shows. */
    public static void confirmPicker() throws InterruptedException {
        View[] ok = new View[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && ok[0] == null; i--) {
                View content = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(android.R.id.content) : null;
                View box = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : null;
                View bar = box instanceof ViewGroup ? ((ViewGroup) box).getChildAt(0) : null;
                View button = bar instanceof ViewGroup ? ((ViewGroup) bar).getChildAt(((ViewGroup) bar).getChildCount() - 1) : null;
                if (button instanceof TextView && "确定".contentEquals(((TextView) button).getText())) ok[0] = button;
            }
            return ok[0] != null;
        });
        click(ok[0]);
    }

    /** Hands the screen's album request a red 640x480 photo, as the gallery does. */
    public static void pickPhoto(Activity screen) {
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/picked/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Taps the view as a user does: fails unless it shows on the screen with a width and a height
     * (a scrolling parent first brings it into sight); a row of a list is tapped as its item.
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no such view", view);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown with a size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect()));
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) { // a row of a list
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Taps the view of that id on the screen. */
    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** The view of that id in the latest dialog that shows it (the update offer may show too). */
    public static android.view.View shown(int id) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.view.View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    private App() {
    }
}
