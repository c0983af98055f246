/*
 * Parses the reply to a tracking-point upload into ReportData, copying the code (default -1) and
 * the message. Malformed JSON is logged, and the object is returned with whatever had been set.
 */
package com.fentalix.neodatarecode.parser;

import com.fentalix.neodatarecode.neo_byte.ReportData;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryingPointParser implements ResponseParser<ReportData> {
    @Override
    public ReportData parse(String json) {

        ReportData data = new ReportData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.setCode(jsonObject.optInt("code", -1));
            data.setContent(jsonObject.optString("message", ""));
            // On 200 both fields are read again with success defaults. A 200 reply with no
            // "message" therefore ends with the default success text instead of "".
            if (data.getCode() == 200) {
                data.setCode(jsonObject.optInt("code", 200));
                data.setContent(jsonObject.optString("message", "埋点上报成功"));
            }
        } catch (JSONException e) {
            TrackingLog.error("初始化解析失败：" + e.getMessage());
        }
        return data;
    }
}
