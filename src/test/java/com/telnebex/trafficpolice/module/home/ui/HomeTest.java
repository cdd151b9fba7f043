/*
 * Robolectric tests for the app's start: App's setup, MainActivity's tab switching, the version
 * check and its download, and the home page built from the test server's home and navigation data.
 * Helpers drive the UI as a user would: startHome waits until both the grid and slide adapters
 * exist, tapItem scrolls to a list row and clicks it, started checks the next launched screen, and
 * pull fires a refresh. Tests edit server.data before starting a screen to change what it
 * receives, and stop the server to make a request fail.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.app.App;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.policepublic.ui.FacilitySecurityActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.MoveCarActivity;
import com.telnebex.trafficpolice.module.user.ui.ElectronicIDActivity;
import com.telnebex.trafficpolice.module.user.ui.TakePicActivity;
import com.telnebex.trafficpolice.module.user.ui.UserFragment;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (App, MainActivity's tabs, update check) and the home page. */
public class HomeTest extends AppTestBase {

    private MainActivity startHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Returning only after both adapters exist lets tests read the grid and the pager straight
        // away.
        waitFor(() -> grid.getAdapter() != null && pager.getAdapter() != null);
        return main;
    }

    /** Taps an item of a list as the user does (scrolled into view, after the double-tap guard). */
    static void tapItem(RecyclerView list, final int position) throws Exception {
        // Moves the fake clock 600 ms past the previous tap so this tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.scrollToPosition(position);
        // RecyclerView binds holders only for laid-out rows, so the scroll has to be laid out
        // before the holder exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The screen that the activity started last, with its extras. */
    static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so consecutive calls check
        // launches in order and check each launch once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A finished pull: the spinner shows and the layout calls its listener. (A dragged pull calls it
     * at the end of the spinner's animation, which Robolectric never reports: it draws no frames.)
     */
    static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        // mListener is the field the platform layout keeps its listener in; RefreshLayout fills it
        // through setOnRefreshListener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    @Test
    public void startOpensDatabaseHomeAndUserTabs() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // App registers itself as the static context, and its database file HnaO2Odb already
        // exists at this point.
        assertSame(app, App.getContext());
        assertNotNull(app.getDaoSession());
        assertTrue(app.getDatabasePath("HnaO2Odb").exists());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Home is the page shown first, and after each tab tap exactly one page in fl_content is
        // unhidden.
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.rb_user).performClick();
        idle();
        assertTrue(shown(main) instanceof UserFragment);
        main.findViewById(R.id.rb_home).performClick();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /** The one tab page in fl_content that is added and not hidden. */
    private static Fragment shown(Activity main) {
        Fragment shown = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // Tab pages are told apart by container and hidden state; a second visible page fails
            // the test.
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                assertNull("two tab pages shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void updatePromptsOnlyWhenServerVersionIsHigher() throws Exception {
        // With the seeded version, the check must not prompt.
        final Object same = ReflectionHelpers.getField(
                Robolectric.buildActivity(MainActivity.class).setup().get(), "mMeUpdataApk");
        // the answer arrived (kept in jo just before the check is posted to the main looper)
        waitFor(() -> ReflectionHelpers.getField(same, "jo") != null);
        Thread.sleep(100);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((ObjectNode) server.data.get("version")).put("versioncode", "2").put("versionnumber", "1.1");
        // With versioncode raised to 2 above, this MainActivity's check sees a newer version;
        // versionnumber appears in the prompt title.
        Object newer = ReflectionHelpers.getField(
                Robolectric.buildActivity(MainActivity.class).setup().get(), "mMeUpdataApk");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本: 1.1", shadowOf(prompt).getTitle().toString());
        assertTrue(Constant.isNewVersion);

        // 下载 queues the server's appurl with DownloadManager
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The request is looked up by the updater's downloadId, so the one checked is the request
        // that the button queued.
        DownloadManager.Request request = downloads.getRequest((Long) ReflectionHelpers.getField(newer, "downloadId"));
        assertEquals(server.url() + "/app.apk", shadowOf(request).getUri().toString());
        assertEquals("海口公安交警", shadowOf(request).getTitle().toString());
    }

    @Test
    public void homeShowsSlidesAndBulletinAndOpensTilesAndGrid() throws Exception {
        MainActivity main = startHome();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_dot_group);
        assertEquals(3, dots.getChildCount());
        waitFor(() -> slidesLoaded(pager));
        // The starting page need not be 0; the lit dot is page % 3, so with page 6 dot 0 is on,
        // page 7 lights dot 1, and jumping to page 9 returns to dot 0.
        final int page = pager.getCurrentItem();
        assertDotOn(dots, page % 3);
        // Waits for the slide timer to advance the pager by one page on its own.
        waitFor(() -> pager.getCurrentItem() == page + 1);
        assertDotOn(dots, (page + 1) % 3);
        // Three pages on is the same slide again, so the same dot lights.
        pager.setCurrentItem(page + 3);
        assertDotOn(dots, page % 3);

        assertEquals("公告：关于电动自行车登记上牌的通告",
                ((TextView) main.findViewById(R.id.tv_home_bulle)).getText().toString());
        assertEquals("2024-05-18", ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        main.findViewById(R.id.ll_home_bulle).performClick();
        Intent bulletin = started(main, WebViewActivity.class);
        // The bulletin opens its page on the test server.
        assertEquals(server.url() + "/page/b2.html", bulletin.getStringExtra("url"));
        assertEquals("\u516c\u544a\u8be6\u60c5", bulletin.getStringExtra("title"));

        main.findViewById(R.id.tv_take_pictures).performClick();
        started(main, TakePicActivity.class);
        main.findViewById(R.id.tv_violation_query).performClick();
        assertEquals("\u8fdd\u7ae0\u67e5\u8be2", started(main, WebViewActivity.class).getStringExtra("title"));
        main.findViewById(R.id.tv_ele_id).performClick();
        started(main, ElectronicIDActivity.class);
        main.findViewById(R.id.tv_move_car).performClick();
        // Each tile opens its own screen; the move car tile goes through NavigationActivity with
        // type 5.
        assertEquals(5, started(main, NavigationActivity.class).getIntExtra("type", 0));

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The grid shows 12 items from the server's first navigation list.
        assertEquals(12, grid.getAdapter().getItemCount());
        // Positions 0 and 9 go through NavigationActivity with types 10 and 1; positions 1 and 11
        // open their own screens.
        tapItem(grid, 0);
        Intent accident = started(main, NavigationActivity.class);
        assertEquals(10, accident.getIntExtra("type", 0));
        assertEquals("\u4e8b\u6545\u62a5\u8b66", accident.getStringExtra("title"));
        tapItem(grid, 1);
        started(main, MoveCarActivity.class);
        tapItem(grid, 9);
        assertEquals(1, started(main, NavigationActivity.class).getIntExtra("type", 0));
        tapItem(grid, 11);
        started(main, FacilitySecurityActivity.class);
    }

    /** Every slide on the pager shows its picture from the server (sized to the slide), not the placeholder. */
    private static boolean slidesLoaded(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView slide = (ImageView) pager.getChildAt(i);
            // A drawable whose intrinsic width equals the slide's width is taken as the fetched
            // picture; any mismatch means the test keeps waiting.
            if (slide.getDrawable().getIntrinsicWidth() != slide.getWidth()) {
                return false;
            }
        }
        return true;
    }

    private static void assertDotOn(ViewGroup dots, int on) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the dot at position on is enabled; every other dot must be disabled.
            assertEquals("dot " + i, i == on, dots.getChildAt(i).isEnabled());
        }
    }

    /** A home answer without a bulletin still shows its slides. */
    @Test
    public void slidesShowWithoutBulletin() throws Exception {
        ((ObjectNode) server.data.get("home")).putArray("homebulle");
        // With homebulle emptied above, the home answer has no bulletin, yet the three slide dots
        // still appear.
        MainActivity main = startHome();
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_dot_group)).getChildCount());
    }

    /** The slide timer that the slides start ends when the home page closes. */
    @Test
    public void slideTimerEndsWithTheHomePage() throws Exception {
        // Threads from earlier tests may still run, so only threads that appear after this start
        // are checked.
        Set<Thread> timers = slideTimers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> slideTimers().size() > timers.size());
        Set<Thread> started = slideTimers();
        started.removeAll(timers);
        // Destroying the activity must end each new timer within the 5 s join.
        home.pause().stop().destroy();
        for (Thread timer : started) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    /** The threads that run a HomeFragment slide timer (those of earlier tests included). */
    private static Set<Thread> slideTimers() {
        Set<Thread> timers = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Anonymous and inner classes of HomeFragment carry its name plus $, so any frame
                // of one of them marks the thread as a timer.
                if (frame.getClassName().startsWith(HomeFragment.class.getName() + "$")) {
                    timers.add(thread.getKey());
                }
            }
        }
        return timers;
    }

    @Test
    public void pullRefreshesGridAndFailedRefreshEndsSpinner() throws Exception {
        MainActivity main = startHome();
        final RefreshLayout refresh = (RefreshLayout) main.findViewById(R.id.refresh_layout);
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        ((ArrayNode) server.data.at("/navigation/0")).remove(0);
        // With one entry removed from the first navigation list above, a successful refresh shows
        // 11 tiles.
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // Waits until the refresh turns the spinner off.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(11, grid.getAdapter().getItemCount());

        // With the server down the request fails, yet the spinner still stops and the grid keeps
        // its 11 items.
        server.stop();
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(11, grid.getAdapter().getItemCount());
    }
}
