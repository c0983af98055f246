package com.meltefen.core;

/**
 * Global mutable settings read by the whole SDK. The fields are not final, so they can be
 * reassigned at runtime.
 */
public class SdkConfig {
    /**
     * 错误码
     */
    public static int errorCodeUnknown = -1;
    public static int errorCodeNetwork = -2;
    public static int errorCodeParam = -3;

    /**
     * statusOn: the log and report switch (the manifest's NEO_DEBUG, switched on by the
     * activation's logShow); statusEnabled: the activation's logShow.
     */
    public static int statusOn = 1;
    public static int statusEnabled = 1;
    public static String debugTag = "NEO_DEBUG";

    public static String baseUrl = "https://api.adservice.example/roc-api";
    public static String backupBaseUrl = "https://api.adservice.example/roc-api";

    /**
     * 客户端初始化服务
     */
    public static String initUrl = baseUrl +"/api/init";
    /**
     * 广告源请求处理
     */
    public static String senseUrl = baseUrl +"/api/getsense";
    /**
     * 任务上报
     */
    public static String reportUrl = backupBaseUrl +"/api/report";
    /**
     * 错误信息上报
     */
    public static String wrongReportUrl = backupBaseUrl +"/api/wrong";

}
