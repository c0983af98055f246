/*
 * Requests the sense data: it chooses the endpoint, posts requestData as a JSON string, and passes
 * the parsed SenseResponse to a SenseCallback built around the listener. Unlike ActivateTask, it
 * neither logs the request nor stores its ResponseHolder on AdManager.
 */
package app.telemetry.task;

import app.net.request.ResponseHolder;
import app.net.listener.SenseCallback;
import app.net.parser.SenseResponseParser;
import app.device.util.Prefs;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.core.SdkConfig;
import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.SenseResponse;

import org.json.JSONObject;

public class SenseTask
{
    private JSONObject requestData;
    private SenseListener listener;
    private Context context;

    public SenseTask(JSONObject requestData, SenseListener listener, Context context)
    {
        this.requestData = requestData;
        this.listener = listener;
        this.context = context;
    }

    public void requestSense()
    {
        String interfaceUrl = Prefs.getInstance(context).getString("interfaceUrl", "");
        String reqUrl = "";
        // Uses the same "interfaceUrl" preference as activation, appending "/api/getsense". An
        // empty value falls back to SdkConfig.senseUrl.
        if (TextUtils.isEmpty(interfaceUrl))
        {
            reqUrl = SdkConfig.senseUrl;
        }
        else
        {
            reqUrl = interfaceUrl + "/api/getsense";
        }

        // 请求sense
        ResponseHolder<SenseResponse> responseHolder = new ResponseHolder<>(context,
                new SenseResponseParser(),
                new SenseCallback(listener));
        responseHolder.execute(reqUrl, requestData.toString());
    }
}
