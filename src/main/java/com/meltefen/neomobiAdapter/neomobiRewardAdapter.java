/*
 * Bridges the Mobi reward-video SDK into the mediation framework's custom reward-video adapter
 * contract. Loading runs in two stages. loadCustomNetworkAd checks the unitId, appid and appkey
 * from the server extras and starts SDK initialisation. Only the activation callback, posted to
 * the UI thread, calls loadRewardAd to fetch the video. Load results go to mLoadListener, and show
 * later plays the video and forwards each playback callback to mImpressionListener. The fields
 * keep the configuration from the last load call and loadRewardAd reads them, so it must run only
 * after loadCustomNetworkAd has filled them.
 */
package com.meltefen.neomobiAdapter;

import app.device.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;

import java.util.Map;

public class neomobiRewardAdapter extends CustomRewardVideoAdapter {
    /**
     * Set from the load context and then replaced by the activity passed to show; the activation
     * callback and loadRewardAd both read it.
     */
    Activity activity;
    /**
     * Empty defaults make a missing appid or appkey extra fail the emptiness check in
     * loadCustomNetworkAd.
     */
    String appid = "";
    String appkey = "";
    /**
     * Starts null, so a first call without a unitId extra fails the emptiness check.
     */
    String unitId;
    /**
     * Starts vertical and persists across loads unless an orientation extra overrides it.
     */
    int orientation = AdConfig.VERTICAL;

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

    @Override
    public boolean isAdReady() {
        // Readiness comes from the SDK's static state, not from anything this adapter stores, so
        // unitId plays no part in it.
        return MobiAdSDK.isRewardVideoAdReady();
    }

    @Override
    public void loadCustomNetworkAd(Context con, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        Logger.infoAlways("neomobiAdapterTag","loadCustomNetworkAd");
        // A null or non-Activity context leaves activity null and is reported as a load error.
        activity = con instanceof Activity ? (Activity) con : null;
        if (activity == null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
            }
            return;
        }
        // Each key is optional; when it is absent the field keeps its value from an earlier call,
        // and a value that is not a String throws at the cast.
        if(serverExtra.containsKey("unitId")){
            unitId=(String) serverExtra.get("unitId");
        }
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi unitId is empty.");
            }
            return;
        }
        if(serverExtra.containsKey("appid")){
            appid = (String) serverExtra.get("appid");
        }
        if(serverExtra.containsKey("appkey")){
            appkey = (String) serverExtra.get("appkey");
        }
        // Checked after unitId, so extras missing both unitId and appid report only the unitId
        // error.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi appid or appkey is empty.");
            }
            return;
        }
        if(serverExtra.containsKey("orientation")) {
            // Only the string "1" selects vertical; any other value, such as "0" or "2", selects
            // landscape.
            if("1".equals( (String) serverExtra.get("orientation")))
                orientation = AdConfig.VERTICAL;
            else
                orientation = AdConfig.LANDSCAPE;
        }
        // Initialisation completes asynchronously: the load listener hears nothing until one of
        // these callbacks fires, and the ad request waits for onActivate.
        MobiAdSDK.initSDK(activity,appid,appkey,orientation,new ActivateCallBack() {
            @Override
            public void onActivate() {
                if (activity != null) {
                    // Posting to the activity's UI thread keeps the ad request on the main thread
                    // whatever thread the SDK calls back on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadRewardAd();
                        }
                    });
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                Logger.infoAlways("neomobiAdapterTag","neomobi初始化失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + msg);
                }
            }
        });
    }

    /**
     * Requests a reward video using unitId as the slot's sense id and the stored activity, so both
     * must already be set. Success reports only onAdCacheLoaded to the framework, and failure
     * passes the SDK's error text with an empty error code.
     */
    public void loadRewardAd() {
        MobiAdSlot adSlot = new MobiAdSlot.Builder()
                .setSenseId(unitId)
                .build();

        MobiAdSDK.loadRewardVideoAd(activity, adSlot, new MobiLoadRewardVideoAdListener() {
            @Override
            public void onRewardVideoLoaded(String info) {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频广告加载成功:" + info);
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
            @Override
            public void onRewardVideoError(String error) {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频广告加载失败:" + error);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", error);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Later uses of the field now point at the screen showing the ad rather than the one used
        // to load it.
        this.activity = activity;
        Logger.infoAlways("neomobiAdapterTag","neomobi show()");
        // Each SDK playback callback maps to one impression-listener call: show to play start,
        // close to closed, reward to onReward, completion to play end, error to play failed with
        // an empty code, and click to clicked.
        MobiAdSDK.showRewardVideoAd(activity, new MobiShowRewardVideoAdListener() {
            @Override
            public void onRewardVideoShow() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频显示");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }
            @Override
            public void onRewardVideoClose() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频关闭");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }
            @Override
            public void onReward() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频获取激励");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }
            @Override
            public void onVideoComplete() {
                Logger.infoAlways("neomobiAdapter","neomobi 激励视频播放完成");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }
            @Override
            public void onVideoError(String error) {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频播放失败:" + error);
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("", error);
                }
            }
            @Override
            public void onRewardVideoClick() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 激励视频点击");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }
        });
    }
}
