/*
 * Maps NewLinkInfo entities to NEW_LINK_INFO, a table of an autoincrement _id and a nullable
 * integer PARENT_ID. Each entity binds, reads and keys on those two Long fields, and the generated
 * id is written back after insert.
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

import nsin.service.com.geen.table.NewLinkInfo;

/**
 * DAO for table "NEW_LINK_INFO".
 */
public class NewLinkInfoDao extends AbstractDao<NewLinkInfo, Long> {

    public static final String TABLENAME = "NEW_LINK_INFO";

    /**
     * Properties of entity NewLinkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
    }


    public NewLinkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PARENT_ID has no foreign key or NOT NULL constraint, so SQLite does not check that it
        // names an existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_LINK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"PARENT_ID\" INTEGER);"); // 1: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_LINK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewLinkInfo entity) {
        // Cleared before binding, since a reused statement would otherwise keep an earlier row's
        // parentId when this one is null.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // An unbound null _id lets SQLite choose the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            // parentId has ordinal 1 and binds at index 2, since indexes start at 1.
            stmt.bindLong(2, parentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewLinkInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check makes a NULL key column come back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewLinkInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity; offset shifts both columns, so offset 5 reads _id from column 5
        // and parentId from column 6.
        NewLinkInfo entity = new NewLinkInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // parentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewLinkInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewLinkInfo entity, long rowId) {
        // rowId becomes _id, the row's key for later updates.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewLinkInfo entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewLinkInfo entity) {
        // Requires a non-null entity, unlike getKey above.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so updates by key are allowed for this entity.
        return true;
    }

}
