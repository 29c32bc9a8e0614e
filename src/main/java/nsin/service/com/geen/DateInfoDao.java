/*
 * Maps DateInfo entities to the DATE_INFO table, whose only column, DATE, is a text primary key.
 * Writes bind the date string into statements, and reads build or refill entities from cursor
 * columns starting at a given offset. Keys come from the entity itself rather than from SQLite row
 * ids.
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

import nsin.service.com.geen.table.DateInfo;

/**
 * DAO for table "DATE_INFO".
 */
public class DateInfoDao extends AbstractDao<DateInfo, String> {

    public static final String TABLENAME = "DATE_INFO";

    /**
     * Properties of entity DateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Date = new Property(0, String.class, "date", true, "DATE");
    }


    public DateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE is the primary key and NOT NULL, so rows are unique by date and an entity with a
        // null date cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"DATE_INFO\" (" + //
                "\"DATE\" TEXT PRIMARY KEY NOT NULL );"); // 0: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DateInfo entity) {
        // Statements are reused, so old bindings are cleared first; a null date then stays bound
        // as NULL.
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DateInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; with offset 2 the date is
        // read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DateInfo readEntity(Cursor cursor, int offset) {
        DateInfo entity = new DateInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DateInfo entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(DateInfo entity, long rowId) {
        // rowId is ignored because the text key is already on the entity.
        return entity.getDate();
    }

    @Override
    public String getKey(DateInfo entity) {
        if (entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DateInfo entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getDate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
