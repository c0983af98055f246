/*
 * Runs an Android ad SDK from start to display. init checks its arguments, starts the tracking and
 * crash libraries and fills the singleton's identifiers; activate then posts device data to the
 * backend, and applyActivateResponse stores the returned token, URLs and log switches and starts
 * each listed ad network. The banner, full-screen, interstitial, reward, native-express and splash
 * loads share one path: throttle, state gates, a cached sense id or a requestSense call, and then
 * a fill method. Each fill method takes the first AdShowItem, copies its ids into the slot and
 * passes the load to a platform adapter. Loads leave adapter and slot fields plus loaded marks in
 * AdSlotCache, which the show methods require, so a show must follow a successful load. Displays
 * are counted per source and day through AdShowDao.
 */
package com.meltefen.core;

import app.adshow.db.AdShowDao;
import app.adshow.model.AdShowItem;
import app.device.util.ActionThrottle;
import app.device.util.CrashHandler;
import app.device.util.DeviceInfo;
import app.device.util.Logger;
import app.device.util.MetaData;
import app.device.util.Prefs;
import app.net.request.ResponseHolder;
import app.meltefen.adapter.AdSlotCache;
import app.meltefen.adapter.MelteFenAdapter;
import app.meltefen.adapter.TopOnSdkHelper;
import app.telemetry.info.ReportInfo;
import app.telemetry.task.ActivateTask;
import app.telemetry.task.SenseTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.fentalix.neodatarecode.NeoRecode;
import com.meltefen.ad.module.ErrorCode;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.ActivateListener;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;
import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.model.response.NeoSdkList;
import com.meltefen.model.response.SenseResponse;
import com.reyun.tracking.sdk.Tracking;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance or peekInstance. Most state lives in instance fields, but
 * the context, the activation flags and the reward-video loading flag are static and shared by all
 * callers.
 */
public class AdManager {

    private static final String TAG = "ROC_TOPON";

    /**
     * Created once under the lock by getInstance. init treats a non-null value as already
     * initialized and returns early.
     */
    private static AdManager instance;
    public static Context appContext;
    private static final Lock lock = new ReentrantLock();
    /**
     * Set when the singleton is created, so load methods that check it learn only that the
     * instance exists; configReady is what tells them activation has finished.
     */
    private static boolean initialized = false;
    /**
     * True after a successful activation response has been applied. Any failed activation,
     * including a reactivation after token expiry, sets it back to false, and each load then tries
     * to reactivate instead of loading.
     */
    public static boolean configReady = false;
    /**
     * Raised when activate sends its request and lowered in both of its callbacks. While it is
     * true, loads fail with an "initializing" message instead of starting another activation.
     */
    public static boolean initializing = false;
    /**
     * Static, unlike the other loading flags. It is raised only once fillRewardVideo finds a
     * source, and it is lowered by every outcome of the adapter load or the sense request.
     */
    public static boolean rewardVideoLoading = false;
    public String deviceId, appId;
    private String appKey;
    public String androidId; // androidid
    /**
     * Cached activation token. getToken falls back to the value saved in Prefs when this field is
     * empty.
     */
    public String token = "";
    /**
     * Copied from ActivateResponse.isShow. When it is false, applyActivateResponse skips starting
     * the ad networks and pruning AdShowDao records, but it still reports success to the listener.
     */
    public boolean sdkInitEnabled = false; // sdk 是否允许初始化
    /**
     * Guards loadSplashAd against overlapping loads. Every exit of the splash path after the flag
     * is raised must lower it, or later splash loads are dropped with only a warning log.
     */
    boolean splashLoading = false; // 开屏加载状态
    public boolean fullScreenVideoLoading = false; // 全屏视频加载状态
    public boolean interstitialLoading = false; // 插屏加载状态
    /**
     * Raised just before showInterstitialAd hands off to the adapter and lowered in each of that
     * call's callbacks. loadInterstitialAd refuses to start while it is set.
     */
    public boolean interstitialShowing = false; // 插屏是否已经显示

    /**
     * Networks listed in the latest activation response, started in list order.
     */
    private List<NeoSdkList> sdkList;
    public ResponseHolder<ActivateResponse> responseHolder; // 激活返回数据
    /**
     * Receives activation results. startInit overwrites it on every call, so a reactivation that a
     * load starts with null leaves no listener attached.
     */
    private InitializeListener initListener;
    /**
     * Each adapter and slot pair holds the result of the latest load of its ad type; the show
     * methods read these pairs instead of taking a slot from the caller.
     */
    MelteFenAdapter rewardVideoAd;
    MelteFenSlot rewardVideoSlot;
    MelteFenAdapter interstitialAd;
    MelteFenSlot interstitialSlot;
    MelteFenAdapter fullScreenVideoAd;
    MelteFenSlot fullScreenVideoSlot;

    MelteFenAdapter nativeExpressAd;
    MelteFenSlot nativeExpressSlot;
    /**
     * Limits how many activations can be pending: startInit goes ahead only while this is 0 or 1,
     * and each activation callback resets it to 1.
     */
    int activateCount;

    /**
     * Keeps the context in the static appContext, which Prefs, the activation request, the sense
     * requests and the adapter loads use afterwards.
     */
    private AdManager(Context context) {
        appContext = context;
    }

