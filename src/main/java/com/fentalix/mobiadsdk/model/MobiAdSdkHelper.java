/*
 * Keeps the SDK's ad state in static fields and drives it. Activation posts the app credentials to
 * the server and stores the parsed response, the returned server URLs and the ad lists for each ad
 * type, then clears old show counts and cached video. An ad request first uses the static list for
 * its type if that list still holds an ad not marked failed; otherwise it fetches from the server,
 * refills the same static lists and reads them again. The video loaders take ads off a list one by
 * one and cache each video, marking failed downloads and retrying with the next ad. Ad requests
 * and show-count updates read activateResponse, so they depend on a successful activation first.
 */
package com.fentalix.mobiadsdk.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.callback.LoadAdCallBack;
import com.fentalix.mobiadsdk.callback.LoadNetAdListRequest;
import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.db.AdShowDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.constants.AdEventType;
import app.constants.ErrorCodes;
import app.network.HttpTask;
import app.network.LoadCallback;
import mimetro.mimetro.mimetro.neo_new.parser.ActivateResponseParser;
import mimetro.mimetro.mimetro.neo_new.parser.AdResponse;
import mimetro.mimetro.mimetro.neo_new.parser.AdSenseGroupResult;
import mimetro.mimetro.mimetro.neo_new.parser.AdSenseGroupParser;
import mimetro.mimetro.mimetro.neo_new.request.RequestBuilder;
import app.sdk.core.data.cache.CacheConfig;
import app.sdk.core.data.cache.VideoCache;
import neosdk.core.internal.util.Logger;
import app.sdk.core.util.Preferences;

import org.json.JSONObject;

public class MobiAdSdkHelper {

    /**
     * Read without a lock in getMobiAdSdkHelp; volatile makes the published instance visible to
     * other threads.
     */
    public volatile static MobiAdSdkHelper sdkHelp = null;
    /**
     * 激活真实数据
     */
    public static AdResponse activateResponse = null;

    /**
     * The eight lists are keyed by adsense type 1 to 8, as mapped in initAdlist and getlocalAd.
     * Each stays null until an activation or ad fetch returns that type.
     */
    public static List<Ad> splashAdList = null;//开屏
    public static List<Ad> bannerAdlist = null;//banner
    public static List<Ad> nativeExpressAdList = null;//原生模板
    public static List<Ad> interstitialAdList = null;//插屏
    public static List<Ad> rewardAdList = null;//激励视频
    public static List<Ad> innerAdList = null;//信息流
    public static List<Ad> suspendAdList = null;//悬浮
    public static List<Ad> fullScreenAdList = null;//全屏视频广告

    //失败广告列表
    public static List<String> failAdID = new ArrayList<String>();
    //是否正在激活中
    public static boolean isActivateing = false;


