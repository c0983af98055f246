/*
 * Holds one ad's fields through plain getters and setters, with no checks or conversion, so each
 * String field reads null until it is set. Every field is a String except playerTimes. The banner,
 * splash and native express views read the ad. They read its id to count and report shows, its
 * image URL to load the picture, and its title for the native express text. The whole ad is also
 * passed to WebViewActivity.openAd when it is clicked. toString prints nine of the fields and
 * leaves out the rest.
 */
package com.fentalix.mobiadsdk.bean;

import java.io.Serializable;

/**
 * One ad as the server sends it (JSON keys equal the field names); put in a Bundle to reach
 * the ad Activities, so it is Serializable. localCachePath is the downloaded video file.
 */
public class Ad implements Serializable {

    /**
     * The views pass this id to MobiAdSdkHelper.updateAdShowTime each time the ad is shown, and
     * AdShowDao keys its daily show counts by it. A null or repeated id therefore merges or loses
     * counts.
     */
    private String id;
    private String adclickType;
    private String addescribe;
    private String addownUrl;
    /**
     * The banner, splash and native express views load this URL into their picture with
     * MyImageLoader.
     */
    private String adimageUrl;
    private String adinformationUrl;
    private String adpagebuttonUrl;
    private String adpageimageUrl;
    private String adreturnUrl;
    private String adsensePosition;
    private String adsenseStyle;
    private String adsenseSystype;
    /**
     * The native express view sets this as its title on a single line, cut with an ellipsis at the
     * end when too long.
     */
    private String adtitile;
    private String iocUrl;
    private String packetid;
    private String vedioUrl;
    private String putType;
    private String putPrice;
    private String planId;
    private String sourceId;
    private String localCachePath;
    /**
     * Being a primitive int, it reads 0 until set, while the String fields read null.
     */
    private int playerTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdclickType() {
        return adclickType;
    }

    public void setAdclickType(String adclickType) {
        this.adclickType = adclickType;
    }

    public String getAddescribe() {
        return addescribe;
    }

    public void setAddescribe(String addescribe) {
        this.addescribe = addescribe;
    }

    public String getAddownUrl() {
        return addownUrl;
    }

    public void setAddownUrl(String addownUrl) {
        this.addownUrl = addownUrl;
    }

    public String getAdimageUrl() {
        return adimageUrl;
    }

    public void setAdimageUrl(String adimageUrl) {
        this.adimageUrl = adimageUrl;
    }

    public String getAdinformationUrl() {
        return adinformationUrl;
    }

    public void setAdinformationUrl(String adinformationUrl) {
        this.adinformationUrl = adinformationUrl;
    }

    public String getAdpagebuttonUrl() {
        return adpagebuttonUrl;
    }

    public void setAdpagebuttonUrl(String adpagebuttonUrl) {
        this.adpagebuttonUrl = adpagebuttonUrl;
    }

    public String getAdpageimageUrl() {
        return adpageimageUrl;
    }

    public void setAdpageimageUrl(String adpageimageUrl) {
        this.adpageimageUrl = adpageimageUrl;
    }

    public String getAdreturnUrl() {
        return adreturnUrl;
    }

    public void setAdreturnUrl(String adreturnUrl) {
        this.adreturnUrl = adreturnUrl;
    }

    public String getAdsensePosition() {
        return adsensePosition;
    }

    public void setAdsensePosition(String adsensePosition) {
        this.adsensePosition = adsensePosition;
    }

    public String getAdsenseStyle() {
        return adsenseStyle;
    }

    public void setAdsenseStyle(String adsenseStyle) {
        this.adsenseStyle = adsenseStyle;
    }

    public String getAdsenseSystype() {
        return adsenseSystype;
    }

    public void setAdsenseSystype(String adsenseSystype) {
        this.adsenseSystype = adsenseSystype;
    }

    public String getAdtitile() {
        return adtitile;
    }

    public void setAdtitile(String adtitile) {
        this.adtitile = adtitile;
    }

    public String getIocUrl() {
        return iocUrl;
    }

    public void setIocUrl(String iocUrl) {
        this.iocUrl = iocUrl;
    }

    public String getPacketid() {
        return packetid;
    }

    public void setPacketid(String packetid) {
        this.packetid = packetid;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getPutType() {
        return putType;
    }

    public void setPutType(String putType) {
        this.putType = putType;
    }

    public String getPutPrice() {
        return putPrice;
    }

    public void setPutPrice(String putPrice) {
        this.putPrice = putPrice;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getLocalCachePath() {
        return localCachePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public int getPlayerTimes() {
        return playerTimes;
    }

    public void setPlayerTimes(int playerTimes) {
        this.playerTimes = playerTimes;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, so the output stays readable
        // for an ad with missing values.
        return "Ad{id=" + id + ", adsensePosition=" + adsensePosition + ", adclickType=" + adclickType
                + ", adtitile=" + adtitile + ", adimageUrl=" + adimageUrl + ", vedioUrl=" + vedioUrl
                + ", localCachePath=" + localCachePath + ", sourceId=" + sourceId + ", planId=" + planId + "}";
    }
}
