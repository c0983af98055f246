/*
 * Parses the activation reply into ReportData. The code and message come first; then, only for
 * code 200 with an object "result", seven string settings are copied. Each missing setting becomes
 * an empty string, except isdebug. A JSON error is logged, and the partly filled object is
 * returned.
 */
package com.fentalix.neodatarecode.parser;

import com.fentalix.neodatarecode.neo_byte.ReportData;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InitParser implements ResponseParser<ReportData> {
    @Override
    public ReportData parse(String json) {
        ReportData reportData = new ReportData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            reportData.setCode(jsonObject.optInt("code", -1));
            reportData.setContent(jsonObject.optString("message", ""));
            if (reportData.getCode() == 200) {
                JSONObject result = jsonObject.optJSONObject("result");
                // A 200 reply whose "result" is missing or not an object keeps only the code and
                // the message.
                if (result != null) {
                    reportData.setSameday(result.optString("sameday", ""));

                    reportData.setSend(result.optString("send", ""));

                    /**
                     * 上报token
                     */
                    reportData.setToken(result.optString("token", ""));

                    reportData.setEffectiveTime(result.optString("effectiveTime", ""));

                    reportData.setInterfaceUrl(result.optString("interfaceUrl", ""));

                    /**
                     * 上报链接
                     */
                    reportData.setReportUrl(result.optString("reportUrl", ""));

                    /**
                     * isdebug
                     */
                    reportData.setIsDebug(result.optString("isdebug", "1"));
                }
            }
        } catch (JSONException e) {
            TrackingLog.error("初始化解析失败：" + e.getMessage());
        }
        return reportData;
    }
}
