/*
 * Connects an AnyThink native slot to MobiAdSDK's native express template ads. loadCustomNetworkAd
 * reads credentials and view size into fields, initializes the SDK, and on activation loads the ad
 * on the UI thread. A successful load immediately calls the SDK show with the stored width and
 * height. The rendered view arrives in onNativeExpressShow, where it is wrapped in a
 * NeomobiNativeAd and passed to mLoadListener as the cached ad. Later click and close events are
 * forwarded through that wrapper, so a load only completes once the template has rendered.
 */
package com.meltefen.neomobiAdapter;

import app.device.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;

import java.util.Map;

public class neomobiNativeAdapter extends CustomNativeAdapter {
    Activity activity;
    String unitId = "";
    String unitType = "";
    String appid = "";
    String appkey = "";
    int orientation = AdConfig.VERTICAL;
    /**
     * View size taken from the localExtra keys key_width and key_height. It stays 0 unless a load
     * sets it.
     */
    int unitWidth;
    int unitHeight;
    /**
     * Created only when the SDK reports the view as shown. Click and close callbacks that arrive
     * before that have no target and are dropped.
     */
    NeomobiNativeAd neomobiNativeAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        activity = context instanceof Activity ? (Activity) context : null;

        if (activity == null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
            }
            return;
        }

        // Any exception while reading the maps is only logged. SDK init then still runs with
        // whatever fields were set before the failure.
        try{
            if (serverExtra.containsKey("unitId")) {
                unitId = (String) serverExtra.get("unitId");
            }
            if (TextUtils.isEmpty(unitId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi unitid is empty.");
                }
                return;
            }

            if (serverExtra.containsKey("appid")) {
                appid = (String) serverExtra.get("appid");
            }
            if (serverExtra.containsKey("appkey")) {
                appkey = (String) serverExtra.get("appkey");
            }
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi appid or appkey is empty.");
                }
                return;
            }

            if (serverExtra.containsKey("orientation")) {
                String mOrientation = (String) serverExtra.get("orientation");
                orientation = "1".equals(mOrientation) ? AdConfig.VERTICAL : AdConfig.LANDSCAPE;
            }
            if (serverExtra.containsKey("unitType")) {
                // toString accepts any value type here, unlike the String casts used for the other
                // keys.
                unitType = serverExtra.get("unitType").toString();
            }
            // localExtra is not null-checked; if it is null, the exception is caught above and width and
            // height stay 0.
            if (localExtra.containsKey("key_width")) {
                // For example, a key_width of 300 or "300" both parse to 300. A non-numeric value
                // throws and is caught below, which leaves key_height unread.
                unitWidth = Integer.parseInt(localExtra.get("key_width").toString());
            }
            if (localExtra.containsKey("key_height")) {
                unitHeight = Integer.parseInt(localExtra.get("key_height").toString());
            }
        }
        catch (Exception e){
            Logger.infoAlways("neomobiAdapterTag", "neomobi:" + e.getMessage().toString());
        }

        MobiAdSDK.initSDK(activity, appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                // context was checked to be an Activity before init, so this cast succeeds.
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNativeExpressAd();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi初始化失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + msg);
                }
            }
        });
    }

    private void loadNativeExpressAd() {
        // At load time the slot carries only the unitId as its sense id; the size is given at show
        // time.
        MobiAdSlot adSlot = new MobiAdSlot.Builder()
                .setSenseId(unitId)
                .build();

        MobiAdSDK.loadNativeExpressAd(adSlot, new MobiLoadNativeExpressAdListener() {
            @Override
            public void onNativeExpressError(String error) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 原生模板广告加载失败:" + error);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", error);
                }
            }

            @Override
            public void onNativeExpressLoaded() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 原生模板广告加载成功");
                if (mLoadListener != null) {
                    // Only data-loaded is sent here. Cache-loaded waits for the rendered view in
                    // onNativeExpressShow.
                    mLoadListener.onAdDataLoaded();
                }

                // Showing right after loading renders the view that the cached ad is built from.
                showNativeExpressAd();
            }
        });
    }

    /**
     * 展示原生模板广告
     */
    private void showNativeExpressAd() {
        // The slot has a null view group and the stored size; when localExtra gave no size, both
        // dimensions are 0.
        MobiAdSlot adSlot = new MobiAdSlot.Builder()
                .setViewGroup(null)
                .setExpressViewWidth(unitWidth)
                .setExpressViewHeight(unitHeight)
                .build();

        MobiAdSDK.showNativeExpressAd(activity, adSlot, new MobiShowNativeExpressAdListener() {
            @Override
            public void onNativeExpressClick() {
                Logger.infoAlways("mobisdklog", "neomobi 原生模板广告点击");
                if (null != neomobiNativeAd) {
                    neomobiNativeAd.notifyAdClicked();
                }
            }

            @Override
            public void onNativeExpressClose() {
                Logger.infoAlways("mobisdklog", "neomobi 原生模板广告关闭");
                if (null != neomobiNativeAd) {
                    // Closing the template is reported as a dislike click on the wrapped ad.
                    neomobiNativeAd.notifyAdDislikeClick();
                }
            }

            @Override
            public void onNativeExpressShow(MobiNativeExpressView mobiNativeExpressView) {
                Logger.infoAlways("mobisdklog", "neomobi 原生模板广告显示");

                //广告view信息传递
                if (null != mLoadListener) {
                    // A new wrapper replaces any earlier one, and it is built only when a load
                    // listener exists to receive it.
                    neomobiNativeAd = new NeomobiNativeAd();
                    neomobiNativeAd.setNativeExpress(true);
                    neomobiNativeAd.setAdMediaView(mobiNativeExpressView);
                    mLoadListener.onAdCacheLoaded(neomobiNativeAd);
                }

            }

            @Override
            public void onNativeExpressShowError(String msg) {
                // onAdDataLoaded was already sent; without a rendered view the load ends in an
                // error.
                Logger.infoAlways("mobisdklog", "neomobi 原生模板广告显示异常：" + msg);
                if (null != mLoadListener) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }
        });
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }
}
