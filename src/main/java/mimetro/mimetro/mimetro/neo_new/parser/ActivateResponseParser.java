/*
 * Turns the activation reply JSON into an AdResponse. The top-level code and message are read
 * first, and only a code of 200 leads on to the "result" object, whose token, request and report
 * addresses, debug flag and ad-slot groups are copied over. Each group becomes an AdSense whose
 * ads are built one by one by AdParser.parseAd. A reply that is not JSON, or a 200 reply without
 * "result", gives null; any other code gives an AdResponse holding just the code and message.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.ArrayList;
import java.util.List;

import neosdk.core.internal.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活响应解析类
 */
public class ActivateResponseParser implements ResponseParser<AdResponse> {
    @Override
    public AdResponse parse(String response) {
        try {
            AdResponse adResponse = new AdResponse();
            JSONObject retObject = new JSONObject(response);
            // A missing "code" becomes -1, so a reply without it takes the failure branch below
            // instead of being treated as success.
            adResponse.setCode(retObject.optInt("code",-1));
            adResponse.setMessage(retObject.optString("message",""));
            //请求成功
            if(adResponse.getCode()==200) {
                //解析返回数据
                JSONObject jb = retObject.optJSONObject("result");
                if(jb!=null){
                    adResponse.setSameDay(jb.optString("sameday",""));
                    adResponse.setSend(jb.optString("send",""));
                    //token
                    adResponse.setToken(jb.optString("token",""));
                    //生效时间
                    adResponse.setEffectiveTime(jb.optString("effectiveTime",""));
                    //广告请求地址
                    adResponse.setInterfaceUrl(jb.optString("interfaceUrl",""));
                    //日志上报地址
                    adResponse.setReportUrl(jb.optString("reportUrl",""));
                    //是否是debug模式
                    adResponse.setIsDebug(jb.optString("isdebug","1"));
                    //广告集合
                    JSONArray jsonArray = jb.optJSONArray("adsenseGropsList");
                    // Without "adsenseGropsList" the slot list stays null rather than empty, so
                    // callers must check for null.
                    if(jsonArray != null){
                        List<AdSense> adSenseList = new ArrayList<AdSense>();
                        for(int i=0;i<jsonArray.length();i++){
                            AdSense adSense = new AdSense();
                            List<Ad> adList = new ArrayList<Ad>();
                            JSONObject joV = jsonArray.optJSONObject(i);
                            adSense.setAdsenseid(joV.optString("adsenseid",""));
                            adSense.setAdsenseType(joV.optInt("adsensePosition",0));
                            JSONArray jsonArray1 = joV.optJSONArray("adsensesList");
                            if(jsonArray1 != null){
                                for(int j=0; j<jsonArray1.length();j++){
                                    adList.add(AdParser.parseAd(jsonArray1.optJSONObject(j)));
                                }
                                // A group with no "adsensesList" is still added below, but its ad
                                // list is never set.
                                adSense.setAdList(adList);
                            }
                            adSenseList.add(adSense);
                        }
                        adResponse.setAdSenseList(adSenseList);
                    }

                }
                else{
                    Logger.log("激活解析失败：result json数据为null");
                    return null;
                }

            }
            else{
                // A non-200 reply is logged but still returned, so callers must check getCode
                // before trusting the other fields.
                Logger.log("激活解析失败："+adResponse.getMessage());
            }
            return adResponse;

        } catch (JSONException e) {
            Logger.log("激活解析失败："+e.getMessage());
            return null;
        }
    }
}
