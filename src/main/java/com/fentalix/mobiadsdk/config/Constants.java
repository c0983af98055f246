package com.fentalix.mobiadsdk.config;

/**
 * SDK settings. The default URLs are used until activation has stored the server's
 * interfaceUrl/reportUrl in the preferences.
 */
public class Constants {
    public static String SDK_VERSION = "1.0.0";

    // 1: log; set from the app's meta-data and from the activation's isdebug
    public static int DEBUG = 0;
    // 1: log the HTTP traffic
    public static int HTTP_DEBUG = 0;

    // domain
    public static String BASE_URL = "https://api.mobiad.example";

    /**
     * These URLs are built once from BASE_URL when the class loads, so changing BASE_URL
     * afterwards leaves them unchanged.
     */
    public static String url_activate = BASE_URL + "/rocad-api/neomobi/api/init";
    public static String url_get_adsense = BASE_URL + "/rocad-api/neomobi/api/getAdsense";
    public static String url_report = BASE_URL + "/rocad-api/neomobi/api/report";

    // error codes of HttpTask
    public static int ERROR_CODE_SYS = -1;
    public static int ERROR_CODE_NET = -2;
}
