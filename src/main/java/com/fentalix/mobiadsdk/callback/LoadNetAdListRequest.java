package com.fentalix.mobiadsdk.callback;

/**
 * One getAdsense request: the placement, the ad type asked for and who gets the ads.
 */
public class LoadNetAdListRequest {
    /**
     * All three values are final, fixed once at construction.
     */
    private final String senseId;
    private final int adAenseType;
    private final LoadAdCallBack loadAdCallBack;

    public LoadNetAdListRequest(String senseId, int adAenseType, LoadAdCallBack loadAdCallBack) {
        this.senseId = senseId;
        this.adAenseType = adAenseType;
        this.loadAdCallBack = loadAdCallBack;
    }

    public String getSenseId() {
        return senseId;
    }

    public int getAdAenseType() {
        return adAenseType;
    }

    public LoadAdCallBack getLoadAdCallBack() {
        return loadAdCallBack;
    }
}