    /**
     * Double-checked locking: the second null check inside the class lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static MobiAdSdkHelper getMobiAdSdkHelp() {
        if (sdkHelp == null) {
            synchronized (MobiAdSdkHelper.class) {
                if (sdkHelp == null) {
                    sdkHelp = new MobiAdSdkHelper();
                }
            }
        }
        return sdkHelp;
    }

    /**
     * App激活
     */
    public void activate(String appId, String appKey, final int adsenseStyle ,final ActivateCallBack callback) {

        Logger.info("开始激活 appId:" + appId + " adsenseStyle:" + adsenseStyle);
        // TextUtils.isEmpty treats both null and "" as empty, so either value ends activation
        // before any request is built.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onFailure(-1, "appid 或 appkey 不能为空");
            }
            return;
        }

        // The in-progress flag is tested only together with a non-null callback; a call with a
        // null callback goes ahead even while a request is outstanding.
        if (isActivateing && callback != null) {
            callback.onFailure(-1, "正在激活中，请不要重复激活。");
            return;
        }

        JSONObject requestjson = RequestBuilder.createRequest(MobiAdSdkInside.aContext, appId, appKey,adsenseStyle);
        //激活
        AsyncTask<String, ?, ?> task = new HttpTask<AdResponse>(MobiAdSdkInside.aContext, null, new ActivateResponseParser(), new LoadCallback<AdResponse>() {

            @Override
            public void onSuccess(AdResponse adresponse, LoadNetAdListRequest request) {
                // The flag is cleared first on this path and on onError, so any finished request
                // lets a later activate call run.
                isActivateing = false;
                if (adresponse == null) {
                    Logger.error("激活失败,数据解析异常。");
                    activateResponse = null;
                    if (callback != null) {
                        callback.onFailure(-1, "激活失败:数据解析异常");
                    }
                    return;
                }
                int code = adresponse.getCode();
                // Only code 200 counts as success; any other code clears activateResponse and
                // reports the server message.
                if (code == 200) {
                    Logger.debug("激活数据加载成功");
                    activateResponse = null;
                    activateResponse = adresponse;
                    //保存服务器域名
                    Preferences preferences = Preferences.getInstance(MobiAdSdkInside.aContext);
                    // The stored interfaceUrl becomes the base for later activation and getAdsense
                    // requests; see the URL choice at the end of activate and getNetAd.
                    preferences.put("interfaceUrl", adresponse.getInterfaceUrl());
                    preferences.put("reportUrl", adresponse.getReportUrl());
                    //保存数据到缓存
                    initAdlist(adresponse.getAdSenseList());
                    // Only "1" turns both debug flags on. Any other value turns HTTP_DEBUG off but
                    // leaves DEBUG as it was.
                    if ("1".equals(adresponse.getIsDebug())) {
                        Constants.DEBUG = 1;
                        Constants.HTTP_DEBUG = 1;
                    } else {
                        Constants.HTTP_DEBUG = 0;
                    }
                    //清除老数据
                    cleanCache();
                    Logger.info("------------激活成功---------------");
                    if (callback != null) {
                        callback.onActivate();
                    }
                } else {
                    Logger.warn("激活失败   errorCode: " + code + "  errorMessage: " + adresponse.getMessage());
                    activateResponse = null;
                    if (callback != null) {
                        callback.onFailure(-1, "激活失败:" + adresponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, LoadNetAdListRequest request) {
                isActivateing = false;
                Logger.warn("激活失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                // Any transport error also drops an earlier activation result, so getNetAd fails
                // until a later activation succeeds.
                activateResponse = null;
                if (callback != null) {
                    callback.onFailure(errorCode, "激活失败:" + errorMessage);
                }
            }
        });

        // 发起激活请求
        isActivateing = true;
        // An empty stored value or the text "null" falls back to Constants.url_activate. With a
        // stored base X, the request goes to X + "/rocad-api/neomobi/api/init". The URL is the
        // first execute argument and the JSON body is the second.
        String serverUrl = Preferences.getInstance(MobiAdSdkInside.aContext).getString("interfaceUrl", "");
        task.execute(!TextUtils.isEmpty(serverUrl)
                        && !"null".equals(serverUrl) ? serverUrl + "/rocad-api/neomobi/api/init"
                        : Constants.url_activate,
                requestjson.toString()
        );
    }


    /**
     * 初始化广告队列
     *
     * @param adseseList
     */
    public static void initAdlist(List<AdSense> adseseList) {
        // A null list changes nothing. Each entry overwrites the list for its type, so if two
        // entries share type 2, bannerAdlist ends up with the second entry's list. Types outside 1
        // to 8 are skipped.
        if (adseseList != null) {
            for (int i = 0; i < adseseList.size(); i++) {
                AdSense adSense = adseseList.get(i);
                switch (adSense.getAdsenseType()) {
                    case 1:
                        splashAdList = null;
                        splashAdList = adSense.getAdList();
                        break;
                    case 2:
                        bannerAdlist = null;
                        bannerAdlist = adSense.getAdList();
                        break;
                    case 3:
                        nativeExpressAdList = null;
                        nativeExpressAdList = adSense.getAdList();
                        break;
                    case 4:
                        interstitialAdList = null;
                        interstitialAdList = adSense.getAdList();
                        break;
                    case 5:
                        rewardAdList = null;
                        rewardAdList = adSense.getAdList();
                        break;
                    case 6:
                        innerAdList = null;
                        innerAdList = adSense.getAdList();
                        break;
                    case 7:
                        suspendAdList = null;
                        suspendAdList = adSense.getAdList();
                        break;
                    case 8:
                        fullScreenAdList = null;
                        fullScreenAdList = adSense.getAdList();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 更新展示次数
     *
     * @param id
     */
    public static void updateAdShowTime(String id) {
        // Reads the count stored for this ad and the response's day value, then writes it back
        // plus one, so 3 becomes 4. Any exception, including one from a null activateResponse, is
        // printed and leaves the count unchanged.
        try {
            AdShowDao mAdShowDao = new AdShowDao(MobiAdSdkInside.aContext);
            int num = mAdShowDao.getShowTime(id, activateResponse.getSameDay());
            num = num + 1;
            mAdShowDao.setShowTime(id, activateResponse.getSameDay(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 清理历史数据
     */
    public void cleanCache() {
        try {
            // With no activation result there is no day value to pass, so nothing is cleared.
            if (activateResponse == null) {
                return;
            }
            //清除历史缓存
            AdShowDao mAdShowDao = new AdShowDao(MobiAdSdkInside.aContext);
            // Passes the current day value to AdShowDao.clearShowTime; that DAO decides which
            // stored counts are removed.
            mAdShowDao.clearShowTime(activateResponse.getSameDay());
            //清除本地缓存
            VideoCache.getInstance(MobiAdSdkInside.aContext).clear();
            //清除设置的缓存
            String path = CacheConfig.getVideoCachePath();
            File file = new File(path);
            if (file.exists()) {
                // Removes whatever sits at the configured video cache path, if anything exists
                // there.
                file.delete();
            }
            Logger.debug("清除历史数据,成功");
        } catch (Exception e) {
            // A failure is only logged; the caller in activate still goes on to report success.
            Logger.debug("清除历史数据,失败：" + e.getMessage());
        }
    }

    /**
     * Removes and returns the first ad whose ID is not marked failed, so the passed list, often
     * one of the static lists, shrinks by one. The logged size is taken before removal. For
     * example, [A(failed), B, C] returns B and leaves [A, C]. An empty list or all-failed list
     * returns null and clears the failed IDs. adList must not be null.
     */
    public Ad getAdFormAdList(List<Ad> adList,int adAenseType){
        Ad tmp = null;
        for (int i = 0; i < adList.size(); i++) {
            if (!isFailAd(adList.get(i).getId())) {
                Logger.info("获取广告，剩余size:" + adList.size());
                tmp = adList.remove(i);
                break;
            }
        }
        if(tmp == null){
            Logger.info("没有广告 "+adAenseType);
            // Clearing the failed IDs here lets the ads skipped on this pass be chosen again on a
            // later call.
            cleanFailAd();
        }
        return tmp;
    }


    /**
     * The local path hands back the static list itself and calls onSuccess synchronously on the
     * caller's thread. The network path answers later through the HttpTask callback.
     */
    public void getAdList(final String senseId, final int adAenseType, final LoadAdCallBack loadAdCallBack) {
        //优先加载本地
        List<Ad> adlist = getlocalAd(senseId, adAenseType);
        if (adlist != null && adlist.size() > 0) {
            Logger.debug("返回本地广告列表：" + "adList size=" + adlist.size()+"  adAenseType:"+adAenseType);
            loadAdCallBack.onSuccess(adlist);
        } else {
            Logger.debug("到重服务器加载广告 senseId："+senseId+"   adAenseType:"+adAenseType);
            // The request object carries senseId, type and callback into the HttpTask, which hands
            // it back to the LoadCallback methods.
            getNetAd(senseId,adAenseType, new LoadNetAdListRequest(senseId,adAenseType, loadAdCallBack));
        }
    }



    /**
     * 获取网络广告列表
     */
    private void getNetAd(final String senseId,final int adAenseType, final LoadNetAdListRequest loadAdlist) {
        //创建网络请求
        JSONObject requestjson = activateResponse == null ? null : RequestBuilder.createAdRequest(MobiAdSdkInside.aContext, senseId, adAenseType, activateResponse.getToken(), MobiAdSdkInside.appId, MobiAdSdkInside.appKey);
        // requestjson is null when there is no activation result, or when RequestBuilder returns
        // null. Either way the caller gets a failure and no request is sent.
        if (requestjson == null) {
            loadAdlist.getLoadAdCallBack().onFailure(ErrorCodes.DEFAULT_ERROR, "广告请求失败，创建参数异常");
            return;
        }
        AsyncTask<String, ?, ?> task = new HttpTask<AdSenseGroupResult>(MobiAdSdkInside.aContext, loadAdlist, new AdSenseGroupParser(), new LoadCallback<AdSenseGroupResult>() {
            @Override
            public void onSuccess(AdSenseGroupResult adsenseResponse, LoadNetAdListRequest loadNetAdList) {
                if (adsenseResponse != null) {
                    int code = adsenseResponse.getCode();
                    if (code == 200) {
                        List<AdSense> adSenseList = adsenseResponse.getAdSenseList();
                        if (adSenseList != null && adSenseList.size() > 0) {
                            //1.从接口返回的结构 拆分到本地
                            initAdlist(adSenseList);
                            //2.读取本地广告
                            List<Ad> adList = getlocalAd(loadNetAdList.getSenseId(),loadNetAdList.getAdAenseType());
                            // A null here means the response had no usable ad for this type, or
                            // every ad of that type is marked failed; getlocalAd has then already
                            // cleared the failed IDs.
                            if(adList != null){
                                Logger.debug("到重服务器加载广告列表成功 "+"size="+adList.size());
                                loadNetAdList.getLoadAdCallBack().onSuccess(getlocalAd(loadNetAdList.getSenseId(),loadNetAdList.getAdAenseType()));
                            }else{
                                Logger.debug("到重服务器加载广告列表成功 "+"senseId="+loadNetAdList.getSenseId()+" adList=null");
                                loadNetAdList.getLoadAdCallBack().onFailure(ErrorCodes.DEFAULT_ERROR, "暂无广告数据");
                            }
                            
                        } else {
                            Logger.debug("到重服务器加载广告列表成功 adSenseList 没有数据");
                            loadNetAdList.getLoadAdCallBack().onFailure(ErrorCodes.DEFAULT_ERROR, "暂无广告数据");
                        }
                    } else {
                        Logger.error("到重服务器加载广告列表失败 code:" + code + " message:" + adsenseResponse.getMessage());
                        // Non-200 codes pass the server message to the caller but report
                        // ErrorCodes.DEFAULT_ERROR rather than the server code.
                        loadNetAdList.getLoadAdCallBack().onFailure(ErrorCodes.DEFAULT_ERROR, adsenseResponse.getMessage());
                    }
                } else {
                    Logger.warn("到重服务器加载广告列表失败 adsenseResponse = null");
                    loadNetAdList.getLoadAdCallBack().onFailure(ErrorCodes.DEFAULT_ERROR, "广告加载失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, LoadNetAdListRequest loadNetAdList) {
                Logger.warn("广告加载失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                // The transport error code is kept only inside the message text; the code passed
                // to the callback is always DEFAULT_ERROR.
                loadNetAdList.getLoadAdCallBack().onFailure(ErrorCodes.DEFAULT_ERROR, "广告加载失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
            }
        });
        // Same base URL rule as activation. An empty value or "null" falls back to
        // Constants.url_get_adsense; otherwise "/rocad-api/neomobi/api/getAdsense" is appended.
        String serverUrl = Preferences.getInstance(MobiAdSdkInside.aContext).getString("interfaceUrl", "");
        task.execute(!TextUtils.isEmpty(serverUrl)
                        && !"null".equals(serverUrl) ? serverUrl + "/rocad-api/neomobi/api/getAdsense"
                        : Constants.url_get_adsense,
                requestjson.toString());
    }

    /**
     * Returns the static list for the type, or null for types outside 1 to 8 or types not yet
     * loaded. It never removes ads; it only checks that at least one entry is playable.
     */
    private List<Ad> getlocalAd(String senseId,int adAenseType){
        List<Ad> adList = null;
        switch (adAenseType){
            case 1:
                adList = splashAdList;
                break;
            case 2:
                adList = bannerAdlist;
                break;
            case 3:
                adList = nativeExpressAdList;
                break;
            case 4:
                adList = interstitialAdList;
                break;
            case 5:
                adList = rewardAdList;
                break;
            case 6:
                adList = innerAdList;
                break;
            case 7:
                adList = suspendAdList;
                break;
            case 8:
                adList = fullScreenAdList;
                break;
        }
        if(adList == null){
            Logger.debug("没有可播放广告源");
            return  null;
        }
        boolean isPlay = false ;
        for(int i=0;i<adList.size();i++){
            if(!isFailAd(adList.get(i).getId())){
                isPlay = true ;
                break;
            }
        }
        // When every ad is failed, for example [A, B] with both marked, null is returned and the
        // failed IDs are cleared, so the next call returns [A, B] again.
        if(isPlay){
            return  adList;
        }else{
            Logger.debug("播完了 没有可以播放的广告");
            cleanFailAd();
            return  null;
        }
    }


    /**
     * Returns 0 when no count is stored, as far as AdShowDao reports, and also when any exception
     * occurs.
     */
    public int getAdShowTime(String adID,String sameDay){
        int showTime = 0  ;
        try{
            AdShowDao adShowDao = new AdShowDao(MobiAdSdkInside.aContext);
            showTime = adShowDao.getShowTime(adID,sameDay);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  showTime;
    }

    /**
     * 清除不能播放的广告
     */
    public synchronized  void cleanFailAd(){
        // Empties the shared failed-ID list. The video loaders call this after a successful cache
        // so that earlier failures are retried on the next load.
        if(failAdID != null){
            failAdID.clear();
        }
    }

    /**
     * Static and locked on the class, since the video callbacks call it without an instance
     * reference.
     */
    public static synchronized  void addFailAd(String id ){
        if(failAdID != null){
            failAdID.add(id);
        }
    }

    public  void printAdInfo(Ad ad){
        if(ad != null){
            Logger.debug("##------------------广告信息----------------------");
            Logger.debug(ad.toString());
            Logger.debug("------------------------------------------------##");

        }
    }

    /**
     * A null or empty ID counts as failed, so ads without an ID are never picked by
     * getAdFormAdList or counted as playable by getlocalAd.
     */
    private boolean isFailAd(String id){

        if(TextUtils.isEmpty(id)){
            return  true;
        }
        boolean isFailAd = false;
        // Linear scan with equals, so duplicate IDs in failAdID make no difference to the result.
        for (int i=0 ;i<failAdID.size() ;i++){
            if(id.equals(failAdID.get(i))){
                isFailAd = true;
                break;
            }
        }
        return  isFailAd;
    }


    /**
     * 加载全屏视频广告
     * @param fullScreanAdList
     */
    public void loadFullScreenVideo(final List<Ad> fullScreanAdList,final LoadVideoCallBack callback){
        //获取要加载的广告

        final Ad ad = getAdFormAdList(fullScreanAdList,AdEventType.TYPE_8);

        // Each call takes one ad off the list. A download failure marks that ad failed and calls
        // this method again, which moves on to the next ad. This ends when a video caches or no ad
        // is left. For example, with [A, B], A fails, then B caches and becomes fullScreenVideoAd.
        if(ad != null){
            //加载广告
            VideoCache.getInstance(MobiAdSdkInside.aContext).loadVideo(ad.getVedioUrl(), new LoadVideoCallBack() {
                @Override
                public void onSuccess(String path) {
                    // An empty path ends the attempt with a failure and no retry, unlike the
                    // onFailure branch.
                    if(!TextUtils.isEmpty(path)){
                        ad.setLocalCachePath(path);
                        MobiAdSdkInside.fullScreenVideoAd = ad ;
                        // A successful load clears all failed marks, so ads that failed during
                        // this attempt can be tried again later.
                        cleanFailAd();
                        callback.onSuccess(path);
                    }else {
                        MobiAdSdkInside.fullScreenVideoAd = null ;
                        callback.onFailure("全屏视频缓存失败");
                    }
                }

                @Override
                public void onFailure(String error) {
                    addFailAd(ad.getId());
                    // The retry uses the same list, which no longer holds this ad, so each retry
                    // sees one ad fewer.
                    loadFullScreenVideo(fullScreanAdList,callback);
                }
            });
        }else{
            // Reached when the list is empty or holds only failed ads; getAdFormAdList has already
            // cleared the failed IDs.
            MobiAdSdkInside.fullScreenVideoAd = null ;
            callback.onFailure("暂无广告数据.");
        }
    }

    /**
     * 加载激励视频
     * @param rewardAdlist
     * @param callback
     */
    public void loadRewardVideo(final List<Ad> rewardAdlist,final LoadVideoCallBack callback){

        final Ad ad = getAdFormAdList(rewardAdlist,AdEventType.TYPE_5);

        // Same take, cache and retry cycle as loadFullScreenVideo, but the result is stored in
        // rewardVideoAd.
        if(ad != null){
            //加载广告
            VideoCache.getInstance(MobiAdSdkInside.aContext).loadVideo(ad.getVedioUrl(), new LoadVideoCallBack() {
                @Override
                public void onSuccess(String path) {
                    if(!TextUtils.isEmpty(path)){
                        ad.setLocalCachePath(path);
                        MobiAdSdkInside.rewardVideoAd = ad ;
                        cleanFailAd();
                        callback.onSuccess(path);
                    }else {
                        MobiAdSdkInside.rewardVideoAd = null ;
                        callback.onFailure("激励视频缓存失败");
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Marking the ad failed and recursing moves to the next ad in rewardAdlist.
                    // The loop stops once getAdFormAdList returns null.
                    addFailAd(ad.getId());
                    loadRewardVideo(rewardAdlist,callback);
                }
            });
        }else{
            MobiAdSdkInside.rewardVideoAd = null ;
            callback.onFailure("暂无广告数据.");
        }

    }


}
