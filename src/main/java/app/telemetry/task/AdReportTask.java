/*
 * Builds one ad-event report from an ad slot plus SDK-wide identifiers held on AdManager, and
 * posts it as JSON. The constructor copies every value at creation time, so later changes to the
 * slot or to AdManager do not reach an existing task. report picks the URL, serialises through
 * toJson and sends through a ResponseHolder. ReportCallback only logs the outcome and, on success,
 * sets failCount back to 0. With a null slot the constructor returns at once, leaving every field
 * at its default.
 */
package app.telemetry.task;

import app.net.request.ResponseCallback;
import app.net.request.ResponseHolder;
import app.net.parser.ResultResponseParser;
import app.device.util.DeviceInfo;
import app.device.util.Logger;
import app.device.util.MetaData;
import app.device.util.Prefs;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.AdManager;
import com.meltefen.core.SdkConfig;
import com.meltefen.model.response.ReportTaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportTask
{
    // 安卓Id
    private String androidId;
    // 平台appId
    private String appId;
    // 广告位id
    private String groupId;
    // 手机识别码
    private String imei;
    // 包id
    private String packageId;
    // sdk版本号
    private String sdkVersion;
    // 广告源appid
    private String sourceId;
    // app token
    private String token;
    // 广告源适配类对应的id
    private int adSdkId = 0;
    // 广告位Id
    private String senseId = "";
    // eventId
    private int eventId = 0;
    // ecpm
    private Double ecpm;

    /**
     * The only write shown is the reset to 0 in ReportCallback.onSuccess.
     */
    private int failCount; // 请求失败次数

    private Context context;

    /**
     * 上报打包
     */
    public AdReportTask(MelteFenSlot adSlot, int eventId)
    {
        // An early return leaves adSdkId 0, senseId "", eventId 0, and every other field null,
        // context included.
        if (adSlot == null)
        {
            return;
        }

        context = AdManager.peekInstance().appContext;
        // The deviceId cached on AdManager is preferred. The IMEI is read through
        // DeviceInfo.getImei only when that cached value is null or empty.
        String imei = AdManager.peekInstance().deviceId;
        if (imei == null || imei.length() <= 0)
        {
            imei = DeviceInfo.getImei(context);
        }
        setImei(imei);

        // The start of a report is logged only when SdkConfig.statusEnabled equals 1.
        if (SdkConfig.statusEnabled == 1)
        {
            Logger.info("ROC_TOPON", "   开始上报：eventId=" + eventId + "sdkID=" + adSlot.getAdSdkId() + " SourceId=" + adSlot.getSourceId());
        }

        setAdSdkId(adSlot.getAdSdkId());
        setSenseId(adSlot.getSenseId());
        setAndroidId(AdManager.peekInstance().androidId);
        setAppId(AdManager.peekInstance().appId);
        setGroupId(adSlot.getGroupId());
        setPackageId(MetaData.getPacketId(context));
        // The version is a fixed literal, not taken from the slot or from AdManager.
        // ExceptionReportTask sends the same literal.
        setSdkVersion("3.2.3");
        setSourceId(adSlot.getSourceId());
        setToken(AdManager.peekInstance().token);
        setEventId(eventId);
        setEcpm(adSlot.getEcpm());
    }

    /**
     * Keys follow these exact spellings ("adsdkId", "adsenseid", "groupid", "sourceid"), not the
     * field names.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("adsdkId", this.getAdSdkId());
            jsonObject.put("adsenseid", this.getSenseId());
            jsonObject.put("androidId", this.getAndroidId());
            jsonObject.put("appid", this.getAppId());
            jsonObject.put("eventId", this.getEventId());
            jsonObject.put("groupid", this.getGroupId());
            jsonObject.put("imei", this.getImei());
            jsonObject.put("packageid", this.getPackageId());
            jsonObject.put("sdkVersion", this.getSdkVersion());
            jsonObject.put("sourceid", this.getSourceId());
            jsonObject.put("token", this.getToken());
            // ecpm is a boxed Double joined with "", so it is sent as a string. For example, 1.5
            // becomes "1.5", and an unset value becomes the text "null".
            jsonObject.put("ecpm", this.getEcpm() + "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setAdSdkId(int adSdkId)
    {
        this.adSdkId = adSdkId;
    }

    public void setEcpm(Double ecpm)
    {
        this.ecpm = ecpm;
    }

    public void setSenseId(String senseId)
    {
        this.senseId = senseId;
    }

    public int getAdSdkId()
    {
        return adSdkId;
    }

    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }

    public void setAndroidId(String androidId)
    {
        this.androidId = androidId;
    }

    public String getSenseId()
    {
        return senseId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getAndroidId()
    {
        return androidId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public Double getEcpm()
    {
        return ecpm;
    }

    public int getEventId()
    {
        return eventId;
    }

    public void setSdkVersion(String sdkVersion)
    {
        this.sdkVersion = sdkVersion;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setSourceId(String sourceId)
    {
        this.sourceId = sourceId;
    }

    public String getImei()
    {
        return imei;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public String getToken()
    {
        return token;
    }

    public void report()
    {
        String reportUrl = Prefs.getInstance(context).getString("reportUrl", "");
        String reqUrl = "";
        // A saved "reportUrl" base overrides SdkConfig.reportUrl, with "/api/report" appended. An
        // empty or missing preference uses the built-in URL.
        if (TextUtils.isEmpty(reportUrl))
        {
            reqUrl = SdkConfig.reportUrl;
        }
        else
        {
            reqUrl = reportUrl + "/api/report";
        }
        JSONObject postData = toJson();
        // Each call builds a fresh ReportCallback. Because it is an inner class, it updates
        // failCount on this task.
        ResponseHolder<ReportTaskResponse> responseHolder = new ResponseHolder<>(context,
                new ResultResponseParser(),
                new ReportCallback());
        responseHolder.execute(reqUrl, postData.toString());
    }

    private class ReportCallback implements ResponseCallback<ReportTaskResponse>
    {

        public ReportCallback()
        {
        }

        @Override
        public void onSuccess(ReportTaskResponse reportTaskResponse)
        {
            Logger.warnLevelE("", "AdReportTask 上报成功，object: " + reportTaskResponse.toString());
            failCount = 0;
        }

        @Override
        public void onFailure(int code, String msg)
        {
            Logger.warnLevelE("ROC_TOPON", "AdReportTask 上报失败:" + msg);
        }
    }
}
