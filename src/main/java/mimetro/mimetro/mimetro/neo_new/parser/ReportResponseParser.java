/*
 * Reads the report reply's code and message into a ReportTaskResponse. It returns that object only
 * when the code equals ReportTaskResponse.SUCCESS_CODE (200); any other code, or JSON that cannot
 * be parsed, gives null.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报响应解析
 */
public class ReportResponseParser implements ResponseParser<ReportTaskResponse> {
    @Override
    public ReportTaskResponse parse(String response) {
        ReportTaskResponse reportTaskResp = null;
        try {
            reportTaskResp = new ReportTaskResponse();
            JSONObject resultJson = new JSONObject(response);
            // optInt with no fallback yields 0 when "code" is missing, which then fails the
            // success check.
            reportTaskResp.setRetCode(resultJson.optInt("code"));
            reportTaskResp.setRetMsg(resultJson.optString("message"));
            if (reportTaskResp.getRetCode() != ReportTaskResponse.SUCCESS_CODE) {
                reportTaskResp = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportTaskResp = null;
        }
        return reportTaskResp;
    }
}
