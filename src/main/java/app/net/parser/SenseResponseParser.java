/*
 * Parses a JSON string into a SenseResponse and leaves the field mapping to
 * SenseResponse.parseFrom.
 */
package app.net.parser;

import app.net.request.ResponseParser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.meltefen.model.response.SenseResponse;

public class SenseResponseParser implements ResponseParser<SenseResponse> {
    @Override
    public SenseResponse parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            SenseResponse senseResponse = new SenseResponse();
            // The value parseFrom returns replaces the new instance and is returned as it is.
            senseResponse = senseResponse.parseFrom(jsonObject, senseResponse);
            return senseResponse;
        } catch (JSONException e) {
            Log.e("SAMPLETEST", e.toString());
            e.printStackTrace();
            // Malformed JSON is logged and turned into null.
            return null;
        }
    }
}
