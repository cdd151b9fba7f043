/*
 * Tests LoginUtil's login check and the result codes that link the login screen to the screen that
 * opened it. Without a userid, the check toasts "请先登录！" and starts LoginActivity.
 * DriverLicenseActivity does the same at start-up, for result 1003; backing out of login answers
 * 1003, and that closes the waiting screen. The server answers an unknown userid with status 401
 * and its expired-login message. After that, MainActivity starts login for 1002, and a successful
 * login answers 1002 and stores the seeded `USERID`.
 */
package com.telnebex.trafficpolice.utils;

import android.widget.EditText;
import android.widget.RadioButton;

import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.module.home.ui.MainActivity;
import com.telnebex.trafficpolice.module.user.ui.AuthenticationActivity1;
import com.telnebex.trafficpolice.module.user.ui.DriverLicenseActivity;
import com.telnebex.trafficpolice.module.user.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login required, expired login, and the login result codes that close a screen. */
public class LoginUtilTest extends AppTestBase {

    @Test
    public void loginRequiredOpensLoginAndBackingOutClosesTheScreen() throws Exception {
        // Any activity serves as the context for `isLogin`.
        AuthenticationActivity1 any = Robolectric.setupActivity(AuthenticationActivity1.class);
        assertFalse(LoginUtil.isLogin(any));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(any).getNextStartedActivity().getComponent().getClassName());
        loginAsSeededUser();
        assertTrue(LoginUtil.isLogin(any));
        // While logged in, no login screen is started.
        assertNull(shadowOf(any).getNextStartedActivity());

        // An empty userid counts as logged out, and DriverLicenseActivity checks for it during
        // setup.
        SpUtil.writeString("userid", "");
        DriverLicenseActivity driver = Robolectric.setupActivity(DriverLicenseActivity.class);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult toLogin = shadowOf(driver).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(1003, toLogin.requestCode);

        // The login screen is built from the very intent the driver screen sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(1003, shadowOf(login).getResultCode());
        // Robolectric does not pass results between separately built activities, so the test hands
        // the code to the driver screen itself.
        shadowOf(driver).receiveResult(toLogin.intent, 1003, null);
        assertTrue(driver.isFinishing());
    }

    @Test
    public void expiredLoginOpensLoginWith1002AndLoggingInAgainAnswers1002() throws Exception {
        // The server holds no user with this id, so any call that carries it gets the
        // expired-login answer.
        SpUtil.writeString("userid", "999");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) main.getMain_radio().getChildAt(1)).performClick();
        // The user tab's request is the call that meets the expired answer.
        waitFor(() -> "登录已过期，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(1002, toLogin.requestCode);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_psw)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test waits for the screen to finish before
        // reading its result.
        waitFor(() -> login.isFinishing());
        assertEquals(1002, shadowOf(login).getResultCode());
        assertEquals(USERID, SpUtil.readString("userid"));
    }
}
