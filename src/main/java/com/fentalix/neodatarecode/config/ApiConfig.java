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

    static {
        // These locals are dropped when the block ends, so the static block leaves no state
        // behind.
        String activationUrl = baseUrl + initReportPath;
        String retentionUrl = baseUrl + reportPath;
    }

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

    // app status
    public static int appState = 0;

    // net work status
    public static int networkStatus = 0;

    // default status
    public static int defaultState = 1;
}
