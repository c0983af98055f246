/*
 * A plain holder for one report: target URL, content and code, plus send, token and report URL
 * values that are stored but have no getters here. Several setters ignore their argument, so
 * values passed to them are dropped.
 */
package com.fentalix.neodatarecode.neo_byte;

/**
 * 打点数据
 */
public class ReportData {

    /**
     * 上报接口地址
     */
    String interfaceUrl;


    /**
     * 打点内容
     */
    String content;

    /**
     * 打点code
     */
    int code;

    /**
     * Like token and reportUrl below, this is package-private and has no getter, so only
     * same-package code can read it back.
     */
    String send;

    String token;

    String reportUrl;

    /**
     * Response code; 200 means success.
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取上报接口地址
     *
     * @return 上报接口地址
     */
    public String getInterfaceUrl() {
        return interfaceUrl;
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


    /**
     * Any int is stored unchecked.
     */
    public void setCode(int code) {
        this.code = code;

    }

    /**
     * 设置上报接口地址
     */
    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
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
     * The methods below have empty bodies and do nothing with their argument.
     */
    public void setEffectiveTime(String effectiveTime) {
    }

    public void setIsDebug(String isDebug) {
    }

    public void reportPhoneBrand(String phoneBrand) {
    }

    public void setSameday(String sameday) {
    }

    public void reportUserAgent(String userAgent) {


    }

    public void reportVersionName(String versionName) {
    }


}
