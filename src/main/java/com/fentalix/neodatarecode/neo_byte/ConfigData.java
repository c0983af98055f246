package com.fentalix.neodatarecode.neo_byte;

import com.fentalix.neodatarecode.model.BehaviorItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the event map keyed by string and the response code.
 */
public class ConfigData {

    /**
     * 事件列表
     */
    Map<String, BehaviorItem> items = new HashMap<>();


    /**
     * 返回码
     */
    int code;

    /**
     * 设置返回码
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 获取返回码
     */
    public int getCode() {
        return code;
    }



    /**
     * Empty body; calling it has no effect.
     */
    public void setMessage(String message) {
    }


    /**
     * 获取事件列表
     */
    public Map<String, BehaviorItem> getItems() {
        return items;
    }


    /**
     * 设置事件列表
     */
    public void setItems(Map<String, BehaviorItem> items) {
        this.items = items;
    }

}
