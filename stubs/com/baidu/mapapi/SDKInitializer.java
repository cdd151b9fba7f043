// Stand-in for the Baidu map SDK (com.baidu.mapapi): the placeholder map needs no key or engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing here. The real SDK initializes its map engine.
     */
    public static void initialize(Context context) {
    }
}
