/*
 * Exercises the three record list screens against the server's per-user "reports", "bookings" and
 * "violations" arrays, which are served 10 at a time. open logs in, starts a screen with an
 * itemtype extra and keeps it in the list field that every other helper reads, so each test opens
 * a screen before using them. seed grows a server array past one page. scrollToEnd and
 * scrollPastEnd drive the load-more list. pull imitates a finger drag on the refresh layout, and
 * rebind binds two records into one holder as recycling does.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.base.BaseRecyclerAdapter;
import com.telnebex.trafficpolice.bean.OPList;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record lists, started by their intent and extras, paged by the server 10 at a time. */
public class RecordListsTest extends AppTestBase {

    /**
     * The screen under test, replaced by each open; being a field lets the waitFor lambdas read
     * the current screen.
     */
    private Activity list;

    @Test
    public void opRecordsPageRefreshAndEnd() throws Exception {
        // Twelve reports give a first page of 10 and a second page of 2.
        ArrayNode reports = seed("reports", "title", "建议", 12);
        open(OPRecordListActivity.class, 1);
        assertEquals("投诉建议记录", title());
        assertEquals("路口信号灯时间过短", text(row(0), R.id.tv_title));
        assertEquals(10, data().size());

        ((ObjectNode) reports.insert(0, reports.get(1).deepCopy()).get(0)).put("title", "新的建议");
        pull();
        waitFor(() -> "新的建议".equals(((OPList) data().get(0)).title));
        assertEquals(10, data().size());
        // The spinner has stopped once the refreshed page is bound.
        assertFalse(((RefreshLayout) list.findViewById(R.id.refresh_layout)).isRefreshing());

        // Thirteen rows load: 10 plus 3 from page two. Index 12 is the last copy seed added, named
        // prefix plus 11, shifted down by one through the insert at the front.
        scrollToEnd(13);
        assertEquals("建议11", ((OPList) data().get(12)).title);
        // One more scroll finds no further page; the end toast text differs between screens.
        scrollPastEnd("全部加载完毕噜(☆＿☆)");
    }

    @Test
    public void opRecordsShowEachItemType() throws Exception {
        ArrayNode reports = (ArrayNode) user().get("reports");
        // Indexed by itemtype; only slots 2, 3, 4, 5 and 8 are read.
        String[] names = {"", "", "设施报障", "事件上报", "违法申诉", "交通事故报警", "", "", "挪车"};
        // One report per type is added, each with classify "2", so every screen below has exactly
        // one record of its own.
        for (int type : new int[]{2, 3, 4, 5, 8}) {
            ((ObjectNode) reports.add(reports.get(0).deepCopy()).get(reports.size() - 1))
                    .put("itemtype", "" + type).put("location", "地点" + type).put("classify", "2");
        }
        for (int type : new int[]{2, 3, 4, 5, 8}) {
            open(OPRecordListActivity.class, type);
            assertEquals(names[type] + "记录", title());
            // The seeded report and the other types' copies are all in the array, so a single row
            // shows that the screen keeps only its own itemtype.
            assertEquals(1, data().size());
            assertEquals("地址:地点" + type, text(row(0), R.id.tv_address));
            if (type == 3) { // an event's classify is an EventType value, not a FacilityType one
                assertEquals("交通违法", text(row(0), R.id.tv_type));
            }
        }
    }

    @Test
    public void bookingRecordsPageToTheEnd() throws Exception {
        // Booking records are listed under itemtype 7.
        seed("bookings", "name", "预约人", 12);
        open(BookRecordListActivity.class, 7);
        assertEquals("电动车上牌预约记录", title());
        assertEquals("上牌地点: 龙华区车管所", text(row(0), R.id.tv_brand_address));
        assertEquals("预约成功", text(row(0), R.id.tv_status));
        assertEquals(10, data().size());
        // Twelve bookings load as 10 plus 2.
        scrollToEnd(12);
        scrollPastEnd("全部加载完毕啦(☆＿☆)");
    }

