package com.fentalix.neodatarecode.config;

public class ApiConfig {
    // sdk version
    public static String sdkVersion = "1.0.4";

    // domain
    public static String baseUrl = "https://api.trackkit.example/attribution";

    // interface
    public static String initReportPath = "/api/client/activation";
    public static String behaviorListPath = "/api/behavior/getlist";
    public static String reportPath = "/api/client/retention";
    public static String onLinePath = "/api/online/onlineTime";
    public static String userActivityPath = "/api/burying/point";

    // http net work status
    public static int errorNetwork = -1;
    /**
     * Both network error codes are negative so they never collide with an HTTP status, which
     * HttpPostTask also reports as an error code.
     */
    public static int errorNetworkOff = -2;

    // 1: warnWithTag logs
    public static int tagWarnEnabled = 0;

    // debug tag
    public static String debugTag = "NEO_DEBUG";

    // 1: IfDebug logs (the manifest's NEO_DEBUG)
    public static int debugMode = 0;

    // net work status
    public static int networkStatus = 0;

    // os sent in device info: 1 Android
    public static int osType = 1;
}
