/*
 * Collects the base hosts and full endpoint URLs used by the network layer. Two static lookups map
 * an identifier to a path segment or a host. The host returned by getHost depends on the HostType
 * constants, so a new type needs a case here too.
 */
package com.telnebex.trafficpolice.http;

/**
 * 新闻Api接口访问
 */
public class Api {

    public static final String WEATHER_HOST = "http://wthrcdn.etouch.cn/";
    public static final String NETEAST_HOST = "http://c.m.163.com/";
    public static final String OOXX_HOST = "http://203.0.113.10:8003/";
    public static final String TRAFFIC_POLICE_HOST = "https://api.police-app.example/app/";
    /**
     * These are built by appending a query string to TRAFFIC_POLICE_HOST, which already ends with
     * "/", so the result joins as ".../app/index.php?...".
     */
    public static final String UPDATE_VERSION =TRAFFIC_POLICE_HOST+"index.php?i=30&c=entry&do=appversions&m=tyzm_trafficpolice";
    public static final String TAKE_PIC_UPDATE =TRAFFIC_POLICE_HOST+"index.php?i=30&c=entry&do=appviolationreport&m=tyzm_trafficpolice&op=updata";//随手拍提交接口
    public static final String OP_UPDATE =TRAFFIC_POLICE_HOST+"index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update";//交流互动提交接口
    public static final String UPDATEAUTH =TRAFFIC_POLICE_HOST+"index.php?i=30&c=entry&do=appauthentication&m=tyzm_trafficpolice&op=updateauth";//车主认证提交接口
    public static final String SINA_PHOTO_HOST = "http://api.sina.cn/sinago/";
    public static final String NEWS_DETAIL = NETEAST_HOST + "nc/article/";

    public static final String SINA_PHOTO_DETAIL_ID = "hdpic_hdpic_toutiao_4";

    public static final String HEADLINE_ID = "T1348647909107";
    public static final String HEADLINE_TYPE = "headline";

    public static final String HOUSE_ID = "5YyX5Lqs";
    public static final String HOUSE_TYPE = "house";
    public static final String OTHER_TYPE = "list";

    /**
     * Returns the list-type segment for a news id. HEADLINE_ID gives "headline", HOUSE_ID gives
     * "house", and any other id gives "list". String switches compare with equals(), and a null id
     * throws NullPointerException.
     */
    public static String getType(String id ) {
        String type = "";
        switch (id) {
            case HEADLINE_ID:
                type = HEADLINE_TYPE;
                break;
            case HOUSE_ID:
                type = HOUSE_TYPE;
                break;
            default:
                type = OTHER_TYPE;
                break;
        }
        return type;
    }

    /**
     * Returns the base URL for a HostType value, for example 5 gives TRAFFIC_POLICE_HOST. The
     * IntDef is checked only by lint, so any other int reaches the end and gets an empty string.
     */
    public static String getHost(@HostType.HostTypeChecker int type) {
        switch (type) {
            case HostType.NETEASE_NEWS_VIDEO:
                return NETEAST_HOST;
            case HostType.SINA_NEWS_PHOTO:
                return SINA_PHOTO_HOST;
            case HostType.WEATHER_INFO:
                return WEATHER_HOST;
            case HostType.OOXX:
                return OOXX_HOST;
            case HostType.TRAFFIC_POLICE:
                return TRAFFIC_POLICE_HOST;
        }
        return "";
    }
}
