package com.fentalix.neodatarecode.neo_byte;

import com.fentalix.neodatarecode.model.BehaviorItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the event map keyed by string and the current level.
 */
public class ConfigData {

    /**
     * 事件列表
     */
    Map<String, BehaviorItem> items = new HashMap<>();


    /**
     * 等级
     */
    int level;

    /**
     * 设置当前等级
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 获取当前等级
     */
    public int getLevel() {
        return level;
    }



    /**
     * Empty body; calling it has no effect.
     */
    public void logEvent(String buryType) {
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
