/*
 * Maps card rows of the HI_CAR_CARD_ENTITY SQLite table to DraleRiaCardEntity objects and back for
 * greenDAO, with a nullable link to a group row through HI_CAR_GROUP_DB_ID. Writes go through
 * bindValues, which fills statement parameters in table-column order, and reads go through
 * readEntity, which walks cursor columns in that same order. Deep loads extend the plain select
 * with a LEFT JOIN to HI_CAR_GROUP_ENTITY, so the card columns come first and the group's columns
 * follow them on each row. Both the per-group card query and the deep select text are built once
 * and cached on the instance.
 */
package com.huawei.android.tips.draleria.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import app.event.BdEventCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DraleRiaCardEntityDao extends AbstractDao<DraleRiaCardEntity, Long> {

    /**
     * Same table name that createTable, dropTable and the hand-written deep select spell out
     * literally, so a rename has to be made in all of them.
     */
    public static final String TABLENAME = "HI_CAR_CARD_ENTITY";
    /**
     * Stays null when the single-argument constructor is used; the deep-load paths and
     * attachEntity read it.
     */
    private DaoSession daoSession;
    /**
     * Built on first use by _queryDraleRiaGroupEntity_Cards and reused afterwards.
     */
    private Query<DraleRiaCardEntity> draleRiaGroupEntity_CardsQuery;
    /**
     * Cached SELECT ... FROM ... LEFT JOIN text built lazily by getSelectDeep.
     */
    private String selectDeep;

    public DraleRiaCardEntityDao(DaoConfig config) {
        super(config);
    }

    public DraleRiaCardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE fail if the table already exists; the prefix is also passed
        // on for the index statement.
        String ifNotExistsSql = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the order bindValues and readEntity rely on: _id is bind index 1
        // and cursor offset 0, PUSH_COUNT is bind index 18 and offset 17. The NOT NULL columns
        // match the primitive int and long entity fields, which are always bound.
        db.execSQL("CREATE TABLE " + ifNotExistsSql
            + "\"HI_CAR_CARD_ENTITY\" "
            + "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "\"HI_CAR_GROUP_DB_ID\" INTEGER,"
            + "\"GROUP_NUM\" TEXT,"
            + "\"FUN_NUM\" TEXT,"
            + "\"FEATURE_WEIGHT\" INTEGER NOT NULL ,"
            + "\"FEATURE_IMAGE_URL\" TEXT,"
            + "\"FEATURE_TITLE\" TEXT,"
            + "\"FEATURE_SUB_TITLE\" TEXT,"
            + "\"ONGOING_ICON\" TEXT,"
            + "\"ONGOING_TITLE\" TEXT,"
            + "\"ONGOING_SUB_TITLE\" TEXT,"
            + "\"ONGOING_WEIGHT\" INTEGER NOT NULL ,"
            + "\"EMUI\" TEXT,"
            + "\"LANG\" TEXT,"
            + "\"MOTO_TYPE\" TEXT,"
            + "\"IS_READ\" INTEGER NOT NULL ,"
            + "\"LAST_ONGOING_PUSH_TIME\" INTEGER NOT NULL ,"
            + "\"PUSH_COUNT\" INTEGER NOT NULL );");
        // Unique index over FUN_NUM, EMUI, LANG and MOTO_TYPE, so inserting a second row with the
        // same four values breaks the constraint. SQLite treats NULLs in a unique index as
        // distinct from each other.
        BdEventCreator.appendAndExecSql(new StringBuilder().append("CREATE UNIQUE INDEX "), ifNotExistsSql,
            "DraleRiaCardEntityIdx ON \"HI_CAR_CARD_ENTITY\" (\"FUN_NUM\" ASC,\"EMUI\" ASC,\"LANG\" "
                + "ASC,\"MOTO_TYPE\" ASC);",
            db);
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without the IF EXISTS prefix, dropping a table that is not there is an SQL error.
        String ifExistsStr = ifExists ? "IF EXISTS " : "";
        BdEventCreator.appendAndExecSql(BdEventCreator.newBuilder("DROP TABLE "), ifExistsStr,
            "\"HI_CAR_CARD_ENTITY\"", db);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraleRiaCardEntity entity) {
        // Statements are reused between rows, so old bindings are cleared first. A field that is
        // null is then left unbound and is stored as NULL instead of keeping the previous row's
        // value.
        stmt.clearBindings();
        Long draleRiaCardDbId = entity.getDraleRiaCardDbId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column assigns a new key on
        // insert.
        if (draleRiaCardDbId != null) {
            stmt.bindLong(1, draleRiaCardDbId);
        }

        Long draleRiaGroupDbId = entity.getDraleRiaGroupDbId();
        if (draleRiaGroupDbId != null) {
            stmt.bindLong(2, draleRiaGroupDbId);
        }

        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(3, groupNum);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(4, funNum);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getFeatureWeight());

        String featureImageUrl = entity.getFeatureImageUrl();
        if (featureImageUrl != null) {
            stmt.bindString(6, featureImageUrl);
        }

        String featureTitle = entity.getFeatureTitle();
        if (featureTitle != null) {
            stmt.bindString(7, featureTitle);
        }

        String featureSubTitle = entity.getFeatureSubTitle();
        if (featureSubTitle != null) {
            stmt.bindString(8, featureSubTitle);
        }

        String ongoingIcon = entity.getOngoingIcon();
        if (ongoingIcon != null) {
            stmt.bindString(9, ongoingIcon);
        }

        String ongoingTitle = entity.getOngoingTitle();
        if (ongoingTitle != null) {
            stmt.bindString(10, ongoingTitle);
        }

        String ongoingSubTitle = entity.getOngoingSubTitle();
        if (ongoingSubTitle != null) {
            stmt.bindString(11, ongoingSubTitle);
        }
        stmt.bindLong(12, entity.getOngoingWeight());

        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(13, emui);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(14, lang);
        }

        String motoType = entity.getMotoType();
        if (motoType != null) {
            stmt.bindString(15, motoType);
        }
        // The last three fields are primitives and are always bound; index 16 is IS_READ, 17
        // LAST_ONGOING_PUSH_TIME and 18 PUSH_COUNT.
        stmt.bindLong(16, entity.getIsRead());
        stmt.bindLong(17, entity.getLastOngoingPushTime());
        stmt.bindLong(18, entity.getPushCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, DraleRiaCardEntity entity) {
        // Same binding as the DatabaseStatement overload, against the raw Android statement type;
        // both must change together if a column is added or reordered.
        statement.clearBindings();
        Long draleRiaCardDbId = entity.getDraleRiaCardDbId();
        if (draleRiaCardDbId != null) {
            statement.bindLong(1, draleRiaCardDbId);
        }

        Long draleRiaGroupDbId = entity.getDraleRiaGroupDbId();
        if (draleRiaGroupDbId != null) {
            statement.bindLong(2, draleRiaGroupDbId);
        }

        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            statement.bindString(3, groupNum);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(4, funNum);
        }
        statement.bindLong(5, entity.getFeatureWeight());

        String featureImageUrl = entity.getFeatureImageUrl();
        if (featureImageUrl != null) {
            statement.bindString(6, featureImageUrl);
        }

        String featureTitle = entity.getFeatureTitle();
        if (featureTitle != null) {
            statement.bindString(7, featureTitle);
        }

        String featureSubTitle = entity.getFeatureSubTitle();
        if (featureSubTitle != null) {
            statement.bindString(8, featureSubTitle);
        }

        String ongoingIcon = entity.getOngoingIcon();
        if (ongoingIcon != null) {
            statement.bindString(9, ongoingIcon);
        }

        String ongoingTitle = entity.getOngoingTitle();
        if (ongoingTitle != null) {
            statement.bindString(10, ongoingTitle);
        }

        String ongoingSubTitle = entity.getOngoingSubTitle();
        if (ongoingSubTitle != null) {
            statement.bindString(11, ongoingSubTitle);
        }
        statement.bindLong(12, entity.getOngoingWeight());

        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(13, emui);
        }

        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(14, lang);
        }

        String motoType = entity.getMotoType();
        if (motoType != null) {
            statement.bindString(15, motoType);
        }
        statement.bindLong(16, entity.getIsRead());
        statement.bindLong(17, entity.getLastOngoingPushTime());
        statement.bindLong(18, entity.getPushCount());
    }

    @Override
    protected final void attachEntity(DraleRiaCardEntity entity) {
        // After the base class registers the entity, it is handed the session stored at
        // construction, which is null for the single-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(DraleRiaCardEntity entity) {
        // Returns the _id value, which is itself null for an entity that has not been inserted
        // yet.
        if (entity != null) {
            return entity.getDraleRiaCardDbId();
        } else {
            return null;
        }
    }

    /**
     * Returns the cards whose HI_CAR_GROUP_DB_ID equals the given id, ordered by FEATURE_WEIGHT
     * from lowest to highest.
     */
    public List<DraleRiaCardEntity> _queryDraleRiaGroupEntity_Cards(Long draleRiaGroupDbId) {
        // The lock only guards the one-time build of the shared query, so concurrent first calls
        // do not each build and overwrite it.
        synchronized (this) {
            if (draleRiaGroupEntity_CardsQuery == null) {
                QueryBuilder<DraleRiaCardEntity> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0; the real group id is set on
                // each call below.
                queryBuilder.where(Properties.DraleRiaGroupDbId.eq(null));
                queryBuilder.orderRaw("T.'FEATURE_WEIGHT' ASC");
                draleRiaGroupEntity_CardsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter does
        // not clash with other threads using the cached query.
        Query<DraleRiaCardEntity> query = draleRiaGroupEntity_CardsQuery.forCurrentThread();
        // A null id binds NULL to "= ?", which SQL never matches, so the list comes back empty
        // instead of returning ungrouped cards.
        query.setParameter(0, draleRiaGroupDbId);
        return query.list();
    }

    /**
     * Each Property ordinal equals the cursor offset used in readEntity and is one less than the
     * bind index in bindValues; for example Emui has ordinal 12, offset 12 and bind index 13.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (true), mapped to the _id column.
         */
        public static final Property DraleRiaCardDbId =
            new Property(0, Long.class, "draleRiaCardDbId", true, "_id");
        public static final Property DraleRiaGroupDbId =
            new Property(1, Long.class, "draleRiaGroupDbId", false, "HI_CAR_GROUP_DB_ID");
        public static final Property GroupNum =
            new Property(2, String.class, "groupNum", false, "GROUP_NUM");
        public static final Property FunNum = new Property(3, String.class, "funNum", false, "FUN_NUM");
        public static final Property FeatureWeight =
            new Property(4, int.class, "featureWeight", false, "FEATURE_WEIGHT");
        public static final Property FeatureImageUrl =
            new Property(5, String.class, "featureImageUrl", false, "FEATURE_IMAGE_URL");
        public static final Property FeatureTitle =
            new Property(6, String.class, "featureTitle", false, "FEATURE_TITLE");
        public static final Property FeatureSubTitle =
            new Property(7, String.class, "featureSubTitle", false, "FEATURE_SUB_TITLE");
        public static final Property OngoingIcon =
            new Property(8, String.class, "ongoingIcon", false, "ONGOING_ICON");
        public static final Property OngoingTitle =
            new Property(9, String.class, "ongoingTitle", false, "ONGOING_TITLE");
        public static final Property OngoingSubTitle =
            new Property(10, String.class, "ongoingSubTitle", false, "ONGOING_SUB_TITLE");
        public static final Property OngoingWeight =
            new Property(11, int.class, "ongoingWeight", false, "ONGOING_WEIGHT");
        public static final Property Emui = new Property(12, String.class, "emui", false, "EMUI");
        public static final Property Lang = new Property(13, String.class, "lang", false, "LANG");
        public static final Property MotoType =
            new Property(14, String.class, "motoType", false, "MOTO_TYPE");
        public static final Property IsRead = new Property(15, int.class, "isRead", false, "IS_READ");
        public static final Property LastOngoingPushTime =
            new Property(16, long.class, "lastOngoingPushTime", false, "LAST_ONGOING_PUSH_TIME");
        public static final Property PushCount =
            new Property(17, int.class, "pushCount", false, "PUSH_COUNT");
    }

    /**
     * Selects every card column under alias T, then every group column under alias T0, so with 18
     * card columns the group's columns start at cursor index 18.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDraleRiaGroupEntityDao().getAllColumns());
            builder.append(" FROM HI_CAR_CARD_ENTITY T");
            // A LEFT JOIN keeps cards that have no group id, or whose group row is missing, in the
            // result.
            builder.append(" LEFT JOIN HI_CAR_GROUP_ENTITY T0"
                + " ON T.\"HI_CAR_GROUP_DB_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    public List<DraleRiaCardEntity> loadAllDeepFromCursor(Cursor cursor) {
        // For an empty cursor moveToFirst is false, and an empty list is returned without touching
        // the identity scope.
        int count = cursor.getCount();
        List<DraleRiaCardEntity> list = new ArrayList<>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    // false is passed because the scope lock is already held by this loop.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected DraleRiaCardEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The card itself is read from offset 0 of the joined row.
        DraleRiaCardEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // the joined group columns follow this entity's own columns
        entity.setDraleRiaGroupEntity(loadCurrentOther(
            daoSession.getDraleRiaGroupEntityDao(), cursor, offset));

        return entity;
    }

    public DraleRiaCardEntity loadDeep(Long key) {
        // The WHERE clause built below binds a single key value, so a one-column primary key is
        // required.
        assertSinglePk();
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the lookup binds the key as a query parameter.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        String[] strArr = new String[1];
        // rawQuery takes string arguments, so a key of 5 is passed as "5".
        strArr[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, strArr);

        try {
            // No matching row yields null rather than an exception.
            if (!cursor.moveToFirst()) {
                return null;
            }

            // A key that matched more than one row is reported as an error instead of silently
            // using the first row.
            if (!cursor.isLast()) {
                throw new IllegalStateException(
                    "Expected unique result, but count was " + cursor.getCount());
            }
            // true because, unlike the batch path, no identity-scope lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Closes the cursor whether or not loading throws, so the caller hands over ownership of it.
     */
    protected List<DraleRiaCardEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The where text is placed after the deep select, so column references in it must use the
     * aliases T for cards and T0 for groups; selectionArg fills its ? placeholders in order.
     */
    public List<DraleRiaCardEntity> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(
            BdEventCreator.appendSql(new StringBuilder(), getSelectDeep(), where), selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    public boolean hasKey(DraleRiaCardEntity entity) {
        // Presence of _id is what counts as having a key; an entity not yet inserted returns
        // false.
        return entity.getDraleRiaCardDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraleRiaCardEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order of the table. Nullable columns are checked
        // with isNull first so they become Java null; the NOT NULL int and long columns are read
        // directly.
        return new DraleRiaCardEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.getInt(offset + 15),
            cursor.getLong(offset + 16),
            cursor.getInt(offset + 17)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DraleRiaCardEntity entity, int offset) {
        entity.setDraleRiaCardDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraleRiaGroupDbId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFunNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeatureWeight(cursor.getInt(offset + 4));
        entity.setFeatureImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFeatureTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFeatureSubTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOngoingIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOngoingTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOngoingSubTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOngoingWeight(cursor.getInt(offset + 11));
        entity.setEmui(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLang(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMotoType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsRead(cursor.getInt(offset + 15));
        entity.setLastOngoingPushTime(cursor.getLong(offset + 16));
        entity.setPushCount(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraleRiaCardEntity entity, long rowId) {
        // With INTEGER PRIMARY KEY the SQLite row id is the _id value, so the entity receives its
        // new key right after insert; for example an insert that gets row id 42 sets
        // draleRiaCardDbId to 42 and returns 42.
        entity.setDraleRiaCardDbId(rowId);
        return rowId;
    }
}
