package app.net.parser;

import app.device.util.Logger;
import app.net.request.ResponseParser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.meltefen.model.response.ActivateResponse;

/**
 * Parses an activation response body into an ActivateResponse.
 */
public class ActivateResponseParser implements ResponseParser<ActivateResponse> {

    @Override
    public ActivateResponse parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ActivateResponse activateResponse = new ActivateResponse();
            // parseFrom fills the given instance from the JSON object; its return value is what
            // gets used, null for a refusal.
            activateResponse = activateResponse.parseFrom(jsonObject, activateResponse);
            Logger.info("ROC_TOPON", "activateResponse:" + activateResponse);
            return activateResponse;
        } catch (JSONException e) {
            Log.e("ROC_TOPON", e.toString());
            e.printStackTrace();
            // Malformed JSON yields null instead of an exception, so callers need a null check.
            return null;
        }
    }
}
