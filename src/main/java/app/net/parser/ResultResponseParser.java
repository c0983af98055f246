/*
 * Turns a report reply into a ReportTaskResponse, reading only its code and message fields. It
 * returns an object only for a successful code.
 */
package app.net.parser;

import app.net.request.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import com.meltefen.model.response.ReportTaskResponse;

public class ResultResponseParser implements ResponseParser<ReportTaskResponse> {
    @Override
    public ReportTaskResponse parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ReportTaskResponse resultResponse = new ReportTaskResponse();
            resultResponse.setRetCode(jsonObject.optInt("code"));
            resultResponse.setRetMsg(jsonObject.optString("message"));
            // A reply with no code field gives optInt's 0, so it counts as success only if
            // SUCCESS_CODE is 0.
            if (resultResponse.getRetCode() == ReportTaskResponse.SUCCESS_CODE) {
                return resultResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both for malformed JSON and for a code other than success, so callers cannot
        // tell them apart.
        return null;
    }
}
