/*
 * Opens the SQLite database "neomobi.db" at version 1 through one shared helper, with a table
 * `ad_show_status` that stores `coreid`, `sourceid`, `sameday` and `time` per row. `getInstance`
 * uses double-checked locking and keeps the first context it is given, ignoring later ones.
 * `onCreate` runs only when the database file is first created, and `onUpgrade` is empty, so
 * raising the version leaves the schema unchanged.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdShowStatusDb extends SQLiteOpenHelper {

    public static AdShowStatusDb instance;

    public AdShowStatusDb(Context context) {
        super(context, "neomobi.db", null, 1);
    }

    public static AdShowStatusDb getInstance(Context context) {
        if (instance == null) {
            synchronized (AdShowStatusDb.class) {
                if (instance == null) {
                    instance = new AdShowStatusDb(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String adShowStatus = "create table ad_show_status(id integer primary key autoincrement,coreid text, sourceid text, sameday Integer, time Integer)";
        db.execSQL(adShowStatus);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
