/*
 * Starts the app the way the launcher does, with the stub server acting as the HTTP proxy, and
 * reports what the first real screen shows. The start activity is built, and the screen it
 * launches is opened from its started intent. The test then waits for the picture prefix to be
 * stored, prints the visible texts of the view tree depth-first, and draws the decor view into a
 * bitmap saved as a PNG. Native graphics mode makes that draw produce real pixels.
 */
package com.lc.tgxm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.tgxm.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start command: the app as Android starts it, against the stub server. Prints the
 * screen the launcher reaches and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The proxy is set up before any activity is built, so the app's first requests already go
        // to the stub.
        StubServer server = new StubServer().asProxy();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = App.follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        // The stored prefix shows that the start request has been answered; waitFor gives up after
        // ten seconds and the test carries on either way.
        App.waitFor(() -> !BaseApplication.BasePreferences.getOSS_PIC().isEmpty());
        System.out.println("screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        server.stop();
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, and empty texts are
     * not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
