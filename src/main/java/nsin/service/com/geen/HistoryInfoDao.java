/*
 * Maps HistoryInfo entities to HISTORY_INFO, which has an autoincrement _id key and three nullable
 * text columns: intentId, create_time and name. Inserts bind the four fields, SQLite assigns the
 * id when _id is null, and updateKeyAfterInsert copies that id back onto the entity. Reads either
 * build a new entity or refill an existing one from the same column layout.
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

import nsin.service.com.geen.table.HistoryInfo;

/**
 * DAO for table "HISTORY_INFO".
 */
public class HistoryInfoDao extends AbstractDao<HistoryInfo, Long> {

    public static final String TABLENAME = "HISTORY_INFO";

    /**
     * Properties of entity HistoryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; each Property ordinal is both the cursor offset delta and, plus
         * one, the statement bind index.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property IntentId = new Property(1, String.class, "intentId", false, "INTENT_ID");
        public final static Property Create_time = new Property(2, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }


    public HistoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows; the other columns carry
        // no NOT NULL, so null fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"INTENT_ID\" TEXT," + // 1: intentId
                "\"CREATE_TIME\" TEXT," + // 2: create_time
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryInfo entity) {
        // Cleared first because the statement is reused; any field skipped below as null then
        // binds NULL instead of a stale value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // Left unbound when null, so an insert gets a fresh id from SQLite.
            stmt.bindLong(1, _id);
        }

        String intentId = entity.getIntentId();
        if (intentId != null) {
            stmt.bindString(2, intentId);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(3, create_time);
        }

        String name = entity.getName();
        if (name != null) {
            // Bind indexes are 1-based: name has ordinal 3 and binds at index 4.
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryInfo entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryInfo readEntity(Cursor cursor, int offset) {
        // Column order must match Properties: with offset 0, columns 0 to 3 feed _id, intentId,
        // create_time and name.
        HistoryInfo entity = new HistoryInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // intentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // create_time
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryInfo entity, int offset) {
        // Refills an existing instance in place, field for field, in the same order the
        // constructor reads them.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIntentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryInfo entity, long rowId) {
        // Writes the SQLite row id into the entity so later updates and deletes find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryInfo entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryInfo entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
