/*
 * Sends the init request. activate picks the endpoint, logs the URL and body, and posts
 * requestData as a string through a ResponseHolder, which passes the parsed ActivateResponse to an
 * ActivateCallback wrapping the listener. The constructor only stores its three arguments. The
 * holder is also stored on the AdManager instance, so it stays reachable after activate returns.
 */
package app.telemetry.task;

import app.net.request.ResponseHolder;
import app.net.listener.ActivateCallback;
import app.net.parser.ActivateResponseParser;
import app.device.util.Logger;
import app.device.util.Prefs;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.core.AdManager;
import com.meltefen.core.SdkConfig;
import com.meltefen.listener.ActivateListener;
import com.meltefen.model.response.ActivateResponse;

import org.json.JSONObject;

public class ActivateTask
{
    private JSONObject requestData;
    private ActivateListener listener;
    private Context context;

    /**
     * 初始化场景
     */
    public ActivateTask(JSONObject requestData, ActivateListener activateListener, Context context)
    {
        this.requestData = requestData;
        this.listener = activateListener;
        this.context = context;
    }

    public void activate()
    {
        // 请求URL
        String interfaceUrl = Prefs.getInstance(context).getString("interfaceUrl", "");
        String reqUrl = "";
        // A saved "interfaceUrl" preference overrides SdkConfig.initUrl. An empty or missing value
        // falls back to the built-in URL; otherwise "/api/init" is appended to the saved base.
        if (TextUtils.isEmpty(interfaceUrl))
        {
            reqUrl = SdkConfig.initUrl;
        }
        else
        {
            reqUrl = interfaceUrl + "/api/init";
        }
        Logger.infoAlways("ROC_TOPON", "url:" + reqUrl);
        Logger.infoAlways("ROC_TOPON", "postData:" + requestData.toString());

        ResponseHolder<ActivateResponse> responseHolder = new ResponseHolder<>(context,
                new ActivateResponseParser(),
                new ActivateCallback(listener));
        // Stored before execute, so AdManager holds this holder while the request is in flight.
        AdManager.peekInstance().responseHolder = responseHolder;
        responseHolder.execute(reqUrl, requestData.toString());
    }
}
