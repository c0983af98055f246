/*
 * Parses the retention-report reply into ReportData, copying the code (default -1) and the
 * message. A JSON error is logged, and the object is returned as far as it was filled.
 */
package com.fentalix.neodatarecode.parser;

import com.fentalix.neodatarecode.neo_byte.ReportData;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportParser implements ResponseParser<ReportData> {
    @Override
    public ReportData parse(String json) {

        ReportData data = new ReportData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.setCode(jsonObject.optInt("code", -1));
            data.setContent(jsonObject.optString("message", ""));
            // The second read changes the content only when "message" is absent; the default
            // success text then replaces the empty string.
            if (data.getCode() == 200) {
                data.setCode(jsonObject.optInt("code", 200));
                data.setContent(jsonObject.optString("message", "上报成功"));
            }
        } catch (JSONException e) {
            TrackingLog.error("初始化解析失败：" + e.getMessage());
        }
        return data;
    }
}
