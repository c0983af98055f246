package com.fentalix.mobiadsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.AdShowStatusDb;

/**
 * Daily show count per ad, in AdShowStatusDb's ad_show_status table: coreid is the ad id,
 * sameday the server's day key, time the count.
 */
public class AdShowDao {
    private final AdShowStatusDb db;

    public AdShowDao(Context context) {
        db = AdShowStatusDb.getInstance(context);
    }

    public int getShowTime(String adId, String sameDay) {
        SQLiteDatabase database = db.getReadableDatabase();
        try (Cursor cursor = database.rawQuery("select time from ad_show_status where coreid=? and sameday=?",
                new String[]{adId, sameDay})) {
            // If there is no row for this ad and day, the count is 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Updates the row of this ad and day, or adds it.
     */
    public void setShowTime(String adId, String sameDay, int time) {
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", time);
        // update returns the number of rows it changed. A result of 0 means there is no row for
        // this ad and day, so one is inserted with all three columns.
        if (database.update("ad_show_status", values, "coreid=? and sameday=?", new String[]{adId, sameDay}) == 0) {
            values.put("coreid", adId);
            values.put("sameday", sameDay);
            database.insert("ad_show_status", null, values);
        }
    }

    /**
     * Drops the counts of every other day.
     */
    public void clearShowTime(String sameDay) {
        // Keeps only the rows whose sameday equals the given key. Passing today's key removes
        // every earlier day.
        db.getWritableDatabase().delete("ad_show_status", "sameday<>?", new String[]{sameDay});
    }
}
