package com.telnebex.trafficpolice;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host part for Robolectric: its SystemClock.sleep only moves the fake clock and returns at once,
 * so HomeFragment's page-advance thread (sleep 3 s, post, forever) would flood the main looper.
 * Here sleep waits in real time, as on a device; the fake clock stays as Robolectric keeps it.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    /**
     * Only sleep is replaced. The clock readings still come from ShadowPausedSystemClock.
     */
    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so the sleeping thread's
            // caller can see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Robolectric runs this between tests. Delegating resets the fake clock as the parent class
     * does.
     */
    @Resetter
    public static void reset() {
        ShadowPausedSystemClock.reset();
    }
}
