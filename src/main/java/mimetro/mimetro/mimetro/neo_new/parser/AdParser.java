/*
 * Builds one Ad from one JSON ad entry, copying each value from the key of the same name. Absent
 * text fields become "" and an absent "playerTimes" becomes 1.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

import com.fentalix.mobiadsdk.bean.Ad;

import org.json.JSONObject;

/**
 * 解析单个广告
 */
public class AdParser {
    public static Ad parseAd(JSONObject json) {
        Ad ad = new Ad();
        ad.setAdclickType(json.optString("adclickType",""));
        ad.setAddescribe(json.optString("addescribe",""));
        ad.setAddownUrl(json.optString("addownUrl",""));
        ad.setAdimageUrl(json.optString("adimageUrl",""));
        ad.setAdinformationUrl(json.optString("adinformationUrl",""));
        ad.setAdpagebuttonUrl(json.optString("adpagebuttonUrl",""));
        ad.setAdpageimageUrl(json.optString("adpageimageUrl",""));
        ad.setAdreturnUrl(json.optString("adreturnUrl",""));
        // Here "adsensePosition" is kept as text, while the slot parsers read the same key on the
        // enclosing group as an int defaulting to 0.
        ad.setAdsensePosition(json.optString("adsensePosition",""));
        ad.setAdsenseStyle(json.optString("adsenseStyle",""));
        ad.setAdsenseSystype(json.optString("adsenseSystype",""));
        ad.setAdtitile(json.optString("adtitile",""));
        ad.setId(json.optString("id",""));
        ad.setIocUrl(json.optString("iocUrl",""));
        ad.setPacketid(json.optString("packetid",""));
        ad.setVedioUrl(json.optString("vedioUrl",""));
        ad.setPutType(json.optString("putType",""));
        ad.setPutPrice(json.optString("putPrice",""));
        ad.setPlanId(json.optString("planId",""));
        // The only numeric field; a value that optInt cannot turn into a number also falls back to
        // 1.
        ad.setPlayerTimes(json.optInt("playerTimes",1));
        ad.setSourceId(json.optString("sourceId",""));
        return ad;
    }
}
