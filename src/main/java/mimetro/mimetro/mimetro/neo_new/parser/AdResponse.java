/*
 * Holds the parsed activation reply: the status code and message, and after a 200 reply the token,
 * ad request and report addresses, debug flag and the list of ad slots with their ads. The fields
 * are public, so they can be read directly as well as through the getters.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.List;

/**
 * 广告解析Response
 */
public class AdResponse {

    /**
     * Status from the reply: 200 on success, and -1 when the reply had no code.
     */
    public int code;

    public String message;

    public String sameDay;

    public String token;

    public String interfaceUrl;

    /**
     * Kept as text; it holds "1" when the reply omitted the flag.
     */
    public String isDebug;

    public String reportUrl;

    // not sent by the server yet; AdReport reads it but keeps nothing
    public String extraInfo;

    /**
     * Stays null when the reply carried no group list, or when the reply was not a 200.
     */
    public List<AdSense> adSenseList;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSameDay() {
        return sameDay;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public String getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(String isDebug) {
        this.isDebug = isDebug;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public List<AdSense> getAdSenseList() {
        return adSenseList;
    }

    public void setAdSenseList(List<AdSense> adSenseList) {
        this.adSenseList = adSenseList;
    }

    public void setEffectiveTime(String effectiveTime) {
    }

    public void setSend(String send) {
    }
}
