/*
 * Builds one ad event report from an `Ad`, an event id and SDK-wide static state, then posts it to
 * the report server as JSON on a background task. The constructor copies ad and SDK fields into
 * this object. `report()` then picks the URL from the stored `reportUrl` preference, `toJson()`
 * turns the fields plus application and device info into the body, and `HttpTask` sends it. On
 * success `ReportCallback` sets `reportStatus` to 0 through `markReported`.
 * `MobiAdSdkInside.aContext` must be set before construction, because the context drives system
 * info, the package name and the preference lookup.
 */
package app.ads.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.callback.LoadNetAdListRequest;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import app.network.HttpTask;
import app.network.LoadCallback;
import mimetro.mimetro.mimetro.neo_new.parser.ReportTaskResponse;
import mimetro.mimetro.mimetro.neo_new.parser.ReportResponseParser;
import mimetro.mimetro.mimetro.neo_new.request.RequestBuilder;
import app.ads.sdk.util.PackageUtils;
import app.ads.sdk.util.AdSessionManager;
import app.ads.sdk.util.PreferenceStore;
import neosdk.core.internal.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReport {

    public String  adsenseId="";
    public String sourceId;
    public String appId;
    public String sdkVersion;
    public String packageId;
    public int         eventId=0;
    public String planId;
    public String putType;
    public String putPrice;
    public Context context;
    /**
     * Changes only when the server call succeeds; a failed or unsent report keeps -1.
     */
    public int reportStatus = -1; // not uploaded; 0 once the upload succeeded

    /**
     * With a null ad, adsenseId stays "" while sourceId, putType, putPrice and planId stay null,
     * so toJson drops those four keys, since org.json removes a key put with null.
     */
    public AdReport(Ad ad ,int eventId) {
        // The context comes from static SDK state rather than the caller; report() and toJson()
        // both depend on it.
        this.context = MobiAdSdkInside.aContext;
        setSystemInfo(AdSessionManager.getSystemInfo(context));
        if(ad!=null) {
            Logger.info("开始上报 adType:" + ad.getAdsensePosition()+" eventId:"+eventId+" id:"+ad.getId());
            setAdsenseId(ad.getId());
            setSourceId(ad.getSourceId());
            setPutType(ad.getPutType());
            setPutPrice(ad.getPutPrice());
            setPlanId(ad.getPlanId());
        }
        setAndroidId(MobiAdSdkInside.androidId);

        setAppId(MobiAdSdkInside.appId);
        setPackageId(PackageUtils.getPackageName(context));
        setSdkVersion(Constants.SDK_VERSION);

        // Without an activation there is no extra info.
        setExtraInfo(MobiAdSdkHelper.activateResponse == null ? null : MobiAdSdkHelper.activateResponse.getExtraInfo());
        setEventId(eventId);



    }

    // the value is not kept
    public void setExtraInfo(String extraInfo) {
    }

    // the value is not kept
    public void setSystemInfo(String systemInfo) {
    }



    public String getSourceId() {
        return sourceId;
    }

    public String getPutPrice() {
        return putPrice;
    }

    public String getPutType() {
        return putType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Same as report().
     */
    public void send() {
        report();
    }

    public void report() {

        // A stored base B becomes B followed by "/rocad-api/neomobi/api/report", while an empty
        // value or the literal text "null" falls back to Constants.url_report.
        String url = PreferenceStore.getInstance(context).getString("reportUrl","");
        if(TextUtils.isEmpty(url)||"null".equals(url)) {
            url = Constants.url_report;
        }else {
            url = url + "/rocad-api/neomobi/api/report";
        }

        final JSONObject data = toJson();
        // No request object is passed, so both callback methods receive a null rq.
        HttpTask<ReportTaskResponse> reportTask = new HttpTask<>(context, null,new ReportResponseParser(), new ReportCallback());
        // Two params make HttpTask send the JSON as the POST body; this returns at once and
        // reportStatus is set later on the main thread.
        reportTask.execute(url,data.toString());
    }
    /**
     * Returns status so a caller can chain it; 0 marks a successful upload.
     */
    public static int markReported(AdReport adReport, int status) {
        adReport.reportStatus = status;
        return status;
    }
    // the value is not kept
    public void setAndroidId(String androidId) {
    }

    /**
     * An inner (non-static) class, so the callback can reach the AdReport that started the upload.
     */
    public class ReportCallback implements LoadCallback<ReportTaskResponse> {

        @Override
        public void onSuccess(ReportTaskResponse response,LoadNetAdListRequest rq) {

            AdReport.markReported(AdReport.this, 0);
        }

        @Override
        public void onError(int errCode, String errMsg,LoadNetAdListRequest rq) {
            // reportStatus is left at -1 here, so a failed report stays marked as not uploaded.
            Logger.info("上报失败");
        }
    }
    public String getAdsenseId() {
        return adsenseId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPutPrice(String putPrice) {
        this.putPrice = putPrice;
    }

    public void setPutType(String putType) {
        this.putType = putType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAdsenseId(String adsenseId) {
        this.adsenseId = adsenseId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }


    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject adsenseInformation = new JSONObject();

        // May return null; then application and device information are left out and only
        // adsenseInformation is sent.
        RequestBuilder builder = AdSessionManager.buildRequest(context,MobiAdSdkInside.appId,MobiAdSdkInside.appKey,
                String.valueOf(MobiAdSdkInside.orientation));
        try {

            // These key names, including the mixed casing, form the body the report endpoint
            // reads.
            adsenseInformation.put("adsenseid", getAdsenseId());

            adsenseInformation.put("appid", getAppId());

            adsenseInformation.put("eventId", getEventId());

            adsenseInformation.put("packageid", getPackageId());
            adsenseInformation.put("sdkVersion", getSdkVersion());

            adsenseInformation.put("planId", getPlanId());

            adsenseInformation.put("putType", getPutType());

            adsenseInformation.put("putPrice", getPutPrice());

            adsenseInformation.put("sourceId", getSourceId());

            json.put("adsenseInformation",adsenseInformation);


            if(builder!=null) {
                json.put("applicationInformation", builder.appInfo.toJson());
                json.put("deviceInformation",builder.deviceInfo.toJson());
            }


        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned and
            // sent.
            e.printStackTrace();
        }
        return json;
    }





}
