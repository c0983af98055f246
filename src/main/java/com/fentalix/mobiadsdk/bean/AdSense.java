package com.fentalix.mobiadsdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad placement group from the server: its id, its type (AdEventType) and its ads.
 * The list starts empty, since the parsers skip setAdList when the server sends none.
 */
public class AdSense {
    private String adsenseid;
    private int adsenseType;
    /**
     * The list is not null on a new object, but setAdList(null) would make it null.
     */
    private List<Ad> adList = new ArrayList<>();

    public String getAdsenseid() {
        return adsenseid;
    }

    public void setAdsenseid(String adsenseid) {
        this.adsenseid = adsenseid;
    }

    public int getAdsenseType() {
        return adsenseType;
    }

    public void setAdsenseType(int adsenseType) {
        this.adsenseType = adsenseType;
    }

    public List<Ad> getAdList() {
        return adList;
    }

    public void setAdList(List<Ad> adList) {
        // Stores the given list itself, so later changes to that list show here.
        this.adList = adList;
    }
}
