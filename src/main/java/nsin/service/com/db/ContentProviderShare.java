/*
 * Stores share app ids in a one-table SQLite database and serves them by URI through a
 * ContentProvider. URIs are matched as either the whole table (share) or one row (share/ plus a
 * numeric id). Delete, update and query narrow the one-row form with a shareid condition, while
 * insert accepts only the table form. The database comes from a DBOpenHelper created in onCreate.
 * Insert clears the table first, so afterwards it holds only the new row.
 */
package nsin.service.com.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Description : 分享appid的contentprovider
 */

public class ContentProviderShare extends ContentProvider {
    /**
     * SHARES is the code for the single-row share/# form, and SHARE is the code for the
     * whole-table form.
     */
    private static final int SHARES = 1;  //share/# 匹配单条记录
    private static final int SHARE = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {  //添加一个匹配规则
        MATCHER.addURI("nsin.nlobd.com.db", "share", SHARE);
        MATCHER.addURI("nsin.nlobd.com.db", "share/#", SHARES);
    }

    /**
     * Table URI for clients; appending an id, as in share/3, gives the single-row form.
     */
    public static String shareUri = "content://nsin.nlobd.com.db/share";
    private DBOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DBOpenHelper(getContext());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This delete runs before the URI is matched. For the table URI it removes every row; for
        // a share/# URI it removes that row, and then the default branch throws.
        delete(uri, null, null);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int match = MATCHER.match(uri); //MATCHER是UriMatcher 对象
        switch (match) {
            case SHARE:
                // The second argument lets an empty value set still insert a row, with shareappid
                // null. If the insert fails, rowId is -1 and the returned URI ends in /-1.
                long rowId = db.insert("share", "shareappid", values);
                return ContentUris.withAppendedId(uri, rowId);  //uri表示的是表，rowid为行号表示主键
            default:  //匹配失败
                throw new IllegalArgumentException("this is unkown uri:" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            case SHARES:
                // Example: share/7 with the selection shareappid = ? gives the clause shareid = 7
                // and shareappid = ?, with the caller's args bound to that part.
                long id = ContentUris.parseId(uri);  //拿到末尾的id再拼凑一个where语句
                String where = "shareid" + " = " + id;
                if (selection != null && !"".equals(selection.trim())) {
                    where += " and " + selection;
                }
                return db.delete("share", where, selectionArgs);
            case SHARE:
                // A null selection deletes every row, which is how insert clears the table.
                return db.delete("share", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("this is unkown uri:"
                        + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            case SHARES:
                // Same id-plus-selection clause as in delete; the result is the count of rows
                // changed.
                long id = ContentUris.parseId(uri);
                String where = "shareid" + " = " + id;
                if (selection != null && !"".equals(selection.trim())) {
                    where += " and " + selection;
                }
                return db.update("share", values, where, selectionArgs);
            case SHARE:
                return db.update("share", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("this is unkown uri:"
                        + uri);
        }
    }

    @Override
    public String getType(Uri uri) {  //返回uri的mime类型
        // Single rows get the item MIME type; the table gets the dir type.
        int match = MATCHER.match(uri);
        switch (match) {
            case SHARES:
                return "vnd.android.cursor.item/share";
            case SHARE:
                return "vnd.android.cursor.dir/share";
            default:
                throw new IllegalArgumentException("this is unkown uri:" + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            case SHARES:
                long id = ContentUris.parseId(uri);
                String where = "shareid" + " = " + id;
                if (selection != null && !"".equals(selection.trim())) {
                    where += " and " + selection;
                }
                return db.query("share", projection, where, selectionArgs, null, null, sortOrder);
            case SHARE:
                return db.query("share", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("this is unkown uri:" + uri);
        }
    }
}
