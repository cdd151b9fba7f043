// Stand-in for the KLog logging library (com.socks.library), which no reachable registry serves.
package com.socks.library;

import android.util.Log;

public class KLog {

    private static boolean sEnabled = true;

    public static void init(boolean isShowLog) {
        sEnabled = isShowLog;
    }

    public static void e(Object msg) {
        if (sEnabled) {
            Log.e("KLog", String.valueOf(msg));
        }
    }
}
