/*
 * Pairs an AppInfo with a DeviceInfo and merges both into a caller's JSON request body. The
 * constructor creates both parts empty, so neither public field starts out null.
 */
package app.telemetry.info;


import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo
{
    public AppInfo appInfo;
    public DeviceInfo deviceInfo;

    public ReportInfo()
    {
        appInfo = new AppInfo();
        deviceInfo = new DeviceInfo();
    }

    public static JSONObject fillInfo(Context context, JSONObject jsonObject, String appId, String appKey)
    {
        // This is the util-package DeviceInfo, not the info-package class of the same simple name.
        // If it returns null, the caller's object comes back unchanged, with neither section
        // added.
        ReportInfo reportInfo = app.device.util.DeviceInfo.buildInfo(context ,appId, appKey);
        if (reportInfo != null)
        {
            try
            {
                jsonObject.put("applicationInformation", reportInfo.appInfo.toJson());
                jsonObject.put("deviceInformation", reportInfo.deviceInfo.toJson());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
