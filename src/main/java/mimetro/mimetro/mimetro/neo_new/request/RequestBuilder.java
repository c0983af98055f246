/*
 * Builds the JSON bodies for the activation and ad requests. Both get a filled RequestBuilder from
 * AdSessionManager.buildRequest, then wrap its app and device details as "applicationInformation"
 * and "deviceInformation". The ad request also adds the slot id, the slot type, the current
 * orientation and the token.
 */
package mimetro.mimetro.mimetro.neo_new.request;

import android.content.Context;

import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import app.ads.sdk.util.AdSessionManager;
import neosdk.core.internal.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数构建
 */
public class RequestBuilder {

    /**
     * Filled by AdSessionManager.buildRequest before toJson is called.
     */
    public AppInformation appInfo = new AppInformation();
    /**
     * Device half of the request, serialized under "deviceInformation".
     */
    public DeviceInfo deviceInfo = new DeviceInfo();

    public static JSONObject createRequest(Context context,String appId,String appKey,int adsenseStyle){
        JSONObject jsonObject = new JSONObject();
        // adsenseStyle (the orientation) is passed as a string, for example 2 becomes "2".
        RequestBuilder requestBuilder = AdSessionManager.buildRequest(context,appId,appKey,""+adsenseStyle);
        // If no builder comes back, the empty object is returned rather than null.
        if(requestBuilder!=null) {
            try {
                jsonObject.put("applicationInformation", requestBuilder.appInfo.toJson());
                jsonObject.put("deviceInformation", requestBuilder.deviceInfo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
    /**
     * 广告信息获取参数集合
     * @return JSON 名称，与数据
     */
    public static JSONObject createAdRequest(Context context,String adsensePositionId,int adSenseType,String token,String appId,String appKey) {
        JSONObject jsonObject = new JSONObject();
        // There is no null check here; any exception while building, including one from a null
        // builder, is caught below and null is returned.
        RequestBuilder requestBuilder = AdSessionManager.buildRequest(context,appId,appKey,"");
        try {
            JSONObject applicationJson = requestBuilder.appInfo.toJson();
            JSONArray ja = new JSONArray();
            // The single slot id is sent wrapped in a one-element array.
            ja.put(adsensePositionId);
            applicationJson.put("adsensePositionId", ja);
            // Replaces the "adsenseStyle" written by appInfo (built from "") with the current
            // orientation as text.
            applicationJson.put("adsenseStyle", MobiAdSdkInside.orientation+"");
            applicationJson.put("adAenseType",adSenseType+"");
            jsonObject.put("applicationInformation", applicationJson);
            jsonObject.put("deviceInformation", requestBuilder.deviceInfo.toJson());
            jsonObject.put("token",token);
        } catch (Exception e) {
            Logger.log("创建参数异常："+e.getMessage());
            return null;
        }
        return jsonObject;
    }

}
