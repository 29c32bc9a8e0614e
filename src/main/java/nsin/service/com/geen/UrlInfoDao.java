/*
 * Maps UrlInfo entities to URL_INFO, an autoincrement _id plus nullable URL and URL_NAME text
 * columns. Binding, reading and key handling all follow the same column order. SQLite supplies _id
 * on insert, and updateKeyAfterInsert stores it on the entity.
 */
package nsin.service.com.geen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import nsin.service.com.geen.table.UrlInfo;

/**
 * DAO for table "URL_INFO".
 */
public class UrlInfoDao extends AbstractDao<UrlInfo, Long> {

    public static final String TABLENAME = "URL_INFO";

    /**
     * Properties of entity UrlInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals fix the column order that createTable, bindValues and readEntity all
         * assume; changing one means changing all.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Url_name = new Property(2, String.class, "url_name", false, "URL_NAME");
    }


    public UrlInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // URL has no uniqueness constraint, so the same url can be stored in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"URL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"URL\" TEXT," + // 1: url
                "\"URL_NAME\" TEXT);"); // 2: url_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"URL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UrlInfo entity) {
        // Clears old parameters so a null url or url_name is written as NULL, not left over from
        // the previous entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Null means a new row; SQLite then assigns the id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String url_name = entity.getUrl_name();
        if (url_name != null) {
            // url_name has ordinal 2 and so bind index 3.
            stmt.bindString(3, url_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UrlInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL key stays null thanks to the isNull check.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UrlInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2; for offset 0 those are _id, URL and
        // URL_NAME.
        UrlInfo entity = new UrlInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UrlInfo entity, int offset) {
        // Overwrites every field of the given instance, setting nulls where the columns are NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UrlInfo entity, long rowId) {
        // Keeps the entity's _id in step with the row SQLite just created.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UrlInfo entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UrlInfo entity) {
        // entity must be non-null here; a null _id reports the entity as not yet inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
