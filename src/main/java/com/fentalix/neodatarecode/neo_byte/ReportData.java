package com.fentalix.neodatarecode.neo_byte;

/**
 * 打点数据
 */
public class ReportData {

    /**
     * 打点title
     */
    String title;


    /**
     * 打点内容
     */
    String content;

    /**
     * 打点code
     */
    int code;

    String send;

    String token;

    String reportUrl;

    /**
     * Plain holder for one tracking record: title, content and code.
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取打点数据
     */
    public String getContent() {
        return content;
    }


    /**
     * 设置打点数据
     */
    public void setContent(String content) {
        this.content = content;
    }


    public void setCode(int code) {
        this.code = code;

    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public void setSend(String send) {
        this.send = send;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * The report methods below have empty bodies and do nothing with their argument.
     */
    public void reportImei(String imei) {
    }

    public void reportOaid(String oaid) {
    }

    public void reportPhoneBrand(String phoneBrand) {
    }

    public void reportOsVersion(String osVersion) {
    }

    public void reportUserAgent(String userAgent) {


    }

    public void reportVersionName(String versionName) {
    }


}
