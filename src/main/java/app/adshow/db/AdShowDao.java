/*
 * Keeps a display counter for each ad source and day in the table adshow_infor. insertAdShow adds
 * a row with the counter at zero, exists and getTime read it back, updateTime overwrites it, and
 * deleteBySameDay removes earlier days. Every method works on the one shared database from
 * AdShowDbHelper. insertAdShow does not check for an existing row, so callers that want one row
 * per source and day must call exists first.
 */
package app.adshow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.adshow.model.AdShowItem;

public class AdShowDao {
    /**
     * Comes from AdShowDbHelper.getInstance, so all DAO objects share one helper and one database.
     */
    private AdShowDbHelper dbHelper;

    public AdShowDao(Context context) {
        dbHelper = AdShowDbHelper.getInstance(context);
    }


    /**
     * Returns the time of the first matching row, or 0 when there is none. A missing row and a
     * zero count give the same result, so use exists to tell them apart.
     */
    public int getTime(String sourceId, String sameDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from adshow_infor where sourceid=? and sameday=?", new String[]{sourceId, sameDay});
        boolean moveToNext = cursor.moveToNext();
        if (moveToNext) {
            int time = cursor.getInt(cursor.getColumnIndex("time"));
            cursor.close();
            return time;
        }
        cursor.close();
        return 0;
    }

    public void insertAdShow(AdShowItem ad) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("coreid", ad.getCoreId());
        contentValues.put("sourceid", ad.getSourceId());
        contentValues.put("sameday", ad.getSameDay());
        // A new row always starts with a count of zero, so updateTime has to raise it afterwards.
        contentValues.put("time", 0);

        // retry until the row is inserted, three times at most
        long result;
        // db.insert returns -1 on failure, so the insert is repeated until it returns a row id; a
        // lasting failure (a full disk) gives up after the fourth try instead of spinning.
        for (int tries = 0; tries < 4; tries++) {
            result = db.insert("adshow_infor", null, contentValues);
            if (result != -1) {
                break;
            }
        }

        db.close();
    }

    public void deleteBySameDay(String sameDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes rows whose sameday is less than the argument and keeps that day and later ones.
        // The column has integer affinity, so a numeric string compares as a number. With rows 5,
        // 6 and 7 and an argument of "6", only row 5 is removed.
        db.delete("adshow_infor", "sameday< ?", new String[]{sameDay});
    }

    public void updateTime(String sourceId, String sameDay, int time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sourceid", sourceId);
        contentValues.put("sameday", sameDay);
        // sourceid and sameday are written back with the same values as the where-args, so only
        // time really changes, on every matching row.
        contentValues.put("time", time);

        // retry until the update succeeds
        long update;
        while (true) {
            update = db.update("adshow_infor", contentValues, "sourceid=? and sameday=?",
                    new String[]{sourceId, sameDay});
            // update returns the number of rows it changed. When no row matches it returns 0,
            // which also ends the loop, so the row is not created.
            if (update >= 0) {
                break;
            }
        }
    }

    public boolean exists(String sourceId, String sameDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only checks whether a row exists. Its columns are never read.
        Cursor cursor = db.rawQuery("select * from adshow_infor where sourceid=? and sameday=? ", new String[]{sourceId, sameDay});
        boolean moveToNext = cursor.moveToNext();
        cursor.close();
        if (moveToNext) {
            return true;
        }
        return false;
    }
}
