/*
 * Turns the behavior-list response into ConfigData. The code (default -1) and the message are
 * copied first, and only a code of 200 fills a map of BehaviorItem keyed by behaviorid. Malformed
 * JSON is logged, and the ConfigData is returned as far as it was filled.
 */
package com.fentalix.neodatarecode.parser;

import com.fentalix.neodatarecode.model.BehaviorItem;
import com.fentalix.neodatarecode.neo_byte.ConfigData;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorListParser implements ResponseParser<ConfigData> {
    @Override
    public ConfigData parse(String json) {
        ConfigData configData = new ConfigData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            configData.setCode(jsonObject.optInt("code", -1));
            configData.setMessage(jsonObject.optString("message", ""));
            if (configData.getCode() == 200) {
                JSONArray results = jsonObject.optJSONArray("result");
                Map<String, BehaviorItem> items = new HashMap<>();
                // A missing or non-array "result" still sets a map, but an empty one.
                for (int i = 0; results != null && i < results.length(); i++) {
                    JSONObject behaviors = results.optJSONObject(i);
                    BehaviorItem item = new BehaviorItem();
                    item.setId(behaviors.optInt("id", 0));
                    item.setBehavior(behaviors.optString("behavior", ""));
                    // The "behaviorid" field is the map key.
                    item.setBehaviorId(behaviors.optString("behaviorid", ""));
                    item.setProductId(behaviors.optString("productid", ""));
                    item.setProductName(behaviors.optString("productName", ""));
                    // Status defaults to 2 when the entry has none.
                    item.setStatus(behaviors.optInt("status", 2));
                    // A later entry replaces an earlier one with the same key. For example, "a"
                    // with status 1 followed by "a" with no status leaves one entry for "a" with
                    // status 2. Entries without a behaviorid all share the key "".
                    items.put(item.getBehaviorId(), item);
                }
                configData.setItems(items);
            }
        } catch (JSONException e) {
            TrackingLog.error("BehaviorListParser：" + e.getMessage());
        }

        return configData;
    }
}
