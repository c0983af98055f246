/*
 * Carries the outcome of an ad-slot request: the reply's code and message and, after a 200 reply,
 * the parsed slots with their ads.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.List;

/**
 * 广告位广告解析结果
 */
public class AdSenseGroupResult {

    public int code;

    public String message;

    /**
     * Null unless the reply held an "adsenseGrop" array.
     */
    public List<AdSense> adSenseList;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AdSense> getAdSenseList() {
        return adSenseList;
    }

    public void setAdSenseList(List<AdSense> adSenseList) {
        this.adSenseList = adSenseList;
    }
}
