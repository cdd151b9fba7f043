package com.telnebex.trafficpolice;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.standin.StandInServer;
import com.telnebex.trafficpolice.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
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
    /** The address of setLocation's fix as the forms show it (the country cut off). */
    protected static final String PLACE = "海南省海口市龙华区滨海大道68号";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port. A new server per test keeps one test's edits to server.data
        // out of the next.
        server = StandInServer.start(0);
        // Set before any activity is built, so the app's requests go to this server.
        System.setProperty("trafficpolice.server", server.url());
        // These static flags outlive a test, so each test starts from logged out with no new
        // version.
        Constant.isLogin = false;
        Constant.isNewVersion = false;
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test does not use the address of the stopped server.
        System.clearProperty("trafficpolice.server");
    }

    /** Stores the seeded account's login, as LoginActivity does after a successful login. */
    protected static void loginAsSeededUser() {
        SpUtil.writeString("userid", USERID);
        SpUtil.writeString("phone", PHONE);
    }

    /** A last known fix on the platform's location service and its address from the geocoder. */
    protected static void setLocation(Activity form) {
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("海南省");
        address.setLocality("海口市");
        address.setSubLocality("龙华区");
        address.setThoroughfare("滨海大道");
        address.setSubThoroughfare("68号");
        Object client = ReflectionHelpers.getField(form, "mLocClient");
        shadowOf((Geocoder) ReflectionHelpers.getField(client, "mGeocoder"))
                .setFromLocation(Collections.singletonList(address));
        LocationManager manager = (LocationManager) form.getSystemService(Activity.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(20.03);
        fix.setLongitude(110.32);
        // The fix is stamped with the current time and its provider enabled, so the app sees a
        // fresh GPS fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the main looper, moving the clock along, until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds × 50 ms gives 10 s of real time, with the fake clock moved on by the same 10
        // s.
        for (int i = 0; i < 200; i++) {
            // Checks after idling first, so a condition met by work already queued returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The real sleep lets network threads deliver their answers. idleFor then runs
            // main-looper posts delayed by up to 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // fail throws AssertionError, which ends the test.
        fail("timed out waiting for the condition");
    }

    /** Runs whatever is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
