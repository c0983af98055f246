/*
 * Turns the reply of an ad-slot request into an AdSenseGroupResult in the same way as activation
 * parsing, but it reads groups from "adsenseGrop" and nothing else from "result". Each group
 * becomes an AdSense with its ads built by AdParser.parseAd. Invalid JSON gives null. A non-200
 * code or a missing "result" both give a result holding only the code and message, and nothing is
 * logged.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位广告解析类
 */
public class AdSenseGroupParser implements ResponseParser<AdSenseGroupResult> {
    @Override
    public AdSenseGroupResult parse(String response) {
        try {
            AdSenseGroupResult adSenseGroupResult = new AdSenseGroupResult();
            JSONObject retObject = new JSONObject(response);
            // A missing code reads as -1, which the 200 check below rejects.
            adSenseGroupResult.setCode(retObject.optInt("code", -1));
            adSenseGroupResult.setMessage(retObject.optString("message", ""));
            //请求成功
            if (adSenseGroupResult.getCode() == 200) {
                //解析返回数据
                JSONObject jb = retObject.optJSONObject("result");
                if (jb != null) {
                    //广告集合
                    JSONArray jsonArray = jb.optJSONArray("adsenseGrop");
                    if (jsonArray != null) {
                        List<AdSense> adSenseList = new ArrayList<AdSense>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AdSense adSense = new AdSense();
                            List<Ad> adList = new ArrayList<Ad>();
                            JSONObject joV = jsonArray.optJSONObject(i);
                            adSense.setAdsenseid(joV.optString("adsenseid", ""));
                            // The group's "adsensePosition" is stored as its slot type, and is 0
                            // when absent.
                            adSense.setAdsenseType(joV.optInt("adsensePosition", 0));
                            JSONArray jsonArray1 = joV.optJSONArray("adsensesList");
                            if (jsonArray1 != null) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    adList.add(AdParser.parseAd(jsonArray1.optJSONObject(j)));
                                }
                                // A group without "adsensesList" is still kept, but its ad list is
                                // left unset.
                                adSense.setAdList(adList);
                            }
                            adSenseList.add(adSense);
                        }
                        // Only set when the array exists; otherwise getAdSenseList returns null.
                        adSenseGroupResult.setAdSenseList(adSenseList);
                    }
                }
            }
            return adSenseGroupResult;

        } catch (JSONException e) {
            return null;
        }
    }
}
