/*
 * Formats today's date as a year-month-day string in the pattern yyyy年MM月dd日, using the default
 * time zone and locale, through a lazily created shared instance.
 */
package com.fentalix.neodatarecode.neo_case;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateHelper {

    static DateHelper instance;
    /**
     * The instance is created on the first call; the inner check, made while holding the class
     * lock, stops two concurrent first calls from each creating one.
     */
    public static  DateHelper getInstance(){
        if (instance== null) {
            synchronized (DateHelper .class) {
                if (instance == null) {
                    instance = new DateHelper ();
                }
            }
        }
        return instance;
    }

    public String getCurrentDate(){
        String current = "";
        try
        {
            // A new formatter is created on each call, so no formatter state is shared between
            // threads; on any failure an empty string is returned.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date(System.currentTimeMillis());
            current = dateFormat.format(date);

        }catch (Exception e){
            TrackingLog.warn("获取当前时间失败:"+e.getMessage());
        }
        return current;
    }



}
