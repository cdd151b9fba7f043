package com.telnebex.trafficpolice;

import android.os.Looper;

import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.standin.StandInServer;
import com.telnebex.trafficpolice.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test harness: a fresh stand-in server per test, the app pointed at it by trafficpolice.server,
 * and a bounded wait that runs the main looper while the network answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seeded account of stubs/standin-data.json: authenticated, with records. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static final String USERID = "1";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("trafficpolice.server", server.url());
        Constant.isLogin = false;
        Constant.isNewVersion = false;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("trafficpolice.server");
    }

    /** Stores the seeded account's login, as LoginActivity does after a successful login. */
    protected static void loginAsSeededUser() {
        SpUtil.writeString("userid", USERID);
        SpUtil.writeString("phone", PHONE);
    }

    /** Runs the main looper, moving the clock along, until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("timed out waiting for the condition");
    }

    /** Runs whatever is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