    @Test
    public void takePicRecordsPageToTheEnd() throws Exception {
        // Violation records are listed under itemtype 6.
        seed("violations", "hphm", "琼A", 12);
        open(TakePicRecordListActivity.class, 6);
        assertEquals("随手拍记录", title());
        assertEquals("B23456", text(row(0), R.id.tv_title));
        assertEquals("回复: 已受理，违法行为成立。", text(row(0), R.id.tv_status));
        assertEquals(10, data().size());
        scrollToEnd(12);
        // The twelfth row is the last copy, named with 11 because the array held 11 entries when
        // it was added.
        assertEquals("琼A11", text(row(11), R.id.tv_title));
        scrollPastEnd("全部加载完毕噜(☆＿☆)");
    }

    /** A row recycled from a record with a reply, pictures and a successful booking shows none of them for the next record. */
    @Test
    public void recycledRowsShowOnlyTheirOwnRecord() throws Exception {
        ArrayNode reports = (ArrayNode) user().get("reports");
        // The second report has status "0" and an empty picture array, so after the holder is
        // rebound from the first report, the picture slot must be hidden.
        reports.add(((ObjectNode) reports.get(0).deepCopy()).put("status", "0").set("imgdata", reports.arrayNode()));
        open(OPRecordListActivity.class, 1);
        assertEquals(View.GONE, rebind(0, 1).findViewById(R.id.img1).getVisibility());

        ArrayNode violations = (ArrayNode) user().get("violations");
        // The second violation is unanswered and has an empty first picture, so neither the first
        // record's reply nor its picture may remain.
        violations.add(((ObjectNode) violations.get(0).deepCopy()).put("status", "0").put("img1", ""));
        open(TakePicRecordListActivity.class, 6);
        View row = rebind(0, 1);
        assertEquals("回复: 未回复", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.img1).getVisibility());