    /**
     * Creates the singleton on the first call while holding the shared lock and sets initialized.
     * Later calls ignore their context argument and return the same instance.
     */
    public static AdManager getInstance(final Context context) {
        try {
            lock.lock();
            if (!initialized) {
                instance = new AdManager(context); // 首次调用时创建实例
                initialized = true;
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Entry point for the host app. The already-initialized test comes before the argument checks,
     * so a repeated call returns quietly even with bad arguments, and in that case the listener
     * gets no callback.
     */
    public static void init(Context context, String appId, String appKey, InitializeListener listener) {
        // Any earlier getInstance call, including one made directly by the host app, creates
        // instance, and this method then returns without activating.
        if (instance != null) {
            if (listener != null) {
                Logger.infoAlways(TAG, "");
            }
            return;
        }
        // A missing context or an empty id or key fails with code -1 before any library is
        // started.
        if (context == null || (TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey))) {
            if (listener != null) {
                Logger.infoAlways(TAG, "");
                listener.onFailure(-1, "参数不能为空");
            }
            return;
        }
        Logger.infoAlways(TAG, "------------------------------------ SDK_VERSION: 3.2.3 ------------------------------------");

        Logger.infoAlways(TAG, "开始激活SDK，appId：" + appId);

        // 热云
        Tracking.initWithKeyAndChannelId((Application) context.getApplicationContext(), MetaData.getLegacyTrackingKey(context), MetaData.getChannelId(context));
        // Both libraries take their keys and channel from manifest metadata read through MetaData.
        NeoRecode.initializeSdk(context, MetaData.getTrackingId(context), MetaData.getTrackingKey(context));

        // 异常收集
        CrashHandler.getInstance().init(context, appId);

        // The singleton is created here, so from this point on every further init call takes the
        // early return above.
        AdManager manager = AdManager.getInstance(context);
        manager.androidId = Settings.Secure.getString( // 获取android id
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        manager.appId = appId;
        manager.appKey = appKey;
        // Read from the tracking library, which was initialized a few lines above.
        manager.deviceId = Tracking.getDeviceId(); // 热云id
        Logger.infoAlways(TAG, "热云DeviceId:" + manager.deviceId);
        // Continues through startInit, which records the listener, applies the manifest debug flag
        // and sends the activation request.
        manager.startInit(appId, appKey, listener);
    }

    /**
     * Records the listener before the count check, so even a call that the count blocks replaces
     * the listener the host app passed to init.
     */
    private void startInit(String appId, String appKey, InitializeListener listener) {
        instance.initListener = listener;
        // Trace: init takes the count from 0 to 1; a successful callback resets it to 1; a token
        // expiry then takes it to 2 and activates; another startInit before that callback sees 2
        // and returns without activating.
        if (activateCount > 1) return;
        activateCount++;
        // statusOn starts from the manifest debug flag; applyActivateResponse can later raise it
        // to 1.
        SdkConfig.statusOn = MetaData.getDebugFlag(appContext);
        activate(appId, appKey);
    }

    // 加载广告时，请求广告源接口
    public void requestSense(Context context, String adSenseId, SenseListener listener) {
        // Builds the sense request body from the adsense id, the token and, when DeviceInfo
        // returns a report, the app and device JSON, then SenseTask delivers the result to the
        // listener. An empty token or sense id fails at once with -1. An exception while building
        // the body is only printed, and the listener then gets no callback.
        try {
            // getToken reloads the token from Prefs when the field is empty, so a token saved by
            // an earlier run is still sent.
            String token = getToken();
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(adSenseId)) {
                listener.onFailure(-1, "");
                return;
            }
            // 设备信息等
            ReportInfo reportInfo = DeviceInfo.buildInfo(context, appId, appKey);
            JSONObject json = new JSONObject();
            json.put("adsenseid", adSenseId);
            json.put("token", token);
            // When DeviceInfo returns null, the request carries only adsenseid and token.
            if (reportInfo != null) {
                json.put("applicationInformation", reportInfo.appInfo.toJson());
                json.put("deviceInformation", reportInfo.deviceInfo.toJson());
            }

            new SenseTask(json, listener, context).requestSense();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 执行完activate后的处理
    protected void applyActivateResponse(ActivateResponse response) {
        // 保存接口地址、报告地址
        Prefs prefs = Prefs.getInstance(appContext);
        // Applies a successful activation in order: it stores the URLs, marks the configuration
        // ready, saves the token, sets the log switches, starts the networks if allowed and
        // finally notifies initListener. configReady becomes true before any network is started.
        prefs.putString("interfaceUrl", response.getInterfaceUrl());
        prefs.putString("reportUrl", response.getReportUrl());
        // 设置激活成功
        configReady = true;

        token = response.getToken();
        // Persisting the token lets getToken recover it whenever the field is empty.
        Prefs.getInstance(appContext).putString("token", token);

        // statusEnabled always takes the server value, but statusOn changes only when that value
        // is 1. With manifest flag 0 and logShow 1, statusOn becomes 1; with manifest flag 1 and
        // logShow 0, statusOn stays 1.
        int logOn = response.getLogShow();
        SdkConfig.statusEnabled = logOn;
        if (logOn == 1) {
            SdkConfig.statusOn = logOn;
        }

        // 激活返回 sdk是否允许初始化
        instance.sdkInitEnabled = response.isShow(); // 默认false
        // 初始化各平台sdk
        if (sdkInitEnabled) {
            sdkList = response.getSdkList();
            if (sdkList != null) {
                // Each listed network is started with its own platform id, init id and init key,
                // in the order the response lists them.
                for (int i = 0; i < sdkList.size(); i++) {
                    int platformId = sdkList.get(i).getAdSdkId();
                    String initId = sdkList.get(i).getSdkInitId();
                    String initKey = sdkList.get(i).getSdkInitKey();
                    TopOnSdkHelper.initSdk(appContext, platformId, initId, initKey);
                }
            }
            try {
                // Passes the response's sameDay value to the display-count DAO. A failure here is
                // printed and does not stop the success callback below.
                new AdShowDao(appContext).deleteBySameDay(response.getSameDay());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 激活的回调

        if (initListener != null) {
            // Runs while initializing is still true, because the activate callback lowers that
            // flag only after this method returns.
            initListener.onInitializeSuccess();
        }
    }

    // 激活接口调用
    protected void activate(String appId, String appKey) {
        // Empty ids only log and return, which leaves initializing unchanged and gives the
        // listener no callback.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.infoAlways(TAG, "");
            return;
        }
        // Set before the request is built, so loads that arrive in the meantime report that
        // initialization is in progress rather than starting another activation.
        initializing = true;

        // 收集设备信息并包含在报告中
        JSONObject json = new JSONObject();
        // fillInfo adds the device and app details to the empty json and returns the request body.
        JSONObject requestParam = ReportInfo.fillInfo(appContext, json, appId, appKey); // 设备信息等

        ActivateTask activateTask = new ActivateTask(requestParam, new ActivateListener() {
            @Override
            public void onActivateSuccess(ActivateResponse response) {
                Logger.infoAlways(TAG, "");
                // The response is applied before the flags are reset, so configReady is already
                // true by the time initializing drops.
                applyActivateResponse(response); // 保存信息
                initializing = false;
                activateCount = 1; // as after init, one re-activation may start again
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // A failed activation clears configReady, so even an SDK that was ready before
                // stops serving loads until a later activation succeeds.
                configReady = false;
                initializing = false;
                activateCount = 1;
                Logger.error(TAG, "" + code + "  errorMessage: " + errorMessage);
                if (initListener != null) initListener.onFailure(code, errorMessage);
            }
        }, appContext);
        activateTask.activate(); // 向后台发送激活请求
    }

    // 加载横幅广告
    public void loadBannerAd(final Activity activity, final MelteFenSlot slot, final NeoBannerAdListener listener) {
        // A throttled call returns without touching the listener, so a caller cannot count on one
        // callback per request. After the throttle, the checks run in order: null arguments, the
        // initialized flag, then configuration readiness.
        if (!ActionThrottle.getInstance().canLoadBanner(1000)) {
            Logger.infoAlways(TAG, "");
            return;
        }
        Logger.infoAlways(TAG, "--------start loading BannerAd----------");

        // A null listener means the failure is not reported at all.
        if (activity == null || slot == null || listener == null) {
            if (listener != null) listener.onBannerError("参数不能为空");
            return;
        }

        if (!initialized) {
            listener.onBannerError("SDK未完成初始化");
            return;
        }
        // When the SDK is not ready and no activation is running, a new activation starts and this
        // load fails at once; the caller has to load again after activation completes.
        if (!configReady) {
            if (initializing) {
                listener.onBannerError("SDK初始化中，请在初始化完成后调取广告。");
            } else {
                AdManager.instance.startInit(appId, appKey, null); // 激活
                listener.onBannerError("");
            }
            return;
        }

        String mSenseId = slot.getSenseId();
        // A sense id already known to AdSlotCache skips the network request.
        if (AdSlotCache.hasSenseId(mSenseId)) {
            fillBanner(activity, slot, listener);
        } else {
            // 加载广告时，请求广告源接口
            instance.requestSense(appContext, mSenseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {

                    // Only a return code of 200 counts as success. Every other code, including
                    // TOKEN_OVERDUE (which first starts a reactivation), goes through this
                    // listener's own onFailure, so each failure takes the same path.
                    if (response.getRetCode() == 200) {
                        Logger.info(TAG, "BannerAd 广告源获取成功。");
                        fillBanner(activity, slot, listener);
                    } else {
                        int code;
                        String msg = "";
                        if (response.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            // 重新激活
                            startInit(AdManager.this.appId, AdManager.this.appKey, null);
                            code = ErrorCode.TOKEN_OVERDUE;
                        } else {
                            code = response.getRetCode();
                        }
                        this.onFailure(code, msg);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Logger.error(TAG, "" + errorMessage);
                    // The banner listener gets an empty message; the server message appears only
                    // in the log.
                    listener.onBannerError("");
                }
            });
        }
    }

    /**
     * Takes the first AdShowItem for the sense id as the source to try, copies its ids into the
     * slot so the adapter and the display counter see them, and lets the platform adapter both
     * load and display the banner.
     */
    private void fillBanner(Activity activity, MelteFenSlot slot, NeoBannerAdListener listener) {
        List<AdShowItem> showItems = AdSlotCache.getAdsForSlot(slot.getSenseId());
        // With no items left, the failed-source record is cleared before the error is reported.
        if (showItems.size() == 0) {
            AdSlotCache.clearFailedSourceIds();
            listener.onBannerError("");
            return;
        }

        if (showItems.size() <= 0) return;

        // Only index 0 is used, so the order in which AdSlotCache returns items decides which
        // source is tried.
        final String sourceId = showItems.get(0).getSourceId();
        final String sameDay = showItems.get(0).getSameDay();
        int adSdkId = showItems.get(0).getAdSdkId();
        String coreId = showItems.get(0).getCoreId();
        String groupId = showItems.get(0).getGroupId();
        slot.setAdSdkId(adSdkId);
        slot.setCoreId(coreId);
        slot.setSourceId(sourceId);
        slot.setGroupId(groupId);
        slot.setSameDay(sameDay);
        // 按平台创建适配器
        MelteFenAdapter adapter = TopOnSdkHelper.createAdapter(TopOnSdkHelper.getNetworkClassName(adSdkId));
        if (adapter != null) {
            // The banner listener goes to the adapter directly, while this AdShowListener only
            // keeps the bookkeeping: a display bumps the counter and clears the failed-source
            // record, and a failure adds sourceId to it.
            adapter.loadBannerAd(activity, slot, listener, new AdShowListener() {
                @Override
                public void onAdShowSuccess() {
                    incrementCounter(appContext, sourceId, sameDay);
                    AdSlotCache.clearFailedSourceIds();
                }

                @Override
                public void onClose() {
                    AdSlotCache.clearFailedSourceIds();
                }

                @Override
                public void onFailure(String msg) {
                    AdSlotCache.addFailedSourceId(sourceId);
                }
            });
        } else {
            listener.onBannerError("");
        }
    }


    // 加载全屏视频广告
    public void loadFullScreenVideoAd(final Activity activity, final MelteFenSlot mSlot, final NeoLoadFullScreenVideoAdListener listener) {
        // Uses the same throttle, initialized and configReady gates as the banner path, then hands
        // the request to requestFullScreenVideo.
        if (!ActionThrottle.getInstance().canLoadFullScreenVideo(1000)) {
            Logger.infoAlways(TAG, "");
            return;
        }
        Logger.infoAlways(TAG, "--------start loading FullScreenVideoAd----------");

        if (!initialized) {
            listener.onFullScreenVideoError("SDK未完成初始化");
            return;
        }
        if (!configReady) {
            if (initializing) {
                listener.onFullScreenVideoError("SDK初始化中，请在初始化完成后调取广告。");
            } else {
                AdManager.instance.startInit(appId, appKey, null); // 激活
                listener.onFullScreenVideoError("");
            }
            return;
        }

        requestFullScreenVideo(activity, mSlot, listener);
    }

    private void requestFullScreenVideo(final Activity fullActivity, final MelteFenSlot fullSlot, final NeoLoadFullScreenVideoAdListener fullListener) {
        // The ready check comes first, so an ad that is already loaded is reported as loaded with
        // an empty message instead of being fetched again. isFullScreenVideoReady also clears the
        // loaded mark whenever it answers false.
        if (isFullScreenVideoReady()) {
            fullListener.onFullScreenVideoLoaded("");
            fullScreenVideoLoading = false;
            return;
        }
        if (fullScreenVideoLoading) {
            fullListener.onFullScreenVideoError("全屏视频广告正在加载中");
            return;
        }
        // Raised before the sense request, so a second call during the round trip is rejected;
        // each failure path below lowers it again.
        fullScreenVideoLoading = true; // 全屏加载中，避免重复调用
        // 1、先保存slot，2、请求广告源
        AdSlotCache.putFullScreenSlot(fullSlot);
        String mSenseId = fullSlot.getSenseId();
        if (AdSlotCache.hasSenseId(mSenseId)) {
            fillFullScreenVideo(fullActivity, fullSlot, fullListener);
        } else {

            // 加载广告时，请求广告源接口
            instance.requestSense(appContext, mSenseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {

                    if (response.getRetCode() == 200) {
                        Logger.info(TAG, "FullScreenVideoAd 广告源获取成功。");
                        fillFullScreenVideo(fullActivity, fullSlot, fullListener);
                    } else {
                        int code;
                        String msg = "";
                        if (response.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            // 重新激活
                            startInit(AdManager.this.appId, AdManager.this.appKey, null);
                            code = ErrorCode.TOKEN_OVERDUE;
                        } else {
                            code = response.getRetCode();
                        }
                        this.onFailure(code, msg);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Logger.error(TAG, "" + errorMessage);
                    // Lowering the flag here lets the next load start after a sense or token
                    // failure.
                    fullScreenVideoLoading = false;
                    fullListener.onFullScreenVideoError("" + errorMessage);
                }
            });
        }
    }

    private void fillFullScreenVideo(Activity activity, MelteFenSlot slot, NeoLoadFullScreenVideoAdListener listener) {

        // Picks the first source for the sense id, stores the adapter and slot in the full-screen
        // fields for showFullScreenVideoAd, and starts the adapter load.
        List<AdShowItem> showItems = AdSlotCache.getAdsForSlot(slot.getSenseId());

        // An empty list reports the error, and the size check below then skips loading, so the
        // method ends without an explicit return.
        if (showItems.size() == 0) {
            fullScreenVideoLoading = false;
            Logger.error(TAG, "全屏视频加载无可用广告源 size = 0");
            listener.onFullScreenVideoError("全屏视频无可用广告源");
        }

        if (showItems.size() > 0) {
            fullScreenVideoLoading = true; // 加载中
            final String sourceId = showItems.get(0).getSourceId();
            final String sameDay = showItems.get(0).getSameDay();

            int adSdkId = showItems.get(0).getAdSdkId();
            String coreId = showItems.get(0).getCoreId();
            String groupId = showItems.get(0).getGroupId();

            slot.setAdSdkId(adSdkId);
            slot.setCoreId(coreId);
            slot.setSourceId(sourceId);
            slot.setGroupId(groupId);
            slot.setSameDay(sameDay);

            // 按平台创建适配器
            MelteFenAdapter adapter = TopOnSdkHelper.createAdapter(TopOnSdkHelper.getNetworkClassName(adSdkId));
            // The fields are set before the null check, so a null adapter also clears
            // fullScreenVideoAd, and isFullScreenVideoReady then answers false.
            fullScreenVideoAd = adapter;
            fullScreenVideoSlot = slot;
            if (adapter == null) {
                fullScreenVideoLoading = false;
                AdSlotCache.addFailedSourceId(sourceId);
                Logger.error(TAG, "全屏视频 adInterf 不存在");
                listener.onFullScreenVideoError("全屏视频无可用广告源");
            } else {
                adapter.loadFullScreenVideoAd(activity, slot, new AdVideoLoadListener() {
                    @Override
                    public void onAdLoadCached() {
                        fullScreenVideoLoading = false;
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        // showFullScreenVideoAd requires this loaded mark, through
                        // isFullScreenVideoReady.
                        AdSlotCache.addFullScreenVideoLoaded(1);
                        fullScreenVideoLoading = false;
                        listener.onFullScreenVideoLoaded("全屏广告加载成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        AdSlotCache.clearFullScreenVideoLoaded();
                        fullScreenVideoLoading = false;
                        listener.onFullScreenVideoError(msg);
                    }
                });
            }
        }
    }


    // 加载插屏广告
    public void loadInterstitialAd(final Activity activity, final MelteFenSlot ntSlot, final NeoLoadInterstitialAdListener interstitialListener) {
        // Besides the shared gates, a load is refused while another is running or while an
        // interstitial is on screen. An ad that is already marked loaded is reported as loaded
        // without a new request.
        if (!ActionThrottle.getInstance().canLoadInterstitial(1000)) {
            Logger.infoAlways(TAG, "");
            return;
        }
        Logger.infoAlways(TAG, "--------start loading InterstitialAd----------");

        if (activity == null || ntSlot == null || interstitialListener == null) {
            if (interstitialListener != null) interstitialListener.onInterstitialError("参数不能为空");
            return;
        }

        if (!initialized) {
            interstitialListener.onInterstitialError("SDK未完成初始化");
            return;
        }
        if (!configReady) {
            if (initializing) {
                interstitialListener.onInterstitialError("SDK初始化中，请在初始化完成后调取广告。");
            } else {
                AdManager.instance.startInit(appId, appKey, null); // 激活
                interstitialListener.onInterstitialError("");
            }
            return;
        }

        if (interstitialLoading) {
            interstitialListener.onInterstitialError("插屏广告正在加载中");
            return;
        }
        if (interstitialShowing) {
            interstitialListener.onInterstitialError("请在广告关闭后调用本方法");
            return;
        }
        if (AdSlotCache.hasInterstitialLoaded()) {
            interstitialListener.onInterstitialLoaded("插屏广告已加载");
            return;
        }

        // 1、先保存slot，2、请求广告源
        AdSlotCache.putInterstitialSlot(ntSlot);
        String mSenseId = ntSlot.getSenseId();
        if (AdSlotCache.hasSenseId(mSenseId)) {
            fillInterstitial(activity, ntSlot, interstitialListener);
        } else {
            // 加载广告时，请求广告源接口
            instance.requestSense(appContext, mSenseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {

                    if (response.getRetCode() == 200) {
                        Logger.info(TAG, "InterstitialAd 广告源获取成功。");
                        fillInterstitial(activity, ntSlot, interstitialListener);
                    } else {
                        int code;
                        String msg = "";
                        if (response.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            // 重新激活
                            startInit(AdManager.this.appId, AdManager.this.appKey, null);
                            code = ErrorCode.TOKEN_OVERDUE;
                        } else {
                            code = response.getRetCode();
                        }
                        this.onFailure(code, msg);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Lowered when the sense request fails; the flag itself is raised only inside
                    // fillInterstitial, once a source is found.
                    interstitialLoading = false; // 加载完成
                    Logger.error(TAG, "" + msg);
                    interstitialListener.onInterstitialError("" + msg);
                }
            });
        }

    }

    /**
     * Uses the first source for the sense id. The adapter and slot go into the interstitial fields
     * only when the adapter exists, and a successful load sets the mark that showInterstitialAd
     * checks.
     */
    private void fillInterstitial(Activity activity, MelteFenSlot ntSlot, NeoLoadInterstitialAdListener interstitialListener) {
        // 1 查询数据，广告源信息
        List<AdShowItem> showItems = AdSlotCache.getAdsForSlot(ntSlot.getSenseId());

        if (showItems.size() == 0) {
            interstitialLoading = false; // 加载完成
            Logger.error(TAG, "插屏加载无可用广告源");
            interstitialListener.onInterstitialError("插屏无可用广告源");
        }

        if (showItems.size() > 0) {
            interstitialLoading = true; // 正在加载中
            final String sourceId = showItems.get(0).getSourceId();
            final String sameDay = showItems.get(0).getSameDay();

            int adSdkId = showItems.get(0).getAdSdkId();
            String coreId = showItems.get(0).getCoreId();
            String groupId = showItems.get(0).getGroupId();

            ntSlot.setAdSdkId(adSdkId);
            ntSlot.setCoreId(coreId);
            ntSlot.setSourceId(sourceId);
            ntSlot.setGroupId(groupId);
            ntSlot.setSameDay(sameDay);

            // 按平台创建适配器
            MelteFenAdapter adapter = TopOnSdkHelper.createAdapter(TopOnSdkHelper.getNetworkClassName(adSdkId));
            if (adapter == null) {
                interstitialLoading = false; // 加载完成
                Logger.error(TAG, "");
                interstitialListener.onInterstitialError("插屏无可用广告源");
            } else {
                // Stored only for a non-null adapter, so a failed creation keeps the previous
                // pair.
                interstitialAd = adapter;
                interstitialSlot = ntSlot;
                adapter.loadInterstitialAd(activity, ntSlot, new AdLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        interstitialLoading = false; // 已加载完成
                        AdSlotCache.addInterstitialLoaded(1);
                        interstitialListener.onInterstitialLoaded("插屏广告加载成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        interstitialLoading = false; // 已加载完成
                        AdSlotCache.clearInterstitialLoaded();
                        interstitialListener.onInterstitialError("" + msg);
                    }
                });
            }
        }
    }


    /**
     * Passes the same throttle, initialized and configReady gates as the full-screen path, then
     * hands the request to requestRewardVideo.
     */
    public void loadRewardVideoAd(final Activity activity, final MelteFenSlot mSlot, final NeoLoadRewardVideoAdListener rewardVideoAdListener) {
        if (!ActionThrottle.getInstance().canLoadRewardVideo(1000)) {
            Logger.infoAlways(TAG, "");
            return;
        }

        Logger.infoAlways(TAG, "----------start loading RewardVideoAd----------");

        if (!initialized) {
            rewardVideoAdListener.onRewardVideoError("SDK未完成初始化");
            return;
        }

        if (!configReady) {
            if (initializing) {
                rewardVideoAdListener.onRewardVideoError("SDK初始化中，请在初始化完成后调取广告。");
            } else {
                AdManager.instance.startInit(appId, appKey, null); // 激活
                rewardVideoAdListener.onRewardVideoError("");
            }
            return;
        }

        requestRewardVideo(activity, mSlot, rewardVideoAdListener);
    }

    private void requestRewardVideo(final Activity activity, final MelteFenSlot rSlot, final NeoLoadRewardVideoAdListener listener) {
        // The order differs from the full-screen path: the loading check comes before the ready
        // check, and the loading flag is raised later, in fillRewardVideo, rather than here.
        if (rewardVideoLoading) {
            listener.onRewardVideoError("激励视频广告正在加载中");
            return;
        }

        if (isRewardVideoReady()) {
            listener.onRewardVideoLoaded("");
            return;
        }
        // 1、先保存slot，2、请求广告源
        AdSlotCache.putRewardSlot(rSlot);
        String mSenseId = rSlot.getSenseId();
        if (AdSlotCache.hasSenseId(mSenseId)) {

            fillRewardVideo(activity, rSlot, listener);

        } else {

            // 加载广告时，请求广告源接口
            instance.requestSense(appContext, mSenseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {

                    if (response.getRetCode() == 200) {
                        Logger.info(TAG, "RewardVideoAd 广告源获取成功。");
                        fillRewardVideo(activity, rSlot, listener);
                    } else {
                        int code;
                        String msg = "";
                        if (response.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            // 重新激活
                            startInit(AdManager.this.appId, AdManager.this.appKey, null);
                            code = ErrorCode.TOKEN_OVERDUE;
                        } else {
                            code = response.getRetCode();
                        }
                        this.onFailure(code, msg);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Logger.error(TAG, "" + errorMessage);
                    rewardVideoLoading = false;

                    listener.onRewardVideoError("" + errorMessage);
                    // Besides failing the load, this reactivates when no token is stored or the
                    // code is TOKEN_OVERDUE. A TOKEN_OVERDUE sense response therefore calls
                    // startInit twice: the first call takes activateCount from 1 to 2 and
                    // activates, the second sees 2 and returns.
                    if (TextUtils.isEmpty(getToken()) || code == ErrorCode.TOKEN_OVERDUE) {
                        // 激活
                        startInit(AdManager.this.appId, AdManager.this.appKey, null);
                    }
                }
            });
        }
    }


    /**
     * Fails with an explicit return on a null or empty list. Otherwise it loads the first source
     * through its adapter, keeping the slot and adapter for showRewardVideoAd only when the
     * adapter exists.
     */
    private void fillRewardVideo(final Activity activity, MelteFenSlot rSlot, final NeoLoadRewardVideoAdListener listener) {

        // 1 查询数据
        List<AdShowItem> showItems = AdSlotCache.getAdsForSlot(rSlot.getSenseId());

        if (showItems == null || showItems.size() == 0) {
            rewardVideoLoading = false;
            Logger.error(TAG, "激励视频加载无可用广告源");
            listener.onRewardVideoError("激励视频无可用广告源");
            return;
        }


        if (showItems.size() > 0) {
            rewardVideoLoading = true;

            final String sourceId = showItems.get(0).getSourceId();
            final String sameDay = showItems.get(0).getSameDay();

            int adSdkId = showItems.get(0).getAdSdkId();
            String coreId = showItems.get(0).getCoreId();
            String groupId = showItems.get(0).getGroupId();

            rSlot.setAdSdkId(adSdkId);
            rSlot.setCoreId(coreId);
            rSlot.setSourceId(sourceId);
            rSlot.setGroupId(groupId);
            rSlot.setSameDay(sameDay);

            // 按平台创建适配器
            MelteFenAdapter adapter = TopOnSdkHelper.createAdapter(TopOnSdkHelper.getNetworkClassName(adSdkId));

            if (adapter == null) {
                rewardVideoLoading = false;
                AdSlotCache.addFailedSourceId(sourceId);
                Logger.error(TAG, "");
                listener.onRewardVideoError("激励视频无可用广告源");
            } else {
                rewardVideoSlot = rSlot;
                rewardVideoAd = adapter;

                adapter.loadRewardVideoAd(activity, rSlot, new AdVideoLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        // Lowers the flag with no callback and no loaded mark, so
                        // isRewardVideoReady stays false until onAdLoadCached runs.
                        rewardVideoLoading = false;
                        // 激励视频加载成功的回调放在onAdLoadCached()
                    }

                    @Override
                    public void onFailure(String msg) {
                        AdSlotCache.clearRewardVideoLoaded();
                        rewardVideoLoading = false;
                        listener.onRewardVideoError("" + msg);
                    }

                    @Override
                    public void onAdLoadCached() {
                        // Only here is the reward loaded mark set and the app told that the load
                        // succeeded.
                        AdSlotCache.addRewardVideoLoaded(1);
                        rewardVideoLoading = false;
                        listener.onRewardVideoLoaded("");
                    }
                });
            }

        }
    }

    /**
     * Follows the banner path with no loading flag. A successful load only sets the native-express
     * loaded mark that showNativeExpressAd requires, while load events reach the app through the
     * listener handed to the adapter.
     */
    public void loadNativeExpressAd(final Activity thisAdvActivity, final MelteFenSlot ntSlot, final NeoNativeExpressAdListener listener) {
        if (!ActionThrottle.getInstance().canLoadNativeExpress(1000)) {
            Logger.infoAlways(TAG, "NativeExpressAd 重复点击");
            return;
        }
        Logger.infoAlways(TAG, "--------start loading NativeExpressAd----------");

        if (thisAdvActivity == null || ntSlot == null || listener == null) {
            if (listener != null) listener.onLoadError("参数不能为空");
            return;
        }

        if (!initialized) {
            listener.onLoadError("SDK未完成初始化");
            return;
        }
        if (!configReady) {
            if (initializing) {
                listener.onLoadError("SDK初始化中，请在初始化完成后调取广告。");
            } else {
                AdManager.instance.startInit(appId, appKey, null); // 激活
                listener.onLoadError("");
            }
            return;
        }

        String mSenseId = ntSlot.getSenseId();
        if (AdSlotCache.hasSenseId(mSenseId)) {

            fillNativeExpress(thisAdvActivity, ntSlot, listener);

        } else {
            // 加载广告时，请求广告源接口
            instance.requestSense(appContext, mSenseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {

                    if (response.getRetCode() == 200) {
                        Logger.info(TAG, "NativeExpressAd 广告源获取成功。");
                        fillNativeExpress(thisAdvActivity, ntSlot, listener);
                    } else {
                        int code;
                        String msg = "";
                        if (response.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            // 重新激活
                            startInit(AdManager.this.appId, AdManager.this.appKey, null);
                            code = ErrorCode.TOKEN_OVERDUE;
                        } else {
                            code = response.getRetCode();
                        }
                        this.onFailure(code, msg);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Logger.error(TAG, "" + errorMessage);
                    if (listener != null) {
                        listener.onLoadError("");
                    }

                }
            });
        }
    }

    private void fillNativeExpress(final Activity thisAdvActivity, final MelteFenSlot ntSlot, final NeoNativeExpressAdListener listener) {

        // 1 查询数据
        List<AdShowItem> showItems = AdSlotCache.getAdsForSlot(ntSlot.getSenseId());

        // An empty list clears the failed-source record and reports; the size check below then
        // ends the method.
        if (showItems.size() == 0) {
            Logger.error(TAG, "原生模板广告，无可用广告源");
            AdSlotCache.clearFailedSourceIds();
            if (listener != null) {
                listener.onLoadError("原生模板广告，无可用广告源");
            }
        }

        if (showItems.size() > 0) {

            final String sourceId = showItems.get(0).getSourceId();
            final String sameDay = showItems.get(0).getSameDay();

            int adSdkId = showItems.get(0).getAdSdkId();
            String coreId = showItems.get(0).getCoreId();
            String groupId = showItems.get(0).getGroupId();

            ntSlot.setAdSdkId(adSdkId);
            ntSlot.setCoreId(coreId);
            ntSlot.setSourceId(sourceId);
            ntSlot.setGroupId(groupId);
            ntSlot.setSameDay(sameDay);

            // 按平台创建适配器
            MelteFenAdapter adapter = TopOnSdkHelper.createAdapter(TopOnSdkHelper.getNetworkClassName(adSdkId));
            // Stored even when the adapter is null. showNativeExpressAd reaches them only after
            // the loaded mark is set, and only a non-null adapter's success sets it.
            nativeExpressAd = adapter;
            nativeExpressSlot = ntSlot;

            if (adapter == null) {
                listener.onLoadError("加载原生模板广告 adInterf 不存在");
            } else {
                adapter.loadNativeExpressAd(thisAdvActivity, ntSlot, listener, new AdLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        AdSlotCache.addNativeExpressLoaded(1);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed load clears both the failed-source record and the loaded mark,
                        // whereas a failed banner display adds its source to that record.
                        AdSlotCache.clearFailedSourceIds();
                        AdSlotCache.clearNativeExpressLoaded();
                    }
                });

            }

        }
    }
    // 加载原生广告
    public void loadNativeAd(final Activity activity, final MelteFenSlot ttSlot, final NeoNativeAdListener listener) {
    }


    /**
     * A load that is already in progress is dropped with only a warning log. splashLoading is
     * raised before the sense lookup and lowered on every failure and on display or close.
     */
    public void loadSplashAd(final Activity thisAdvActivity, final MelteFenSlot ttSlot, final NeoSplashAdListener listener) {
        if (!ActionThrottle.getInstance().canLoadSplash(1000)) {
            Logger.infoAlways(TAG, "");
            return;
        }
        Logger.infoAlways(TAG, "--------start loading splashAd----------");

        if (thisAdvActivity == null || ttSlot == null || listener == null) {
            if (listener != null) listener.onSplashError("参数不能为空");
            return;
        }

        if (!initialized) {
            listener.onSplashError("SDK未完成初始化");
            return;
        }
        if (!configReady) {
            if (initializing) {
                listener.onSplashError("SDK初始化中，请在初始化完成后调取广告。");
            } else {
                AdManager.instance.startInit(appId, appKey, null); // 激活
                listener.onSplashError("");
            }
            return;
        }

        if (splashLoading) { // 加载中，避免重复提交
            Logger.warn(TAG, "开屏广告正在加载中。");
            return;
        }
        splashLoading = true;

        String mSenseId = ttSlot.getSenseId();
        if (AdSlotCache.hasSenseId(mSenseId)) {
            fillSplash(thisAdvActivity, ttSlot, listener);
        } else {
            // 加载广告时，请求广告源接口
            instance.requestSense(appContext, mSenseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {

                    if (response.getRetCode() == 200) {
                        Logger.info(TAG, "SplashAd 广告源获取成功。");
                        fillSplash(thisAdvActivity, ttSlot, listener);
                    } else {
                        int code;
                        String msg = "";
                        if (response.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            // 重新激活
                            startInit(AdManager.this.appId, AdManager.this.appKey, null);
                            code = ErrorCode.TOKEN_OVERDUE;
                        } else {
                            code = response.getRetCode();
                        }
                        this.onFailure(code, msg);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Logger.error(TAG, "" + errorMessage);
                    splashLoading = false;
                    if (listener != null) {
                        listener.onSplashError("");
                    }
                }
            });
        }

    }

    /**
     * Loads and shows in a single adapter call. Display counting and the failed-source bookkeeping
     * work as on the banner path, and each adapter callback also lowers splashLoading.
     */
    private void fillSplash(final Activity thisAdvActivity, MelteFenSlot ttSlot, final NeoSplashAdListener listener) {
        // 1 查询数据
        List<AdShowItem> showItems = AdSlotCache.getAdsForSlot(ttSlot.getSenseId());

        if (showItems.size() == 0) {
            Logger.error(TAG, "无可用广告源");
            AdSlotCache.clearFailedSourceIds();
            splashLoading = false;
            if (listener != null) {
                listener.onSplashError("无可用广告源");
            }
        }

        if (showItems.size() > 0) {

            final String sourceId = showItems.get(0).getSourceId();
            final String sameDay = showItems.get(0).getSameDay();

            int adSdkId = showItems.get(0).getAdSdkId();
            String coreId = showItems.get(0).getCoreId();
            String groupId = showItems.get(0).getGroupId();

            ttSlot.setAdSdkId(adSdkId);
            ttSlot.setCoreId(coreId);
            ttSlot.setSourceId(sourceId);
            ttSlot.setGroupId(groupId);
            ttSlot.setSameDay(sameDay);

            // 按平台创建适配器
            MelteFenAdapter adapter = TopOnSdkHelper.createAdapter(TopOnSdkHelper.getNetworkClassName(adSdkId));
            // A null adapter reports an empty error and lowers splashLoading, so a later splash
            // load can still run.
            if (adapter == null) {
                listener.onSplashError("");
                Logger.error(TAG, "");
                splashLoading = false;
                return;
            }

            adapter.loadSplashAd(thisAdvActivity, ttSlot, listener, new AdShowListener() {
                @Override
                public void onAdShowSuccess() {
                    splashLoading = false;
                    incrementCounter(appContext, sourceId, sameDay);
                    AdSlotCache.clearFailedSourceIds();
                }

                @Override
                public void onClose() {
                    splashLoading = false;
                    AdSlotCache.clearFailedSourceIds();
                }

                @Override
                public void onFailure(String msg) {
                    splashLoading = false;
                    AdSlotCache.addFailedSourceId(sourceId);
                }
            });

        }
    }

    /**
     * Requires an earlier successful loadNativeExpressAd: the loaded mark guards the use of
     * nativeExpressSlot and nativeExpressAd below.
     */
    public void showNativeExpressAd(final Activity thisAdvActivity, final MelteFenSlot mSlot, final NeoShowNativeExpressListener mListener) {
        if (!ActionThrottle.getInstance().canShowNativeExpress(1000)) {
            Logger.infoAlways(TAG, "showNativeExpressAd 重复点击");
            return;
        }
        Logger.infoAlways(TAG, "--------start showing NativeExpressAd----------");

        if (thisAdvActivity == null || mSlot == null || mListener == null) {
            if (mListener != null) mListener.onShowError("参数不能为空");
            return;
        }

        if (!initialized) {
            mListener.onShowError("SDK未完成初始化");
            return;
        }

        if (!AdSlotCache.hasNativeExpressLoaded()) {
            mListener.onShowError("");
            return;
        }

        // The caller's slot is overwritten with the loaded slot's ids, senseId included, so the
        // counter in the callbacks uses the source that was actually loaded.
        mSlot.setAdSdkId(nativeExpressSlot.getAdSdkId());
        mSlot.setCoreId(nativeExpressSlot.getCoreId());
        mSlot.setSourceId(nativeExpressSlot.getSourceId());
        mSlot.setGroupId(nativeExpressSlot.getGroupId());
        mSlot.setSameDay(nativeExpressSlot.getSameDay());
        mSlot.setSenseId(nativeExpressSlot.getSenseId());

        nativeExpressAd.showNativeExpressAd(thisAdvActivity, mSlot, mListener, new AdShowListener() {
            @Override
            public void onAdShowSuccess() {
                incrementCounter(appContext, mSlot.getSourceId(), mSlot.getSameDay());
                AdSlotCache.clearFailedSourceIds();
                // Display, close and failure all clear the loaded mark, so each load allows one
                // show.
                AdSlotCache.clearNativeExpressLoaded();

            }

            @Override
            public void onClose() {
                AdSlotCache.clearFailedSourceIds();

                AdSlotCache.clearNativeExpressLoaded();
            }

            @Override
            public void onFailure(String msg) {
                AdSlotCache.clearNativeExpressLoaded();
                AdSlotCache.addFailedSourceId(nativeExpressSlot.getSourceId());
            }
        });

    }


    // 显示全屏视频广告
    public void showFullScreenVideoAd(final Activity thisAdvActivity, final NeoShowFullScreenVideoAdListener listener) {
        // Takes no slot from the caller; it uses fullScreenVideoSlot and fullScreenVideoAd from
        // the latest load. isFullScreenVideoReady also checks the initialized and configReady
        // flags.
        if (!ActionThrottle.getInstance().canShowFullScreenVideo(1000)) {
            Logger.infoAlways(TAG, "showFullScreenVideoAd 重复点击");
            return;
        }
        Logger.infoAlways(TAG, "--------start showing FullScreenVideoAd----------");

        if (fullScreenVideoLoading) {
            listener.onFullScreenVideoVideoError("全屏视频广告正在加载中");
            return;
        }

        if (!isFullScreenVideoReady()) {
            listener.onFullScreenVideoVideoError("");
            return;
        }

        // Every outcome clears the loaded mark, so a new load is needed before the next show.
        // Failures add the source to the failed record, and a display counts it and clears that
        // record.
        fullScreenVideoAd.showFullScreenVideoAd(thisAdvActivity, fullScreenVideoSlot, listener, new AdVideoShowListener() {

            @Override
            public void onAdShowFailure(String msg) {
                AdSlotCache.clearFullScreenVideoLoaded();
                AdSlotCache.addFailedSourceId(fullScreenVideoSlot.getSourceId());
            }

            @Override
            public void onAdShowSuccess() {
                incrementCounter(thisAdvActivity, fullScreenVideoSlot.getSourceId(), fullScreenVideoSlot.getSameDay());
                AdSlotCache.clearFullScreenVideoLoaded();
                AdSlotCache.clearFailedSourceIds();
            }

            @Override
            public void onFailure(String msg) {
                AdSlotCache.clearFullScreenVideoLoaded();
                AdSlotCache.addFailedSourceId(fullScreenVideoSlot.getSourceId());
            }
        });
    }

    // 显示插屏广告
    public void showInterstitialAd(final Activity activity, final NeoShowInterstitialAdListener listener) {
        // Refuses to show while a load is running, while one is already on screen, or when nothing
        // is marked loaded; the same adapter and slot fields filled by fillInterstitial are used.
        if (!ActionThrottle.getInstance().canShowInterstitial(1000)) {
            Logger.infoAlways(TAG, "showInterstitialAd 重复点击");
            return;
        }
        Logger.infoAlways(TAG, "--------start showing InterstitialAd----------");
        if (interstitialLoading) {
            listener.onAdShowError("插屏广告正在加载中");
            return;
        }
        if (interstitialShowing) {
            listener.onAdShowError("插屏广告正在显示中");
            return;
        }
        if (!AdSlotCache.hasInterstitialLoaded()) {
            listener.onAdShowError("");
            return;
        }

        if (interstitialAd != null && interstitialSlot != null) {
            // Raised before the adapter call and lowered in each callback. onFailure leaves the
            // loaded mark set, while a display or a close clears it.
            interstitialShowing = true;
            interstitialAd.showInterstitialAd(activity, interstitialSlot, listener, new AdShowListener() {
                @Override
                public void onAdShowSuccess() {
                    interstitialShowing = false;
                    incrementCounter(activity, interstitialSlot.getSourceId(), interstitialSlot.getSameDay());
                    AdSlotCache.clearInterstitialLoaded();
                    AdSlotCache.clearFailedSourceIds();
                }

                @Override
                public void onFailure(String msg) {
                    AdSlotCache.addFailedSourceId(interstitialSlot.getSourceId());
                    interstitialShowing = false;
                }

                @Override
                public void onClose() {
                    interstitialShowing = false;
                    AdSlotCache.clearInterstitialLoaded();
                    AdSlotCache.clearFailedSourceIds();
                }

            });
        } else {
            listener.onAdShowError("");
        }
    }

    // 显示激励视频
    public void showRewardVideoAd(final Activity activity, final NeoShowRewardVideoAdListener mShowRewardVideoAdListener) {
        // Mirrors showFullScreenVideoAd with the reward fields. isRewardVideoReady both checks
        // readiness and, when the answer is false, clears the loaded mark.
        if (!ActionThrottle.getInstance().canShowRewardVideo(1000)) {
            Logger.infoAlways(TAG, "showRewardVideoAd 重复点击");
            return;
        }

        Logger.infoAlways(TAG, "--------start showing RewardVideoAd----------");

        if (rewardVideoLoading) {
            mShowRewardVideoAdListener.onVideoError("激励视频广告正在加载中");
            return;
        }

        if (!isRewardVideoReady()) {
            mShowRewardVideoAdListener.onVideoError("");
            return;
        }

        rewardVideoAd.showRewardVideoAd(activity, rewardVideoSlot, mShowRewardVideoAdListener, new AdVideoShowListener() {

            @Override
            public void onAdShowFailure(String msg) {
                AdSlotCache.clearRewardVideoLoaded();
                AdSlotCache.addFailedSourceId(rewardVideoSlot.getSourceId());
            }

            @Override
            public void onAdShowSuccess() {
                // The display is counted under the source and day of the slot stored by the latest
                // reward load.
                incrementCounter(activity, rewardVideoSlot.getSourceId(), rewardVideoSlot.getSameDay());
                AdSlotCache.clearRewardVideoLoaded();
                AdSlotCache.clearFailedSourceIds();
            }

            @Override
            public void onFailure(String msg) {
                AdSlotCache.clearRewardVideoLoaded();
                AdSlotCache.addFailedSourceId(rewardVideoSlot.getSourceId());
            }
        });
    }

    /**
     * Detaches the InitializeListener so later activation results are not delivered to it; the
     * next startInit stores a new one.
     */
    public synchronized void clearInitListener(Activity thisAdvActivity) {
        initListener = null;
    }

    /**
     * Returns the singleton without creating it; a null instance is logged as an error and
     * returned as is.
     */
    public static AdManager peekInstance() {
        try {
            lock.lock();
            if (instance == null) {
                Logger.error(TAG, "instance==null 请在初始化后调用广告");
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    // 判断广告是否加载成功
    public boolean isFullScreenVideoReady() {
        // Asks the adapter only when the SDK is initialized and configured, the loaded mark is set
        // and both fields are present. A false answer clears the mark as a side effect: if the
        // mark is set but the adapter reports not ready, this returns false and the next load
        // starts afresh instead of reporting loaded.
        boolean isReady = false;
        if (initialized && configReady && AdSlotCache.hasFullScreenVideoLoaded() && fullScreenVideoSlot != null && fullScreenVideoAd != null) {
            isReady = fullScreenVideoAd.isFullScreenVideoReady();
        }
        if (!isReady) { // 清除缓存
            AdSlotCache.clearFullScreenVideoLoaded();
        }
        return isReady;
    }

    /**
     * The same rule with the reward-video fields and mark; the mark is cleared whenever the result
     * is false.
     */
    public boolean isRewardVideoReady() {
        boolean isReady = false;
        if (initialized && configReady && AdSlotCache.hasRewardVideoLoaded() && rewardVideoSlot != null && rewardVideoAd != null) {
            isReady = rewardVideoAd.isRewardVideoReady();
        }
        if (!isReady) { // 清除缓存
            AdSlotCache.clearRewardVideoLoaded();
        }
        return isReady;
    }

    /**
     * Falls back to the token saved by applyActivateResponse when the field is empty, and keeps
     * the loaded value in the field.
     */
    private String getToken() {
        if (TextUtils.isEmpty(token))
            token = Prefs.getInstance(appContext).getString("token");
        return token;
    }

    /**
     * Read-then-write count per sourceId and sameDay: a stored count of 3 becomes 4. DAO
     * exceptions are printed and not passed to the caller.
     */
    private void incrementCounter(Context context, String mSourceId, String mSameDay) {
        AdShowDao showDao;
        try {
            showDao = new AdShowDao(context);
            int showCount = showDao.getTime(mSourceId, mSameDay);
            showDao.updateTime(mSourceId, mSameDay, showCount + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
