/*
 * Maps network flags to adapter class names, creates adapters by reflection, and initializes the
 * TopOn SDK through ATSDK when the flag is 8, recording the result in the static initialized
 * field.
 */
package app.meltefen.adapter;

import app.device.util.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.meltefen.core.SdkConfig;

import java.lang.reflect.Method;
import java.util.HashMap;

public class TopOnSdkHelper {
    /**
     * A lookup of an unknown flag returns null; only flag 8 is registered.
     */
    public static HashMap<Integer,String> networkClassNames=new HashMap<Integer, String>();
    public static boolean initialized;

    static {
        // 8 is the TopOn network flag
        networkClassNames.put(8,"com.meltefen.ad.instance.TopOn");
    }

    /**
     * Calls a public static no-argument getInstance() on the named class. A missing class or
     * method, an invocation failure, or a result that is not a MelteFenAdapter is caught and
     * printed, and null is returned.
     */
    public static MelteFenAdapter createAdapter(String className) {
        MelteFenAdapter adapter = null;
        try {
            @SuppressWarnings("uncheck")
            Class adapterClass = Class.forName(className);
            Method method = adapterClass.getMethod("getInstance");
            adapter = (MelteFenAdapter) method.invoke(null);
            if (adapter != null) {
                return adapter;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public static String getNetworkClassName(int adSdkFlag){
        return networkClassNames.get(adSdkFlag);
    }
    /**
     * Any flag other than 8 does nothing and leaves initialized unchanged. Only Error is caught,
     * so an exception thrown by the ATSDK calls reaches the caller.
     */
    public static void  initSdk(Context context,int sdkNetwork,String sdkInitId,String key){
        if (sdkNetwork == 8) {
            if (!TextUtils.isEmpty(sdkInitId)) {
                try {
                    // Network debug logging is on whenever SdkConfig.statusOn is non-zero.
                    ATSDK.setNetworkLogDebug((SdkConfig.statusOn!=0) ? true : false);
                    ATSDK.integrationChecking(context);
                    ATSDK.init(context, sdkInitId, key);
                    Logger.infoAlways("ROC_TOPON", "topon初始化成功 appid:" + sdkInitId+"   appKey:"+key);
                    initialized=true;
                } catch (Error err) {
                    initialized=false;
                    Logger.infoAlways("ROC_TOPON", "TOP_ON_SDK 初始化失败");
                }
            } else {
                initialized=false;
                Logger.infoAlways("ROC_TOPON", "TOP_ON_SDK 初始化失败 sdkInitId为空。");
            }
        }
    }
}
