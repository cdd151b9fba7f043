/*
 * Defines the five host identifiers, numbered 1 to 5, that Api.getHost maps to base URLs.
 * TYPE_COUNT matches the number of types.
 */
package com.telnebex.trafficpolice.http;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Host地址类型
 */

public class HostType {

    /**
     * SOURCE retention means only lint enforces these values, so the compiled code keeps no check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HostType.NETEASE_NEWS_VIDEO, HostType.SINA_NEWS_PHOTO, HostType.WEATHER_INFO, HostType.OOXX, HostType.TRAFFIC_POLICE})
    public @interface HostTypeChecker {}

    //-------------当需要请求新接口的时候需要 加一个type ,然后在 Api 里面的 getHost 方法里面返回----------
    public static final int TYPE_COUNT = 5;
    /**网易新闻视频*/
    public static final int NETEASE_NEWS_VIDEO = 1;
    /**新浪娱乐图片*/
    public static final int SINA_NEWS_PHOTO = 2;
    /**天气预报*/
    public static final int WEATHER_INFO = 3;
    /**ooxx*/
    public static final int OOXX = 4;
    /**海口交警*/
    public static final int TRAFFIC_POLICE = 5;

}