        ArrayNode bookings = (ArrayNode) user().get("bookings");
        // Removing place, enterprise and model leaves those labels with nothing to show, so they
        // must be cleared rather than keep the first booking's text.
        bookings.add(((ObjectNode) bookings.get(0).deepCopy()).put("status", "0")
                .remove(Arrays.asList("place", "enterprise", "model")));
        open(BookRecordListActivity.class, 7);
        row = rebind(0, 1);
        assertEquals("待处理", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.img_sure).getVisibility());
        for (int label : new int[]{R.id.tv_brand_address, R.id.tv_company, R.id.tv_factory_type}) {
            assertEquals("", text(row, label));
        }
    }

    /** Binds the rows from and then to into one holder, as scrolling recycles it; gives its view. */
    @SuppressWarnings("unchecked")
    private View rebind(int from, int to) {
        // The holder is created for the view type of from, so it has that record's layout; binding
        // to into it without creating anew is what a scrolled list does with a reused row.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler(), adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** A user without records gets the no-data view instead of the list on each screen. */
    @Test
    public void emptyListsShowNoData() throws Exception {
        // A second user with only an id and mobile, and no record arrays; open is not used because
        // it waits for rows that never come.
        server.data.withArray("users").addObject().put("userid", "2").put("mobile", "13900000000");
        for (Class<? extends Activity> cls : new Class[]{OPRecordListActivity.class,
                BookRecordListActivity.class, TakePicRecordListActivity.class}) {
            SpUtil.writeString("userid", "2");
            list = Robolectric.buildActivity(cls, new Intent().putExtra("itemtype", 1)).setup().get();
            // The no-data view appears once the empty reply arrives, and the list's refresh layout
            // is hidden in its place.
            waitFor(() -> list.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.findViewById(R.id.refresh_layout).getVisibility());
        }
    }

    private ObjectNode user() {
        // The first user in the server data, whose records the screens show after
        // loginAsSeededUser.
        return (ObjectNode) server.data.get("users").get(0);
    }

    /** Fills the user's list up to count entries, copies of its first one named prefix + index. */
    private ArrayNode seed(String name, String key, String prefix, int count) {
        // Nothing is added if the array already has count entries, and get(0) needs at least one.
        // Copies are named with the size at the time, so from one entry and count 12 they run from
        // prefix 1 to prefix 11.
        ArrayNode records = (ArrayNode) user().get(name);
        while (records.size() < count) {
            records.add(((ObjectNode) records.get(0).deepCopy()).put(key, prefix + records.size()));
        }
        return records;
    }

    /** Starts the screen by its intent and extras, and waits for its first rows. */
    private void open(Class<? extends Activity> cls, int itemtype) throws Exception {
        loginAsSeededUser();
        // Only create runs here, so the loading view can be checked before the first page can
        // arrive.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent().putExtra("itemtype", itemtype)).create();
        // the three dots show while the first page loads, and go when it arrived
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.tpl_view).getVisibility());
        // The remaining lifecycle steps run by hand, the same ones setup would run after create.
        list = screen.start().postCreate(null).resume().visible().get();
        // Any child in the RecyclerView means the first page has been bound and laid out.
        waitFor(() -> recycler().getAdapter() != null && recycler().getChildCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.tpl_view).getVisibility());
    }

    private AutoLoadMoreRecyclerView recycler() {
        return (AutoLoadMoreRecyclerView) list.findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private List<Object> data() {
        // The adapter's backing list counts loaded records whether or not their rows are on
        // screen.
        return ((BaseRecyclerAdapter<Object>) recycler().getAdapter()).getData();
    }

    private View row(int position) throws Exception {
        // A position off screen has no holder, so the list scrolls there first and waits for the
        // layout.
        recycler().scrollToPosition(position);
        waitFor(() -> recycler().findViewHolderForAdapterPosition(position) != null);
        return recycler().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String title() {
        // The title is looked up through the window's decor view.
        return text(list.getWindow().getDecorView(), R.id.title_bar_title);
    }

    /** Scrolls down from the top until the last row shows, then waits for that many rows. */
    private void scrollToEnd(int rows) throws Exception {
        // Scrolling from the top by far more than the content's height stops the list at its last
        // row, which triggers loading the next page.
        recycler().scrollToPosition(0);
        idle();
        recycler().scrollBy(0, 100000);
        // Both the loaded data and the adapter's count must reach rows before the page counts as
        // bound.
        waitFor(() -> data().size() == rows && recycler().getAdapter().getItemCount() == rows);
    }

    /** Scrolls to the end once more: the server has no further page. */
    private void scrollPastEnd(String toast) throws Exception {
        // The counts already match, so scrollToEnd only triggers the load-more; the asynchronous
        // reply is awaited through isAllLoaded, and the row count must not change.
        int rows = data().size();
        scrollToEnd(rows);
        waitFor(() -> recycler().isAllLoaded());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(rows, recycler().getAdapter().getItemCount());
    }

    /** Drags the list down from its top, as a finger pulling to refresh. */
    private void pull() {
        RefreshLayout layout = (RefreshLayout) list.findViewById(R.id.refresh_layout);
        recycler().scrollToPosition(0);
        idle();
        // Every event shares the down time t, and each event time is offset by its y value in
        // milliseconds.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down at y 20, moves in 15 steps of 40 px down to y 600 and lifts 700 ms
        // after the down, a 580 px drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // The layout is refreshing right at release, before its refresh listener has run.
        assertTrue(layout.isRefreshing());
        // the spinner's settle animation, which calls the listener at its end, runs as it is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames 50 ms apart give the animation one second of main-looper time; each frame
        // stamps the current clock into the view's attach-info drawing time so the animation sees
        // time pass between draws.
        for (int i = 0; i < 20; i++) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(layout, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            layout.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
