/*
 * Banner adapter that plugs the MobiAdSDK banner into a mediation framework as a
 * CustomBannerAdapter. loadCustomNetworkAd reads the activity, unit id, app id, key and
 * orientation from the extras, reporting missing ones to mLoadListener, then initializes
 * MobiAdSDK; on activation it runs loadBannerAd on the UI thread. loadBannerAd loads by unit id,
 * keeps the returned MobiBannerView for getBannerView, and forwards load results to mLoadListener
 * and show, click and close events to mImpressionEventListener. The fields persist across loads,
 * so a value from an earlier call stays when a key is absent.
 */
package com.meltefen.neomobiAdapter;

import app.device.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiBannerView;

import java.util.Map;

/**
 * banner广告聚合适配器
 */
public class neomobiBannerAdapter extends CustomBannerAdapter {
    Activity activity;
    MobiBannerView mBannerView;

    String unitId = "";
    String appid = "";
    String appkey = "";
    int orientation = AdConfig.VERTICAL;

    /**
     * Both stay 0 unless localExtra supplies key_width or key_height.
     */
    int unitWidth;
    int unitHeight;

    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Only the parameter reading is inside the try. An exception here, such as a non-String
        // unitId or a non-numeric key_width, is printed, and execution still falls through to
        // initSDK with whatever was read before it.
        try {
            // A null or non-Activity context leaves activity null and is reported as a load error.
            activity = context instanceof Activity ? (Activity) context : null;
            if (activity == null || serverExtra == null) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
                }
                return;
            }

            // A missing key keeps the previous unitId, which starts empty and so fails the check
            // below on a first load.
            if (serverExtra.containsKey("unitId")) {
                unitId = (String) serverExtra.get("unitId");
            }

            if (TextUtils.isEmpty(unitId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi unitId is empty.");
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

            // Only the value "1" gives vertical; any other value that is present switches to
            // landscape, while a missing key keeps the current orientation.
            if (serverExtra.containsKey("orientation")) {
                orientation = "1".equals((String) serverExtra.get("orientation")) ? AdConfig.VERTICAL : AdConfig.LANDSCAPE;
            }

            // Using toString before parseInt accepts either an Integer or a String value; for
            // example, "320" gives 320.
            if (localExtra.containsKey("key_width")) {
                unitWidth = Integer.parseInt(localExtra.get("key_width").toString());
            }

            if (localExtra.containsKey("key_height")) {
                unitHeight = Integer.parseInt(localExtra.get("key_height").toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化广告SDK
        MobiAdSDK.initSDK(context, appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                // Posts loadBannerAd to the UI thread of the context, which is cast to Activity
                // here.
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int error_code, String msg) {
                // An init failure is both logged and passed to mLoadListener.
                Logger.infoAlways("neomobiAdapterTag", "neomobi初始化失败:" + msg);

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + msg);
                }
            }
        });

    }

    /**
     * 加载广告
     */
    public void loadBannerAd() {
        // The unit id taken from serverExtra becomes the sense id of the slot.
        MobiAdSlot adSlot = new MobiAdSlot.Builder().setSenseId(unitId).build();
        MobiAdSDK.loadBannerAd(activity, adSlot, new MobiBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi Banner广告加载成功");
                // The loaded view is cast to MobiBannerView and kept so getBannerView can return
                // it.
                mBannerView = (MobiBannerView) view;

                if (mLoadListener != null) {
                    // Reports data-loaded and then cache-loaded back to back once the view is
                    // held.
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                } else {
                    Logger.infoAlways("neomobiAdapterTag", "banner mLoadListener 为空");
                }

            }

            @Override
            public void onBannerError(String msg) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi Banner广告加载失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }

            @Override
            public void onBannerShow() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi Banner广告显示");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdShow();
                }
            }

            @Override
            public void onBannerClick() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi Banner广告点击");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClicked();
                }
            }

            @Override
            public void onBannerClose() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi Banner广告关闭");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClose();
                }
            }
        });
    }

    @Override
    public void destory() {

    }

    @Override
    public View getBannerView() {
        // Null until a banner has loaded.
        return mBannerView;
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns the last unitId read, or an empty string before any load.
        return unitId;
    }
}
