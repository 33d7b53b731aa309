/*
 * Maps intent entities to the INTENT_ENTITY table for greenDAO. bindValues writes an entity's five
 * fields into an insert or update statement, readEntity and readKey rebuild them from a cursor
 * row, and updateKeyAfterInsert writes the new row id back. Column ordinals, bind indexes (ordinal
 * plus one), cursor offsets and the Properties list must stay in the same order, because each is
 * matched by position.
 */
package com.huawei.android.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.detail.db.entity.IntentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * intent 存储结构
 */
public class IntentEntityDao extends AbstractDao<IntentEntity, Long> {
    public static final String TABLENAME = "INTENT_ENTITY";

    public IntentEntityDao(DaoConfig config) {
        super(config);
    }

    public IntentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * True lets greenDAO update stored rows and refresh existing objects through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntentEntity entity) {
        // Statements are reused, so without clearing, a null field would keep the previous
        // entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite picks a new row id on insert. For example, a
        // fresh entity with only emui and intentNum set gets NULL in the other three columns and a
        // new _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(2, emui);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        String intentNum = entity.getIntentNum();
        if (intentNum != null) {
            stmt.bindString(4, intentNum);
        }
        String forwardIntent = entity.getForwardIntent();
        if (forwardIntent != null) {
            stmt.bindString(5, forwardIntent);
        }
    }

    /**
     * Must bind the same values at the same indexes as the DatabaseStatement version, since
     * greenDAO chooses the overload by the kind of statement it holds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IntentEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(2, emui);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        String intentNum = entity.getIntentNum();
        if (intentNum != null) {
            stmt.bindString(4, intentNum);
        }
        String forwardIntent = entity.getForwardIntent();
        if (forwardIntent != null) {
            stmt.bindString(5, forwardIntent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this entity's columns begin in the cursor, so columns of a joined query can
     * sit before them.
     */
    @Override
    public IntentEntity readEntity(Cursor cursor, int offset) {
        return new IntentEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // emui
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intentNum
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // forwardIntent
        );
    }

    /**
     * Overwrites every field of the given object, nulls included, instead of creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, IntentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmui(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntentNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForwardIntent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(IntentEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IntentEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IntentEntity entity) {
        // greenDAO's save uses this to choose between update and insert.
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMUI\" TEXT," + // 1: emui
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"INTENT_NUM\" TEXT," + // 3: intentNum
                "\"FORWARD_INTENT\" TEXT);"); // 4: forwardIntent
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTENT_ENTITY\"");
    }

    /**
     * Ordinals equal the column positions in createTable.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Emui = new Property(1, String.class, "emui", false, "EMUI");
        public static final Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public static final Property IntentNum = new Property(3, String.class, "intentNum", false, "INTENT_NUM");
        public static final Property ForwardIntent = new Property(4, String.class, "forwardIntent", false, "FORWARD_INTENT");
    }
}
