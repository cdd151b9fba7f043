/*
 * Robolectric tests of MainActivity's second tab, the user tab, driven by the seeded user's data
 * on the test `server`. The tests check the user's name and the app version, the info row's
 * routing by authentication status, online study, the update row, logout, and the newer-version
 * prompt. To change what the tab sees, a test edits `server.data` and then pauses and resumes the
 * activity so that the tab fetches again. The value of "name" in SpUtil serves as the sign that a
 * fetch has landed. `Constant.isNewVersion` is static state, so it is reset around every test.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.home.ui.MainActivity;
import com.telnebex.trafficpolice.module.home.ui.NavigationActivity;
import com.telnebex.trafficpolice.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The user tab of MainActivity. */
public class UserFragmentTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Runs both before and after each test because the static flag outlives any activity; one
     * test's value never carries into the next.
     */
    @Before
    @After
    public void freshProcessState() {
        Constant.isNewVersion = false;
    }

    private void showUserTab() {
        loginAsSeededUser();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.getMain_radio().getChildAt(1)).performClick();
        idle();
        // Drops whatever start-up opened, so the next `getNextStartedActivity` returns only the
        // start caused by the tapped row.
        shadowOf(main).clearNextStartedActivities();
    }

    private ObjectNode auth() {
        // The seeded user is the first in `users`. The caller needs that user to have an `auth`
        // object, because `put` on a missing one fails.
        return (ObjectNode) server.data.withArray("users").get(0).get("auth");
    }

    /** Sets the seeded user's status and name on the server, resumes the tab and waits for the answer. */
    private Intent clickInfoWithStatus(String status, final String name) throws Exception {
        auth().put("status", status).put("name", name);
        controller.pause().resume();
        // Each call passes a different name, so this wait cannot pass on the value from the
        // previous fetch.
        waitFor(() -> name.equals(SpUtil.readString("name")));
        main.findViewById(R.id.ll_info).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsNameAndVersionAndRoutesByAuthStatus() throws Exception {
        showUserTab();
        final TextView name = (TextView) main.findViewById(R.id.tv_user_name);
        // "张三" is the seeded user's name as the server first reports it.
        waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_current_version)).getText().toString());

        main.findViewById(R.id.ll_user_info).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("userInfoList"));

        // Status "1" routes to the audit screen with "待审核"; status "3" routes there with "未通过审核".
        next = clickInfoWithStatus("1", "王五");
        assertEquals(AuditResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("待审核", next.getStringExtra("status"));

        next = clickInfoWithStatus("3", "赵六");
        assertEquals(AuditResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("未通过审核", next.getStringExtra("status"));

        // never submitted: no name comes back, so the masked phone is shown
        ((ObjectNode) server.data.withArray("users").get(0)).remove("auth");
        // With `auth` removed, the server answers "未认证" with status 0, and the tab stores an empty
        // name.
        controller.pause().resume();
        waitFor(() -> SpUtil.readString("name").isEmpty());
        main.findViewById(R.id.ll_info).performClick();
        assertEquals(AuthenticationActivity1.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        // The resume refreshes the name view, which then falls back to the masked phone number.
        assertEquals("138****0000", name.getText().toString());
    }

    @Test
    public void onlineStudyLatestVersionAndLogout() throws Exception {
        showUserTab();
        main.findViewById(R.id.ll_online_study).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // Online study opens the navigation screen with type 7 and its own title.
        assertEquals(7, next.getIntExtra("type", 0));
        assertEquals("在线学习", next.getStringExtra("title"));
        main.findViewById(R.id.ll_update).performClick();
        // The toast shows because the server's version is not newer than the app's.
        assertEquals("当前已最新版本!", ShadowToast.getTextOfLatestToast());

        // Waiting until the name is set ensures that the logout below clears a real value; the
        // empty name checked at the end then proves the clearing.
        waitFor(() -> "张三".equals(SpUtil.readString("name")));
        main.findViewById(R.id.btn_logout).performClick();
        assertEquals("", SpUtil.readString("userid"));
        assertFalse(Constant.isLogin);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out also switches the radio group back to the home tab.
        assertEquals(R.id.rb_home, main.getMain_radio().getCheckedRadioButtonId());
        // back on the user tab, nothing of the user who left is shown
        ((RadioButton) main.getMain_radio().getChildAt(1)).performClick();
        idle();
        main.findViewById(R.id.ll_user_info).performClick();
        assertEquals(AuthenticationActivity1.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtil.readString("name"));
    }

    @Test
    public void newerVersionShowsTheDotAndTheUpdateRowPrompts() throws Exception {
        ((ObjectNode) server.data.get("version")).put("versioncode", "2");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // the start-up check prompts first
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing the start-up dialog lets the update row's dialog be told apart by identity.
        first.dismiss();
        ((RadioButton) main.getMain_radio().getChildAt(1)).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_update_reminder).getVisibility());
        main.findViewById(R.id.ll_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("新版本: 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
