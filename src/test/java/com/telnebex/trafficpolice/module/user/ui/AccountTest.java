/*
 * Drives the login, registration and password-recovery screens through their widgets under
 * Robolectric, then checks toasts, the result code, and what ends up stored through SpUtil and on
 * the server. Every screen is built with requestcode 1001 in its intent, and the tests expect that
 * same value as the result code when a screen closes after success. The helpers chain together.
 * requestCode types a number, taps the code button and reads back the code the server recorded.
 * login fills the login form, waits for the screen to finish and returns the stored userid.
 * Registration and recovery both end by proving that their new password logs in.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register with an SMS code, password recovery, against the stand-in server. */
public class AccountTest extends FormTestBase {

    /**
     * Builds the activity through its full lifecycle. The 1001 extra is the value the tests later
     * compare with the finished screen's result code.
     */
    private static <T extends Activity> T open(Class<T> clazz) {
        Intent intent = new Intent().putExtra("requestcode", 1001);
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Logs in through LoginActivity, waits for it to close and returns the stored userid. */
    private String login(String phone, String password) throws Exception {
        final LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_psw, password);
        click(login, R.id.btn_login);
        // The login reply comes back after the click, so polling is needed here; checking the
        // result code at once would see the screen still open.
        waitFor(() -> login.isFinishing());
        assertEquals(1001, shadowOf(login).getResultCode());
        // A refused login leaves this value as the empty string, as the wrong-password step in the
        // login test shows.
        return SpUtil.readString("userid");
    }

    /**
     * Types the number and taps the code button. The test cannot know the code in advance, so it
     * waits until the server holds a code for that mobile and returns it.
     */
    private String requestCode(Activity a, String mobile) throws Exception {
        type(a, R.id.et_phone, mobile);
        click(a, R.id.btn_veri_code);
        waitFor(() -> server.codeFor(mobile) != null);
        return server.codeFor(mobile);
    }

    /** Back on the login screen while logged in closes it with the result for its caller. */
    @Test
    public void backWhileLoggedInClosesWithResult() {
        // The global login flag is set before the screen is built, so its back handling sees a
        // logged-in user.
        Constant.isLogin = true;
        LoginActivity login = open(LoginActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(1001, shadowOf(login).getResultCode());
    }

    @Test
    public void loginChecksInputShowsPasswordAndStoresUserid() throws Exception {
        final LoginActivity login = open(LoginActivity.class);
        // Five digits fail the phone check before the password is looked at. The null
        // latest-dialog assertion below shows that neither refusal sent a request.
        type(login, R.id.et_phone, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is sent while the input is wrong", ShadowDialog.getLatestDialog());

        EditText psw = (EditText) login.findViewById(R.id.et_psw);
        // Each tap on the checkbox flips the field between shown and masked. Masking with
        // TYPE_MASK_VARIATION drops the text-class bits that are set alongside the variation.
        click(login, R.id.cbx_look_psw);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, psw.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(login, R.id.cbx_look_psw);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.getInputType() & InputType.TYPE_MASK_VARIATION);

        type(login, R.id.et_psw, "wrong");
        click(login, R.id.btn_login);
        // This toast appears only after the server answers. The screen stays open and no userid is
        // stored.
        waitFor(() -> "手机号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.readString("userid"));

        type(login, R.id.et_psw, PASSWORD);
        click(login, R.id.btn_login);
        // On success the screen finishes with 1001 and saves both the userid and the phone.
        waitFor(() -> login.isFinishing());
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals(USERID, SpUtil.readString("userid"));
        assertEquals(PHONE, SpUtil.readString("phone"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerCountsDownNeedsTermsAndTheNewAccountLogsIn() throws Exception {
        final String mobile = "13900000001";
        final RegistActivity reg = open(RegistActivity.class);
        Button codeButton = (Button) reg.findViewById(R.id.btn_veri_code);
        // Seven digits are rejected before any countdown starts, so the button keeps its label.
        type(reg, R.id.et_phone, "1390000");
        click(reg, R.id.btn_veri_code);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", codeButton.getText().toString());

        type(reg, R.id.et_phone, mobile);
        click(reg, R.id.btn_veri_code);
        // A valid number starts the countdown at once: the label reads 59 seconds and the button
        // stops taking clicks.
        assertEquals("59秒后重发", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());
        waitFor(() -> server.codeFor(mobile) != null);
        String code = server.codeFor(mobile);
        // Advances the main looper 30 seconds. 59 minus 30 gives 29, and 30 is also accepted in
        // case the tick due exactly at the end has not run.
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(codeButton.getText().toString().matches("(29|30)秒后重发"));
        assertFalse(codeButton.isClickable());
        // A further 30 seconds passes the end of the countdown, so the label resets and the button
        // is clickable again.
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        // With only the phone filled in, the form reports incomplete input.
        click(reg, R.id.btn_regist);
        assertEquals("请输入完整信息！", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_veri_code, code);
        type(reg, R.id.et_psw, "pass01");
        click(reg, R.id.btn_regist);
        // All fields are filled but the terms box is unchecked, so the form refuses before sending
        // anything.
        assertEquals("请同意椰城交警条款！", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is sent while the input is wrong", ShadowDialog.getLatestDialog());

        click(reg, R.id.cbx_read_agree);
        click(reg, R.id.btn_regist);
        waitFor(() -> reg.isFinishing());
        assertEquals(1001, shadowOf(reg).getResultCode());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        String userid = SpUtil.readString("userid");
        assertFalse(userid.isEmpty());
        assertEquals(mobile, SpUtil.readString("phone"));

        // Clears the stored userid, so the value login returns can only come from the new
        // account's own login with pass01.
        SpUtil.writeString("userid", "");
        assertEquals(userid, login(mobile, "pass01"));
    }

    @Test
    public void retrievePasswordNeedsTheCodeThenTheNewPasswordLogsIn() throws Exception {
        final RetrievePswActivity re = open(RetrievePswActivity.class);
        // Requests a real code for the seeded phone.
        String code = requestCode(re, PHONE);
        type(re, R.id.et_psw, "654321");
        click(re, R.id.btn_re_psw);
        assertEquals("请输入完整信息！", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that always differs from the real one: 111111 when the real code
        // is 000000, otherwise 000000.
        type(re, R.id.et_veri_code, code.equals("000000") ? "111111" : "000000");
        click(re, R.id.btn_re_psw);
        // The server rejects the wrong code and the screen stays open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(re.isFinishing());

        type(re, R.id.et_veri_code, code);
        click(re, R.id.btn_re_psw);
        waitFor(() -> re.isFinishing());
        assertEquals(1001, shadowOf(re).getResultCode());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Recovery stores the account's userid. Logging in with 654321 afterwards proves the
        // password changed on the server.
        assertEquals(USERID, SpUtil.readString("userid"));
        assertEquals(USERID, login(PHONE, "654321"));
    }
}
