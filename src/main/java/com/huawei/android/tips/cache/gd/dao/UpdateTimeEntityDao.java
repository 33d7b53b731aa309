/*
 * Maps UpdateTimeEntity objects to rows of the UpdateTime SQLite table through greenDAO's
 * AbstractDao, keyed by the nullable Long in column _id. The static createTable and dropTable
 * calls manage the schema, the two bindValues methods write an entity into a statement, and the
 * cursor readers turn a row back into an entity or a key. Column order 0 to 3 in Properties, the
 * CREATE statement, the binders and the readers must stay identical. findByCheckUpdateId builds
 * one shared query on first use and reuses it on every later call.
 */
package com.huawei.android.tips.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.cache.entity.UpdateTimeEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "UpdateTime".
 */
public class UpdateTimeEntityDao extends AbstractDao<UpdateTimeEntity, Long> {

    public static final String TABLENAME = "UpdateTime";

    /**
     * Properties of entity UpdateTimeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor column indexes used by the readers below; only Id is the
         * primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceType = new Property(1, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CheckUpdateId = new Property(3, Long.class, "checkUpdateId", false, "CHECK_UPDATE_ID");
    }

    /**
     * Built on the first findByCheckUpdateId call and shared by every later call.
     */
    private Query<UpdateTimeEntity> cachedQuery;

    public UpdateTimeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE " + "" + "\"UpdateTime\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESOURCE_TYPE\" TEXT," + // 1: resourceType
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 2: updateTime
                "\"CHECK_UPDATE_ID\" INTEGER);"); // 3: checkUpdateId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"UpdateTime\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateTimeEntity entity) {
        // The statement is reused, so bindings are cleared first: a null id, resource type or
        // check id is simply not bound and must read as SQL NULL, not as a value left from the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinals; when no id is bound,
            // SQLite's INTEGER PRIMARY KEY assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(2, resourceType);
        }
        // updateTime is a primitive and its column is NOT NULL, so it is bound on every call.
        stmt.bindLong(3, entity.getUpdateTime());

        Long checkUpdateId = entity.getCheckUpdateId();
        if (checkUpdateId != null) {
            stmt.bindLong(4, checkUpdateId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateTimeEntity entity) {
        // Same mapping as the SQLiteStatement overload above, for greenDAO's statement wrapper; a
        // change to one must be mirrored in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(2, resourceType);
        }
        stmt.bindLong(3, entity.getUpdateTime());

        Long checkUpdateId = entity.getCheckUpdateId();
        if (checkUpdateId != null) {
            stmt.bindLong(4, checkUpdateId);
        }
    }

    @Override
    public final Long getKey(UpdateTimeEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(UpdateTimeEntity entity, long rowId) {
        // Writes the row id back so the entity carries its generated key; an insert that returns
        // row 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final UpdateTimeEntity e(Cursor cursor) {
        // Reads columns by position, so rows must be selected in Properties ordinal order; NULL
        // cells become null for the boxed fields, while UPDATE_TIME is read directly because its
        // column cannot be NULL.
        UpdateTimeEntity entity = new UpdateTimeEntity( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // resourceType
                cursor.getLong(2), // updateTime
                cursor.isNull(3) ? null : cursor.getLong(3) // checkUpdateId
        );
        return entity;
    }

    @Override
    public final void a(Cursor cursor, UpdateTimeEntity entity) {
        // Fills an existing entity in place with the same column mapping as e instead of
        // allocating a new one.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setResourceType(cursor.isNull(1) ? null : cursor.getString(1));
        entity.setUpdateTime(cursor.getLong(2));
        entity.setCheckUpdateId(cursor.isNull(3) ? null : cursor.getLong(3));
    }

    @Override
    public final Long d(Cursor cursor) {
        // Reads only column 0, the primary key, giving null when it is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Returns the entities whose checkUpdateId matches the given value.
     */
    public final List<UpdateTimeEntity> findByCheckUpdateId(Long checkUpdateId) {
        // Only the one-time build is synchronized; after it, every caller uses the same
        // cachedQuery.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder builder = QueryBuilder.internalCreate(this);
                // The null is a placeholder for parameter 0, which each call overwrites with its
                // own checkUpdateId.
                builder.where(Properties.CheckUpdateId.eq(null));
                cachedQuery = builder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb a call running on another thread.
        Query<UpdateTimeEntity> query = cachedQuery.forCurrentThread();
        query.setParameter(0, checkUpdateId);
        return query.list();
    }

}
