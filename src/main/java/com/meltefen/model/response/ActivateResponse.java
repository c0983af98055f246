/*
 * Holds the result of the activation request and fills itself from its JSON body. parseFrom always
 * copies the code and message. For any code other than 200 it returns null. For 200 it also copies
 * the result object's URLs, token, show flag, day marker and log switch, and turns sdkList into
 * NeoSdkList objects with fastjson. The rest of the class is plain getters and setters.
 */
package com.meltefen.model.response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激活返回
 */
public class ActivateResponse {
    /**
     * This is a boxed Integer; comparing it with the int retCode unboxes it, so the comparison is
     * by value.
     */
    private final Integer activateSuccessCode = 200; //激活成功时code，其他情况为失败
    private int retCode;    //激活结果状态码，200为成功，其他为失败
    private String retMessage;  //激活结果信息
    public String token;
    public String interfaceUrl;
    public String reportUrl;
    public List<NeoSdkList> sdkList;    //广告具体sdk集合
    public boolean show;
    public String sameDay; //同一天的标识
    /**
     * Defaults to 1, but a 200 response with a result object overwrites it, and optInt gives 0
     * when logShow is absent.
     */
    public int logShow = 1; //是否开启日志打印

    public ActivateResponse() {
    }

    /**
     * The 200 check reads this object's retCode, which the first line only sets when
     * activateResponse is this same instance.
     */
    public ActivateResponse parseFrom(JSONObject jsonObject, ActivateResponse activateResponse) {
        activateResponse.setRetCode(jsonObject.optInt("code"));
        activateResponse.setRetMessage(jsonObject.optString("message"));
        if (getRetCode() == activateSuccessCode) {
            JSONObject result = jsonObject.optJSONObject("result");
            // A 200 response without a result object is returned with only the code and message
            // set, not as null.
            if (result == null) {
                return activateResponse;
            }
            activateResponse.setInterfaceUrl(result.optString("interfaceUrl"));
            activateResponse.setReportUrl(result.optString("reportUrl"));
            activateResponse.setToken(result.optString("token"));
            activateResponse.setShow(result.optBoolean("show"));
            activateResponse.setSameDay(result.optString("sameday"));
            activateResponse.setLogShow(result.optInt("logShow"));
            JSONArray sdkLists = result.optJSONArray("sdkList");
            // When sdkList is missing, the field stays null rather than becoming an empty list.
            if (sdkLists != null){
                activateResponse.setSdkList(com.alibaba.fastjson.JSONArray.parseArray(sdkLists.toString(), NeoSdkList.class));
            }
        } else {
            return null;
        }
        return activateResponse;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setLogShow(int logShow) {
        this.logShow = logShow;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public void setSdkList(List<NeoSdkList> sdkList) {
        this.sdkList = sdkList;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getLogShow() {
        return logShow;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getSameDay() {
        return sameDay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<NeoSdkList> getSdkList() {
        return sdkList;
    }

    public boolean isShow() {
        return show;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "ActivateResponse{" +
                "ActivateSuc=" + activateSuccessCode +
                ", retCode=" + retCode +
                ", retMessage='" + retMessage + '\'' +
                ", token='" + token + '\'' +
                ", interfaceUrl='" + interfaceUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", sdkList=" + sdkList +
                ", show=" + show +
                ", sameDay='" + sameDay + '\'' +
                ", logShow=" + logShow +
                '}';
    }
}
