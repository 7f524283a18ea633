/*
 * Drives the course side of the app through its screens as a user does, logging in against the
 * stub from ServedTest and checking what screens show and which intents they start. Private
 * helpers chain the common paths: hotCourse logs in and opens a course's details, catalogue opens
 * that course's catalogue, playFirstLesson expands a chapter and taps a lesson, and row scrolls a
 * list row into sight so that App.click accepts it. Each next screen is opened from the intent the
 * previous one started, so every follow must come after the click that starts it.
 */
package com.lc.tgxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.tgxm.activity.CatalogActivity;
import com.lc.tgxm.activity.ChooseClassActivity;
import com.lc.tgxm.activity.ConfirmOrderActivity;
import com.lc.tgxm.activity.CourseDetailsActivity;
import com.lc.tgxm.activity.FreeCatalogActivity;
import com.lc.tgxm.activity.LearnRecordsProgressActivity;
import com.lc.tgxm.activity.PlayerActivity;
import com.lc.tgxm.activity.ScreeningListActivity;
import com.lc.tgxm.conn.JsonStudyGetAsyGet;
import com.module.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Main screen and course jobs. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends ServedTest {
    @Test
    public void anUpdateOfferedAtStartShowsItsDialog() throws Exception {
        // The update dialog shows after login without any further input. The wait takes the latest
        // dialog within waitFor's ten seconds.
        Activity main = App.logIn("13800000001", "abc123");
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dg_upmsg), ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        App.click(dialog.findViewById(R.id.btn_sure));
        // Confirming the update only starts an ACTION_VIEW intent for the package URL; the test
        // checks that intent without opening it.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.learnapp.example/learnapp-2.apk", download.getDataString());
    }

    @Test
    public void homeShowsBannersAndHotCoursesAndAHotCourseOpensItsDetails() throws Exception {
        // By the test names, row 2 of the home list is a course not bought and row 1 is one that
        // is bought.
        Activity details = hotCourse(2);
        assertEquals(CourseDetailsActivity.class, details.getClass());
        // The outline text is filled in from a reply, so the test waits for it to be non-empty
        // before comparing.
        App.waitFor(() -> text(details, R.id.tv_kcdg_de).length() > 0);
        assertEquals("四年级数学上册（北师大版）课程大纲", text(details, R.id.tv_kcdg_de));
    }

    @Test
    public void filtersGiveTheCourseListWithPrices() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        App.click(main, R.id.Primary);
        Activity filters = App.follow(main);
        assertEquals(ChooseClassActivity.class, filters.getClass());
        GridView subjects = filters.findViewById(R.id.curse_gridview);
        GridView grades = filters.findViewById(R.id.grade_gridview);
        GridView presses = filters.findViewById(R.id.banben_gridview);
        // These counts show that all three grids have loaded their defaults before any choice is
        // made: 3 subjects, 5 grades and 2 presses.
        App.waitFor(() -> subjects.getCount() == 3 && grades.getCount() == 5 && presses.getCount() == 2);
        App.click(filters, R.id.class_four); // 六年制: the courses are 六三制
        // Switching with class_four reloads the grade grid, which then holds 6 grades.
        App.waitFor(() -> grades.getCount() == 6);
        // Positions are 0-based, so this picks the second subject, the fourth grade and the second
        // press.
        choose(subjects, 1);
        choose(grades, 3);
        choose(presses, 1);
        App.click(filters, R.id.cop_up);
        App.click(filters, R.id.tv_wanc);
        Activity list = App.follow(filters);
        assertEquals(ScreeningListActivity.class, list.getClass());
        ListView rows = list.findViewById(R.id.screening_listview);
        App.waitFor(() -> rows.getCount() == 1);
        // getView with a null convertView builds a fresh row from the adapter, so the checks read
        // the adapter's data whatever is laid out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("数学", text(row, R.id.screen_item_subject));
        assertEquals("￥88.00", text(row, R.id.screen_item_price));
        assertEquals("￥118.00", text(row, R.id.screen_item_old_price));
    }

    @Test
    public void detailsOfACourseNotBoughtOfferItsPurchase() throws Exception {
        Activity details = hotCourse(2);
        App.waitFor(() -> text(details, R.id.tv_kcdg_de).length() > 0);
        App.click(details, R.id.btn_buythis);
        // The order screen is not opened; only the intent is checked, and its jsonStr extra must
        // carry the course name as a JSON field.
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("jsonStr").contains("\"course\":\"数学\""));
    }

    @Test
    public void theTrialVideoPlaysGoesFullScreenAndShowsTheEndOverlay() throws Exception {
        Activity details = hotCourse(2);
        App.waitFor(() -> text(details, R.id.tv_kcdg_de).length() > 0);
        App.click(details, R.id.iv_play);
        // Playback starts asynchronously, and the play icon goes away only once it has begun.
        App.waitFor(() -> details.findViewById(R.id.iv_play).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.iv_play).getVisibility());
        App.click(details, R.id.iv_full);
        View full = details.findViewById(R.id.in_full);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertTrue(((ViewGroup) full).getChildAt(0) instanceof android.view.SurfaceView);
        // The player is reached through the private pva field. Stopping it brings up the end
        // overlay rl_jiehsu, which the next assertion checks.
        java.lang.reflect.Field pva = CourseDetailsActivity.class.getDeclaredField("pva");
        pva.setAccessible(true);
        ((com.lc.tgxm.activity.PlayerViewAction) pva.get(details)).getPlayer().stop();
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_jiehsu).getVisibility());
        // Closing full screen with iv_cha hides in_full and shows the main layout again.
        App.click(full.findViewById(R.id.iv_cha));
        assertEquals(View.VISIBLE, details.findViewById(R.id.main).getVisibility());
        assertEquals(View.GONE, full.getVisibility());
    }

    @Test
    public void theCatalogueOfABoughtCoursePlaysALesson() throws Exception {
        Activity player = playFirstLesson(catalogue(hotCourse(1)));
        assertEquals(PlayerActivity.class, player.getClass());
        // The lesson's video URL reaches the player as the path extra.
        assertEquals("http://media.storage.example/videos/lesson.mp4?id=111", player.getIntent().getStringExtra("path"));
    }

    @Test
    public void theCatalogueOfACourseNotBoughtRefusesItsLessons() throws Exception {
        Activity catalogue = catalogue(hotCourse(2));
        // No screen starts for a course that is not bought, so awaitNext returns null after its
        // ten-second wait, and the refusal comes only as a toast.
        assertEquals(null, playFirstLesson(catalogue));
        assertEquals("您还未购买此册书，购买后即可观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCoursesListBoughtLessonsAndPlayOne() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        App.click(main, R.id.nav_my);
        App.click(main, R.id.my_course);
        Activity mine = App.follow(main);
        ListView rows = mine.findViewById(R.id.lv_mycourse);
        // The list counts 1 only after the reply is in; the row is then built fresh to read its
        // remaining-views text.
        App.waitFor(() -> rows.getCount() == 1);
        assertEquals("剩余观看次数：30", text(rows.getAdapter().getView(0, null, rows), R.id.tv_count));
        // The row has no click listener of its own, so App.click taps it as an item of the list.
        App.click(row(rows, 0));
        Activity catalogue = App.follow(mine);
        assertEquals(CatalogActivity.class, catalogue.getClass());
        Activity player = playFirstLesson(catalogue);
        assertEquals("http://media.storage.example/videos/lesson.mp4?id=111", player.getIntent().getStringExtra("path"));
    }

    @Test
    public void learningRecordsShowTheProgressOfACourse() throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        App.click(main, R.id.nav_my);
        App.click(main, R.id.my_learning_records);
        Activity records = App.follow(main);
        // The pull-to-refresh wrapper holds the actual ListView. The wait counts laid-out
        // children, not adapter items, because the row is then read and tapped as a child view.
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.learn_record_listView)).getRefreshableView();
        App.waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("小学 语文 四年级 上册 人教版", text(row, R.id.jilu));
        App.click(row.findViewById(R.id.learn_record_item_layout));
        Activity progress = App.follow(records);
        assertEquals(LearnRecordsProgressActivity.class, progress.getClass());
        GridView grid = progress.findViewById(R.id.progress_grid);
        App.waitFor(() -> grid.getAdapter() != null);
        // The progress grid holds 8 lessons. The first lesson's now_time is read from the adapter
        // item as the string "300".
        assertEquals(8, grid.getCount());
        View lesson = grid.getAdapter().getView(0, null, grid);
        assertEquals("1.11", text(lesson, R.id.class_title));
        assertEquals("300", ((JsonStudyGetAsyGet.StudyRecordItem) grid.getAdapter().getItem(0)).now_time);
    }

    /** Logs in and opens the details of the n-th hot course of the home tab. */
    private static Activity hotCourse(int n) throws Exception {
        Activity main = App.logIn("13800000001", "abc123");
        // Four home rows and two banners must be in before any row is tapped, so that the row
        // positions are stable.
        ListView home = main.findViewById(R.id.lv_home);
        App.waitFor(() -> home.getCount() == 4);
        android.support.v4.view.ViewPager banners = main.findViewById(R.id.banner_viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        App.click(row(home, n));
        return App.follow(main);
    }

    /**
     * Waits for the details reply before tapping the catalogue. Both the bought and the not-bought
     * course open a FreeCatalogActivity.
     */
    private static Activity catalogue(Activity details) throws Exception {
        App.waitFor(() -> text(details, R.id.tv_kcdg_de).length() > 0);
        App.click(details, R.id.class_catalog);
        Activity catalogue = App.follow(details);
        assertEquals(FreeCatalogActivity.class, catalogue.getClass());
        return catalogue;
    }

    /** Opens the first chapter of a catalogue and taps its first lesson; returns the player, if any. */
    private static Activity playFirstLesson(Activity catalogue) throws Exception {
        ListView chapters = catalogue.findViewById(R.id.lv_catalog);
        // The catalogue holds 2 chapters; tapping the first one fills the expandable verse list.
        App.waitFor(() -> chapters.getCount() == 2);
        App.click(row(chapters, 0));
        ExpandableListView verses = catalogue.findViewById(R.id.elv_verse);
        App.waitFor(() -> verses.getExpandableListAdapter() != null);
        DrawerLayout drawer = catalogue.findViewById(R.id.dl_catalog);
        // Each pass moves the looper clock on by 50 ms and calls computeScroll, as a draw would.
        // Twenty passes give the drawer a second to open, so that its rows have a size App.click
        // accepts.
        for (int i = 0; i < 20; i++) { // the drawer slides in on draws, which nothing makes here
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Flat row 0 of the expandable list is the group, and this tap expands it; row 1 is then
        // its first lesson.
        App.click(row(verses, 0));
        // Taking this intent off the queue keeps awaitNext from opening it in place of the player.
        shadowOf(catalogue).getNextStartedActivity(); // the permission request made at its start
        App.click(row(verses, 1));
        return App.awaitNext(catalogue);
    }

    private static void choose(GridView grid, int position) throws InterruptedException {
        App.click(row(grid, position).findViewById(R.id.chose_trim));
    }

    /** The row of the list at that position, scrolled into sight as a user does. */
    private static View row(AbsListView list, int position) throws InterruptedException {
        // setSelection scrolls to the position. The wait lasts until layout is done and the
        // position is among the children, so that the child index is the position minus the first
        // visible position.
        list.setSelection(position);
        App.waitFor(() -> !list.isLayoutRequested() && position >= list.getFirstVisiblePosition() && position < list.getFirstVisiblePosition() + list.getChildCount());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * findViewById returning null or a view that is not a TextView makes this throw rather than
     * return an empty text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
