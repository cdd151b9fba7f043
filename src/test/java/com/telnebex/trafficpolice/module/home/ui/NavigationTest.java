/*
 * Drives NavigationActivity against the server's navigation data, one list of services per "type"
 * extra. Type 3 must lay out as a two-column grid and type 11 as a plain list, with taps starting
 * native forms or web pages, and type 5 adds a tip. A pull must reload the list. open starts the
 * screen with the type and title extras and blocks until the first reply is bound. pull, started
 * and tapItem come from HomeTest, while server, waitFor and the login helpers are inherited from
 * AppTestBase.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.module.policepublic.ui.AdviceActivity;
import com.telnebex.trafficpolice.module.user.ui.ElectricCarBrandActivity;
import com.telnebex.trafficpolice.standin.StandInServer;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.telnebex.trafficpolice.module.home.ui.HomeTest.pull;
import static com.telnebex.trafficpolice.module.home.ui.HomeTest.started;
import static com.telnebex.trafficpolice.module.home.ui.HomeTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** NavigationActivity's service list from the server, as a grid or a list. */
public class NavigationTest extends AppTestBase {

    /**
     * The adapter is only attached once the list reply has arrived, so waiting for it means the
     * first load is on screen; the title check proves the "title" extra reaches the title bar.
     */
    private static NavigationActivity open(int type, String title) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("title", title);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(title, ((TextView) nav.findViewById(R.id.title_bar_title)).getText().toString());
        return nav;
    }

    @Test
    public void gridOpensFormsByNameAndPullRefreshes() throws Exception {
        // Type 3 has eight entries in the server data, and they are shown two per row.
        NavigationActivity nav = open(3, "警民互动");
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(8, list.getAdapter().getItemCount());
        // The tip is hidden for this type (type 5 shows it), and the loading view is gone once the
        // rows have arrived.
        assertEquals(View.GONE, nav.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.tpl_view).getVisibility());
        // The first and the last entry lead to different native screens; started is handed the
        // class each tap must launch.
        tapItem(list, 0);
        started(nav, AdviceActivity.class);
        tapItem(list, 7);
        started(nav, ElectricCarBrandActivity.class);

        final RefreshLayout refresh = (RefreshLayout) nav.findViewById(R.id.refresh_layout);
        ((ArrayNode) server.data.at("/navigation/3")).remove(7);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /** A first load that failed is retried by a pull. */
    @Test
    public void pullRetriesFailedFirstLoad() throws Exception {
        // With the server stopped, the first request fails, and the toast shows the failure was
        // reported before the test brings a server back.
        server.stop();
        Intent intent = new Intent().putExtra("type", 3).putExtra("title", "警民互动");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The new server's url goes into the property the app's requests are addressed by, so the
        // retry reaches it.
        server = StandInServer.start(0);
        System.setProperty("trafficpolice.server", server.url());
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycler_view);
        pull((RefreshLayout) nav.findViewById(R.id.refresh_layout));
        // After the failed load the adapter is still unset, so its appearance proves that the
        // pull's retry succeeded.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void listOpensWebPagesAndLiveTrafficTipShows() throws Exception {
        NavigationActivity nav = open(11, "办事指南");
        RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycler_view);
        // GridLayoutManager extends LinearLayoutManager, so the second check is what rules out a
        // grid.
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager
                && !(list.getLayoutManager() instanceof GridLayoutManager));
        assertEquals(4, list.getAdapter().getItemCount());
        tapItem(list, 0);
        Intent page = started(nav, WebViewActivity.class);
        // The url extra is the server url followed by the entry's path, so web entries are
        // resolved against the server address.
        assertEquals(server.url() + "/page/guide.html", page.getStringExtra("url"));
        assertEquals("驾管", page.getStringExtra("title"));

        // Type 5 shows the tip, and its entry opens the native map screen rather than a web page.
        nav = open(5, "实时路况");
        assertEquals(View.VISIBLE, nav.findViewById(R.id.tv_tip).getVisibility());
        tapItem((RecyclerView) nav.findViewById(R.id.recycler_view), 0);
        started(nav, LiveTrafficActivity.class);
    }
}
