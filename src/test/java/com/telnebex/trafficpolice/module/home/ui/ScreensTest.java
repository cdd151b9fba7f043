/*
 * Checks three screens on their own. WebViewActivity must load its url extra under its title
 * extra, LiveTrafficActivity must switch on the Baidu map's traffic layer, and UserInfoActivity
 * must show the logged-in user's record as the server holds it. The last test reaches
 * UserInfoActivity the way a user does, through MainActivity's user tab. It then builds the screen
 * from the intent that tap started.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.module.user.ui.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.telnebex.trafficpolice.module.home.ui.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity, LiveTrafficActivity and UserInfoActivity. */
public class ScreensTest extends AppTestBase {

    /**
     * Reads a TextView's content as a String, so assertEquals compares the text rather than the
     * CharSequence object.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        String url = server.url() + "/page/b1.html";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "公告详情");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("公告详情", text(web, R.id.title_bar_title));
        // The WebView shadow records the url handed to loadUrl, so the check needs no page to be
        // fetched.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void liveTrafficShowsMapWithTrafficLayer() {
        LiveTrafficActivity live = Robolectric.buildActivity(LiveTrafficActivity.class).setup().get();
        assertEquals("实时路况", text(live, R.id.title_bar_title));
        // The map under the title must have its traffic layer turned on.
        assertTrue(((MapView) live.findViewById(R.id.map_view)).getMap().isTrafficEnabled());
    }

    @Test
    public void userInfoShowsTheAuthenticatedUsersData() throws Exception {
        // The main screen's user tab shows data for the user who is logged in, so login comes
        // first.
        loginAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        // idle runs the posted work of the tab switch; the name arrives later from the server,
        // hence the wait on its text.
        idle();
        final TextView name = (TextView) main.findViewById(R.id.tv_user_name);
        waitFor(() -> "张三".equals(name.getText().toString()));
        main.findViewById(R.id.ll_user_info).performClick();
        Intent intent = started(main, UserInfoActivity.class);

        // Building the screen from the intent captured from MainActivity hands it whatever extras
        // the tap put in.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertEquals("我是车主", text(info, R.id.tv_user_type));
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("460100199001011234", text(info, R.id.tv_cardid));
        assertEquals("海口市龙华区滨海大道1号", text(info, R.id.tv_address));
        // The car block is shown and the owner block hidden for this user's data.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_car).getVisibility());
        assertEquals("A12345", text(info, R.id.tv_car_number));
        assertEquals("蓝牌", text(info, R.id.tv_car_type));
        assertEquals(View.GONE, info.findViewById(R.id.ll_owner).getVisibility());
    }
}
