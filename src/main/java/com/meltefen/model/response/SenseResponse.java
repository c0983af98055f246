/*
 * Parses the ad-source response and records its instructions locally. On code 200 with a result
 * object, each instruction becomes an AdShowItem that also carries the response's group id and day
 * marker. Each item is inserted through AdShowDao unless its source id already exists for that
 * day. The whole list is then cached in AdSlotCache under the adsense id, and that id is recorded
 * as fetched. The setters other than setRetCode store nothing, so the returned object exposes only
 * the code.
 */
package com.meltefen.model.response;

import app.meltefen.adapter.AdSlotCache;
import app.adshow.db.AdShowDao;
import app.adshow.model.AdShowItem;
import app.device.util.Logger;

import com.meltefen.core.AdManager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SenseResponse {
    private final Integer successCode = 200; //成功时code，其他情况为失败
    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public SenseResponse() {
    }

    public SenseResponse parseFrom(JSONObject jsonObject, SenseResponse senseResult) {
        senseResult.setRetCode(jsonObject.optInt("code"));
        senseResult.setRetMessage(jsonObject.optString("message"));
        // As in ActivateResponse, this reads this object's retCode, but a non-200 code returns the
        // object itself rather than null.
        if (getRetCode() == successCode) {
            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null) {
                return senseResult;
            }
            String adsenseId = result.optString("adsenseid");
            senseResult.setAdsenseId(adsenseId);
            senseResult.setGroupId(result.optString("groupid"));
            senseResult.setSameDay(result.optString("sameday"));
            JSONArray instructions_array = result.optJSONArray("instructions");
            if (instructions_array != null) {
                List<InstructionList> instructionLists = com.alibaba.fastjson.JSONArray.parseArray(instructions_array.toString(), InstructionList.class);
                senseResult.setInstructions(instructionLists);
                List<AdShowItem> showItem_array = new ArrayList<>();
                // Each pass opens a new AdShowDao on the static AdManager.appContext; the result
                // of the peekInstance call just before it is discarded.
                for (int i = 0; i < instructionLists.size(); i++) {
                    AdShowItem adShowItem = new AdShowItem();
                    adShowItem.setAdSdkId(instructionLists.get(i).getAdSdkId());
                    adShowItem.setCoreId(instructionLists.get(i).getCoreId());
                    adShowItem.setCoreId2(instructionLists.get(i).getCoreId2());
                    adShowItem.setCoreKey(instructionLists.get(i).getCoreKey());
                    adShowItem.setCoreId2(instructionLists.get(i).getCoreId2());
                    adShowItem.setGroupId(result.optString("groupid"));
                    adShowItem.setSourceId(instructionLists.get(i).getSourceId());
                    adShowItem.setFrequency(instructionLists.get(i).getFrequency());
                    adShowItem.setSameDay(result.optString("sameday"));
                    showItem_array.add(adShowItem);
                    AdManager.peekInstance();
                    Context mContext = AdManager.appContext;
                    AdShowDao adShowDao = new AdShowDao(mContext);
                    // The duplicate check uses source id plus day marker, so the same source on a
                    // new day gets a new row, while the in-memory list still holds every
                    // instruction.
                    if (!adShowDao.exists(instructionLists.get(i).getSourceId(), result.optString("sameday"))) {
                        adShowDao.insertAdShow(adShowItem);
                    }
                }
                // Caches the items under the adsense id, then registers that id as fetched. This
                // runs only when instructions were present.
                AdSlotCache.putAdsForSlot(adsenseId, showItem_array);
                Logger.warn("", "具体广告SDK ID信息加入到Advertisement中");

                AdSlotCache.addSenseId(adsenseId);
            }
        }
        return senseResult;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * These setters have empty bodies, so the parsed message, group id, instructions, day and
     * adsense id are not kept on this object.
     */
    public void setRetMessage(String retMessage) {
    }

    public void setGroupId(String groupid) {
    }

    public void setInstructions(List<InstructionList> instructionLists) {
    }

    public void setSameDay(String sameday) {
    }

    public void setAdsenseId(String adsenseid) {
    }

}
