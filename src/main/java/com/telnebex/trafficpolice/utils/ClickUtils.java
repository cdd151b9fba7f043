package com.telnebex.trafficpolice.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static final long INTERVAL = 500;
    /**
     * Starts one interval back, so even a first click at uptime 0 is let through.
     */
    private static long sLastClickTime = -INTERVAL;

    /**
     * True for a click that comes within 500 ms of the last one let through.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long delta = time - sLastClickTime;
        if (delta > 0 && delta < INTERVAL) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
