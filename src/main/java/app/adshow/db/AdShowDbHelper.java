/*
 * Opens the SQLite file neo_adshow.db at schema version 1 through a single shared helper instance.
 * onCreate builds the adshow_infor table the first time the file is opened.
 */
package app.adshow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdShowDbHelper extends SQLiteOpenHelper {

    private static AdShowDbHelper instance = null;

    private AdShowDbHelper(Context context) {
        super(context, "neo_adshow.db", null, 1);
    }

    /**
     * The first call creates the helper with its context. Later calls return that same helper and
     * ignore the context they pass.
     */
    public static AdShowDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdShowDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sameday and time have integer affinity, while id numbers the rows on its own.
        String sql = "create table adshow_infor(id integer primary key autoincrement,coreid text, sourceid text, sameday Integer, time Integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
