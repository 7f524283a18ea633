/*
 * Checks the launch flow. StartActivity opens the guide on a first run and the main screen once
 * saveIsGuide(true) has been stored. The guide's three pages are paged with a fake drag, and
 * swiping past the last page opens LoginActivityTwo, whose guest button reaches the main screen.
 * The tests share ServedTest's single server.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lc.tgxm.activity.GuideActivity;
import com.lc.tgxm.activity.LoginActivityTwo;
import com.lc.tgxm.activity.MainNavigationActivity;
import com.lc.tgxm.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher, the first-run guide, continue as guest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServedTest {
    /**
     * Loads the class named by a started intent's component, so it can be compared with a class
     * literal.
     */
    private static Class<?> classOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    private static void swipe(ViewPager pager) {
        // Ten steps, each 20 ms apart and each moving 7% of the width, make a 70% leftward drag.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.fakeDragBy(-pager.getWidth() * 0.07f);
        }
        pager.endFakeDrag();
        for (int i = 0; i < 20; i++) { // the settling scroll runs on draws, which nothing makes here
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    @Test
    public void launcherOpensTheGuideOnAFirstRunAndTheMainScreenAfter() throws Exception {
        // Nothing has stored the guide flag yet, so this start counts as a first run.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(GuideActivity.class, classOf(shadowOf(start).getNextStartedActivity()));

        BaseApplication.BasePreferences.saveIsGuide(true);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainNavigationActivity.class, classOf(shadowOf(start).getNextStartedActivity()));
    }

    @Test
    public void guidePagesThroughThreePagesToTheLoginScreenThenGuestReachesTheMainScreen() throws Exception {
        Activity guide = App.follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        ViewPager pager = guide.findViewById(R.id.guide_guide_view);
        assertEquals(3, pager.getAdapter().getCount());
        swipe(pager);
        swipe(pager);
        // Two swipes reach index 2, the last of the three pages, without starting any screen; the
        // third swipe, past the end, starts the login screen.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        swipe(pager);

        Activity login = App.follow(guide);
        assertEquals(LoginActivityTwo.class, login.getClass());
        App.click(login, R.id.btn_main);
        assertEquals(MainNavigationActivity.class, App.follow(login).getClass());
    }
}
