/*
 * Maps DraleRiaGroupEntity objects to rows of the HI_CAR_GROUP_ENTITY SQLite table through
 * greenDAO's AbstractDao. Writing goes through bindValues and reading through readEntity, and both
 * use the same fixed column order declared in Properties and createTable. Groups belonging to one
 * parent row are fetched by a cached query ordered by WEIGHT. "Deep" loads LEFT JOIN the parent
 * HI_CAR_COMMON_ENTITY table, so each group comes back with its common entity attached. Deep
 * loading and attachEntity depend on the DaoSession, which only the two-argument constructor
 * stores.
 */
package com.huawei.android.tips.draleria.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import app.event.BdEventCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DraleRiaGroupEntityDao extends AbstractDao<DraleRiaGroupEntity, Long> {
    public static final String TABLENAME = "HI_CAR_GROUP_ENTITY";
    /**
     * Built lazily on the first call to _queryDraleRiaCommonEntity_Groups and then reused; only
     * its parameter changes between calls.
     */
    private Query<DraleRiaGroupEntity> draleRiaCommonEntity_GroupsQuery;
    /**
     * Stays null when the one-argument constructor is used, and getSelectDeep and loadCurrentDeep
     * dereference it.
     */
    private DaoSession daoSession;
    /**
     * Cached SELECT ... LEFT JOIN prefix shared by loadDeep and queryDeep.
     */
    private String selectDeep;

    /**
     * The first Property argument is the column ordinal, not the declaration order. Ordinal n is
     * bound at statement index n+1 and read at cursor offset+n, so changing one means changing
     * createTable, both bindValues and both readEntity methods together.
     */
    public static class Properties {
        public static final Property CardTotal = new Property(5, Integer.TYPE, "cardTotal", false, "CARD_TOTAL");
        public static final Property Emui = new Property(8, String.class, "emui", false, "EMUI");
        public static final Property GroupIcon = new Property(3, String.class, "groupIcon", false, "GROUP_ICON");
        public static final Property GroupName = new Property(4, String.class, "groupName", false, "GROUP_NAME");
        public static final Property GroupNum = new Property(2, String.class, "groupNum", false, "GROUP_NUM");
        public static final Property DraleRiaDbId = new Property(1, Long.class, "draleRiaDbId", false, "HI_CAR_DB_ID");
        public static final Property DraleRiaGroupDbId = new Property(0, Long.class, "draleRiaGroupDbId", true, "_id");
        public static final Property Lang = new Property(9, String.class, "lang", false, "LANG");
        public static final Property MotoType = new Property(10, String.class, "motoType", false, "MOTO_TYPE");
        public static final Property ShowType = new Property(7, String.class, "showType", false, "SHOW_TYPE");
        public static final Property Weight = new Property(6, Integer.TYPE, "weight", false, "WEIGHT");
    }

    public DraleRiaGroupEntityDao(DaoConfig config) {
        super(config);
    }

    public DraleRiaGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so the table and its index are either both
        // guarded by IF NOT EXISTS or neither is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"HI_CAR_GROUP_ENTITY\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"HI_CAR_DB_ID\" INTEGER,");
        builder.append("\"GROUP_NUM\" TEXT,");
        builder.append("\"GROUP_ICON\" TEXT,");
        builder.append("\"GROUP_NAME\" TEXT,");
        // CARD_TOTAL and WEIGHT are NOT NULL because they back primitive ints; bindValues always
        // binds them and readEntity reads them without an isNull check.
        builder.append("\"CARD_TOTAL\" INTEGER NOT NULL ,");
        builder.append("\"WEIGHT\" INTEGER NOT NULL ,");
        builder.append("\"SHOW_TYPE\" TEXT,");
        builder.append("\"EMUI\" TEXT,");
        builder.append("\"LANG\" TEXT,");
        builder.append("\"MOTO_TYPE\" TEXT);");
        db.execSQL(builder.toString());
        // The unique index over GROUP_NUM, EMUI, LANG and MOTO_TYPE makes an insert fail when
        // another row already has the same four values. Under SQLite rules, rows where any of
        // these columns is NULL do not collide.
        BdEventCreator.appendAndExecute(new StringBuilder().append("CREATE UNIQUE INDEX "), constraint,
                "DraleRiaGroupEntityIdx ON \"HI_CAR_GROUP_ENTITY\" (\"GROUP_NUM\" ASC,\"EMUI\" ASC,\"LANG\" ASC,\"MOTO_TYPE\" ASC);",
                db);
    }

    public static void dropTable(Database db, boolean ifExists) {
        BdEventCreator.appendAndExecute(BdEventCreator.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "",
                "\"HI_CAR_GROUP_ENTITY\"", db);
    }

    @Override
    protected final void attachEntity(DraleRiaGroupEntity draleRiaGroupEntity) {
        // Hands this DAO's session to the entity. The session is null if this DAO was built
        // without one.
        super.attachEntity(draleRiaGroupEntity);
        draleRiaGroupEntity.__setDaoSession(this.daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraleRiaGroupEntity draleRiaGroupEntity) {
        // Statements are reused across entities, so old bindings are cleared first. Any nullable
        // field skipped below is then bound as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long draleRiaGroupDbId = draleRiaGroupEntity.getDraleRiaGroupDbId();
        // A null id leaves _id as NULL, so the AUTOINCREMENT key assigns the row id on insert;
        // updateKeyAfterInsert then copies that id back.
        if (draleRiaGroupDbId != null) {
            stmt.bindLong(1, draleRiaGroupDbId.longValue());
        }
        Long draleRiaDbId = draleRiaGroupEntity.getDraleRiaDbId();
        if (draleRiaDbId != null) {
            stmt.bindLong(2, draleRiaDbId.longValue());
        }
        String groupNum = draleRiaGroupEntity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(3, groupNum);
        }
        String groupIcon = draleRiaGroupEntity.getGroupIcon();
        if (groupIcon != null) {
            stmt.bindString(4, groupIcon);
        }
        String groupName = draleRiaGroupEntity.getGroupName();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
        stmt.bindLong(6, (long) draleRiaGroupEntity.getCardTotal());
        stmt.bindLong(7, (long) draleRiaGroupEntity.getWeight());
        String showType = draleRiaGroupEntity.getShowType();
        if (showType != null) {
            stmt.bindString(8, showType);
        }
        String emui = draleRiaGroupEntity.getEmui();
        if (emui != null) {
            stmt.bindString(9, emui);
        }
        String lang = draleRiaGroupEntity.getLang();
        if (lang != null) {
            stmt.bindString(10, lang);
        }
        String motoType = draleRiaGroupEntity.getMotoType();
        if (motoType != null) {
            stmt.bindString(11, motoType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, DraleRiaGroupEntity draleRiaGroupEntity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLiteStatement path; the
        // two must stay identical in index order and null handling.
        statement.clearBindings();
        Long draleRiaGroupDbId = draleRiaGroupEntity.getDraleRiaGroupDbId();
        if (draleRiaGroupDbId != null) {
            statement.bindLong(1, draleRiaGroupDbId.longValue());
        }
        Long draleRiaDbId = draleRiaGroupEntity.getDraleRiaDbId();
        if (draleRiaDbId != null) {
            statement.bindLong(2, draleRiaDbId.longValue());
        }
        String groupNum = draleRiaGroupEntity.getGroupNum();
        if (groupNum != null) {
            statement.bindString(3, groupNum);
        }
        String groupIcon = draleRiaGroupEntity.getGroupIcon();
        if (groupIcon != null) {
            statement.bindString(4, groupIcon);
        }
        String groupName = draleRiaGroupEntity.getGroupName();
        if (groupName != null) {
            statement.bindString(5, groupName);
        }
        statement.bindLong(6, (long) draleRiaGroupEntity.getCardTotal());
        statement.bindLong(7, (long) draleRiaGroupEntity.getWeight());
        String showType = draleRiaGroupEntity.getShowType();
        if (showType != null) {
            statement.bindString(8, showType);
        }
        String emui = draleRiaGroupEntity.getEmui();
        if (emui != null) {
            statement.bindString(9, emui);
        }
        String lang = draleRiaGroupEntity.getLang();
        if (lang != null) {
            statement.bindString(10, lang);
        }
        String motoType = draleRiaGroupEntity.getMotoType();
        if (motoType != null) {
            statement.bindString(11, motoType);
        }
    }

    /**
     * Returns the groups whose HI_CAR_DB_ID equals the given parent id, sorted by WEIGHT
     * ascending.
     */
    public List<DraleRiaGroupEntity> _queryDraleRiaCommonEntity_Groups(Long draleRiaDbId) {
        // The lock only guards building the shared query, so two threads arriving at the same time
        // build it once.
        synchronized (this) {
            if (this.draleRiaCommonEntity_GroupsQuery == null) {
                QueryBuilder<DraleRiaGroupEntity> queryBuilder = queryBuilder();
                // The eq(null) value is a placeholder; it becomes parameter 0, which is set on
                // each call below.
                queryBuilder.where(Properties.DraleRiaDbId.eq(null));
                queryBuilder.orderRaw("T.'WEIGHT' ASC");
                this.draleRiaCommonEntity_GroupsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so setting the parameter here cannot change
        // another thread's pending query.
        Query<DraleRiaGroupEntity> query = this.draleRiaCommonEntity_GroupsQuery.forCurrentThread();
        query.setParameter(0, draleRiaDbId);
        return query.list();
    }

    /**
     * The parent's columns come right after this table's columns, so T0 columns start at index 11
     * (getAllColumns().length). loadCurrentDeep relies on that offset.
     */
    protected String getSelectDeep() {
        if (this.selectDeep == null) {
            StringBuilder sb = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(sb, "T", getAllColumns());
            sb.append(',');
            SqlUtils.appendColumns(sb, "T0", this.daoSession.getDraleRiaCommonEntityDao().getAllColumns());
            sb.append(" FROM HI_CAR_GROUP_ENTITY T");
            // LEFT JOIN keeps groups with no matching parent; their T0 columns are all NULL.
            sb.append(" LEFT JOIN HI_CAR_COMMON_ENTITY T0 ON T.\"HI_CAR_DB_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            sb.append(' ');
            this.selectDeep = sb.toString();
        }
        return this.selectDeep;
    }

    public List<DraleRiaGroupEntity> loadAllDeepFromCursor(Cursor cursor) {
        // Pre-sizes the list to the row count; an empty cursor fails moveToFirst and returns an
        // empty list without touching the identity scope.
        int count = cursor.getCount();
        ArrayList<DraleRiaGroupEntity> list = new ArrayList<>(count);
        if (cursor.moveToFirst()) {
            IdentityScope<Long, DraleRiaGroupEntity> scope = this.identityScope;
            if (scope != null) {
                // The scope is locked once for the whole batch, which is why loadCurrentDeep is
                // called with lock=false per row.
                scope.lock();
                this.identityScope.reserveRoom(count);
            }
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable throwable) {
                    IdentityScope<Long, DraleRiaGroupEntity> failedScope = this.identityScope;
                    if (failedScope != null) {
                        failedScope.unlock();
                    }
                    throw throwable;
                }
            } while (moveToNext);
            IdentityScope<Long, DraleRiaGroupEntity> finishedScope = this.identityScope;
            if (finishedScope != null) {
                finishedScope.unlock();
            }
        }
        return list;
    }

    protected DraleRiaGroupEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this entity from offset 0, then the parent entity starting after this table's 11
        // columns. For example, T0's _id is at cursor index 11.
        DraleRiaGroupEntity entity = loadCurrent(cursor, 0, lock);
        entity.setDraleRiaCommonEntity(loadCurrentOther(this.daoSession.getDraleRiaCommonEntityDao(), cursor, getAllColumns().length));
        return entity;
    }

    public DraleRiaGroupEntity loadDeep(Long key) {
        // Deep loading by key needs exactly one primary key column, which here is _id.
        assertSinglePk();
        if (key == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(getSelectDeep());
        sb.append("WHERE ");
        // Appends the condition T."_id"=? with the key passed as a string argument.
        SqlUtils.appendColumnsEqValue(sb, "T", getPkColumns());
        Cursor cursor = this.db.rawQuery(sb.toString(), new String[]{key.toString()});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Exactly one row returns the entity (locking per entity, since there is no batch
            // lock). Zero rows returns null, and more than one row throws; the cursor is closed in
            // every case.
            if (cursor.isLast()) {
                return loadCurrentDeep(cursor, true);
            }
            throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
        } finally {
            cursor.close();
        }
    }

    protected List<DraleRiaGroupEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The finally closes the cursor even when loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The where text is combined with the deep-select prefix, whose tables are aliased T and T0,
     * so column references in it need those aliases; selectionArg fills its ? placeholders in
     * order.
     */
    public List<DraleRiaGroupEntity> queryDeep(String where, String... selectionArg) {
        return loadDeepAllAndCloseCursor(this.db.rawQuery(
                BdEventCreator.appendToString(new StringBuilder(), getSelectDeep(), where), selectionArg));
    }

    @Override
    public Long getKey(DraleRiaGroupEntity draleRiaGroupEntity) {
        // A null entity yields a null key instead of throwing.
        if (draleRiaGroupEntity != null) {
            return draleRiaGroupEntity.getDraleRiaGroupDbId();
        }
        return null;
    }

    @Override
    public boolean hasKey(DraleRiaGroupEntity draleRiaGroupEntity) {
        // Becomes true once an id has been set, for example by updateKeyAfterInsert after an
        // insert.
        return draleRiaGroupEntity.getDraleRiaGroupDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update() on this entity; updates match the row by _id.
        return true;
    }

    @Override
    public DraleRiaGroupEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+10 in Property ordinal order. Nullable columns are
        // checked with isNull; CARD_TOTAL (offset+5) and WEIGHT (offset+6) are read directly
        // because they are NOT NULL.
        return new DraleRiaGroupEntity(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.getInt(offset + 5), cursor.getInt(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public void readEntity(Cursor cursor, DraleRiaGroupEntity draleRiaGroupEntity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the
        // constructor-based readEntity above.
        draleRiaGroupEntity.setDraleRiaGroupDbId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        draleRiaGroupEntity.setDraleRiaDbId(cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)));
        draleRiaGroupEntity.setGroupNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        draleRiaGroupEntity.setGroupIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        draleRiaGroupEntity.setGroupName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        draleRiaGroupEntity.setCardTotal(cursor.getInt(offset + 5));
        draleRiaGroupEntity.setWeight(cursor.getInt(offset + 6));
        draleRiaGroupEntity.setShowType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        draleRiaGroupEntity.setEmui(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        draleRiaGroupEntity.setLang(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        draleRiaGroupEntity.setMotoType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is only column offset+0 (_id); a NULL there yields a null key.
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraleRiaGroupEntity draleRiaGroupEntity, long rowId) {
        // Writes the SQLite row id back into the entity so that hasKey and later updates or
        // deletes by key work on the same object.
        draleRiaGroupEntity.setDraleRiaGroupDbId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
