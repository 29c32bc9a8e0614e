/*
 * Opens uguo.db at version 1, creating a single share table with an autoincrement integer key,
 * shareid, and a shareappid column declared varchar(500).
 */
package nsin.service.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description : db
 */

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "uguo.db";
    private static final int DBVER = 1;

    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, DBVER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE share (shareid integer primary key autoincrement, shareappid varchar(500))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
    }
}
