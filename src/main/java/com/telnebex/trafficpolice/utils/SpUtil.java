/*
 * Reads and writes strings in the app's default SharedPreferences, using App's context on each
 * call.
 */
package com.telnebex.trafficpolice.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnebex.trafficpolice.app.App;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class SpUtil {

    private static SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * 未保存时返回 ""
     */
    public static String readString(String key) {
        return getSp().getString(key, "");
    }

    public static void writeString(String key, String value) {
        // apply saves asynchronously and returns at once. readString sees the new value straight
        // away.
        getSp().edit().putString(key, value).apply();
    }
}
