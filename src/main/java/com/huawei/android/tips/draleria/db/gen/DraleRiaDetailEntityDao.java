/*
 * Maps DraleRiaDetailEntity objects to the HI_CAR_DETAIL_ENTITY table and adds queries that follow
 * its HI_CAR_CARD_DB_ID column to the card table. Plain reads and writes go through the greenDAO
 * base class, which calls bindValues and readEntity in the table's column order. The detail
 * description list passes through detailDescriptionConverter in both directions. The deep methods
 * share one cached SELECT that LEFT JOINs the card table; they read the detail columns first, read
 * the card columns right after them, and attach the resulting card to each detail. Deep loading
 * reaches the card DAO through the session, so it needs the two-argument constructor.
 */
package com.huawei.android.tips.draleria.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;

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

/**
 * DraleRiaDetailEntityDao
 *
 */
public class DraleRiaDetailEntityDao extends AbstractDao<DraleRiaDetailEntity, Long> {
    public static final String TABLENAME = "HI_CAR_DETAIL_ENTITY";

    /**
     * Converter DETAIL_DESCRIPTION
     */
    private final DraleRiaDetailEntity.JsonConverter detailDescriptionConverter = new DraleRiaDetailEntity.JsonConverter();

    /**
     * Session from the two-argument constructor. attachEntity hands it to each entity, and
     * getSelectDeep and loadCurrentDeep use it to reach the card DAO, so those methods depend on
     * that constructor having been used.
     */
    private DaoSession daoSession;

    /**
     * dao constructor
     *
     * @param config DaoConfig
     */
    public DraleRiaDetailEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * dao constructor
     *
     * @param config DaoConfig
     * @param daoSession DaoSession
     */
    public DraleRiaDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * createTable
     *
     * @param db         db
     * @param ifNotExist ifNotExist
     */
    public static void createTable(Database db, boolean ifNotExist) {
        // With ifNotExist true, both statements gain IF NOT EXISTS, so a repeated call does
        // nothing; with false, a repeated call fails on the CREATE TABLE.
        String constraint = ifNotExist ? "IF NOT EXISTS " : "";
        // HI_CAR_CARD_DB_ID holds the _id of a card row but has no foreign-key constraint. The
        // link holds only as far as the writing code sets it, and getSelectDeep follows it with a
        // LEFT JOIN. Under the unique index a DETAIL_ID can appear once per EMUI, LANG and
        // MOTO_TYPE combination. Rows with any of these four columns NULL never collide, because
        // SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint
            + "\"HI_CAR_DETAIL_ENTITY\" ("
            + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "\"HI_CAR_CARD_DB_ID\" INTEGER," // draleRiaCardDbId
            + "\"DETAIL_ID\" TEXT,"
            + "\"FUN_NUM\" TEXT,"
            + "\"DETAIL_PRIORITY\" TEXT,"
            + "\"DETAIL_TITLE\" TEXT,"
            + "\"DETAIL_RESOURCE_URL\" TEXT,"
            + "\"DETAIL_DESCRIPTION\" TEXT,"
            + "\"FORWARD_INTENT\" TEXT,"
            + "\"EMUI\" TEXT,"
            + "\"LANG\" TEXT,"
            + "\"MOTO_TYPE\" TEXT"
            + ");");
        // unique index on detail id, emui, lang and moto type
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "HiCaDetailEntityIdx"
            + " ON \"HI_CAR_DETAIL_ENTITY\""
            + " (\"DETAIL_ID\" ASC,\"EMUI\" ASC,\"LANG\" ASC,\"MOTO_TYPE\" ASC);");
    }

    /**
     * dropTable
     *
     * @param db      db
     * @param ifExist ifExist
     */
    public static void dropTable(Database db, boolean ifExist) {
        // With ifExist false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExist ? "IF EXISTS " : "");
        db.execSQL(sql + "\"HI_CAR_DETAIL_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, DraleRiaDetailEntity entity) {
        // clearBindings resets every parameter to NULL, so null fields skipped below are stored as
        // NULL instead of reusing an earlier binding. Parameter n binds column n-1; for example
        // DETAIL_DESCRIPTION is column 7 and parameter 8.
        statement.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns a new AUTOINCREMENT rowid on
        // insert.
        Long draleRiaCardDetailDbId = entity.getDraleRiaCardDetailDbId();
        if (draleRiaCardDetailDbId != null) {
            statement.bindLong(1, draleRiaCardDetailDbId);
        }

        // A null card link is stored as NULL, and such a detail matches no card row in the deep
        // join.
        Long draleRiaCardDbId = entity.getDraleRiaCardDbId();
        if (draleRiaCardDbId != null) {
            statement.bindLong(2, draleRiaCardDbId);
        }

        String detailId = entity.getDetailId();
        if (detailId != null) {
            statement.bindString(3, detailId);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(4, funNum);
        }

        String detailPriority = entity.getDetailPriority();
        if (detailPriority != null) {
            statement.bindString(5, detailPriority);
        }

        String detailTitle = entity.getDetailTitle();
        if (detailTitle != null) {
            statement.bindString(6, detailTitle);
        }

        String detailResourceUrl = entity.getDetailResourceUrl();
        if (detailResourceUrl != null) {
            statement.bindString(7, detailResourceUrl);
        }

        // The list is converted to text before binding. A null list stores NULL, while an empty
        // list still goes through the converter and is stored as the text it returns.
        List<String> detailDescription = entity.getDetailDescription();
        if (detailDescription != null) {
            statement.bindString(8, detailDescriptionConverter.convertToDatabaseValue(detailDescription));
        }

        String forwardIntent = entity.getForwardIntent();
        if (forwardIntent != null) {
            statement.bindString(9, forwardIntent);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(10, emui);
        }

        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(11, lang);
        }

        String motoType = entity.getMotoType();
        if (motoType != null) {
            statement.bindString(12, motoType);
        }
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does, including the conversion of the
     * description list.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, DraleRiaDetailEntity entity) {
        statement.clearBindings();

        Long draleRiaCardDetailDbId = entity.getDraleRiaCardDetailDbId();
        if (draleRiaCardDetailDbId != null) {
            statement.bindLong(1, draleRiaCardDetailDbId);
        }

        Long draleRiaCardDbId = entity.getDraleRiaCardDbId();
        if (draleRiaCardDbId != null) {
            statement.bindLong(2, draleRiaCardDbId);
        }

        String detailId = entity.getDetailId();
        if (detailId != null) {
            statement.bindString(3, detailId);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(4, funNum);
        }

        String detailPriority = entity.getDetailPriority();
        if (detailPriority != null) {
            statement.bindString(5, detailPriority);
        }

        String detailTitle = entity.getDetailTitle();
        if (detailTitle != null) {
            statement.bindString(6, detailTitle);
        }

        String detailResourceUrl = entity.getDetailResourceUrl();
        if (detailResourceUrl != null) {
            statement.bindString(7, detailResourceUrl);
        }

        List<String> detailDescription = entity.getDetailDescription();
        if (detailDescription != null) {
            statement.bindString(8, detailDescriptionConverter.convertToDatabaseValue(detailDescription));
        }

        String forwardIntent = entity.getForwardIntent();
        if (forwardIntent != null) {
            statement.bindString(9, forwardIntent);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(10, emui);
        }

        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(11, lang);
        }

        String motoType = entity.getMotoType();
        if (motoType != null) {
            statement.bindString(12, motoType);
        }
    }

    @Override
    protected final void attachEntity(DraleRiaDetailEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the _id at offset; a NULL _id yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraleRiaDetailEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for plain queries, and 0 in
        // the deep join too, where the card columns come after these twelve. A NULL description
        // column yields a null list; any other value is passed through the converter.
        DraleRiaDetailEntity entity = new DraleRiaDetailEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // draleRiaCardDetailDbId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // draleRiaCardDbId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // funNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailPriority
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detailTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detailResourceUrl
            cursor.isNull(offset + 7) ? null : detailDescriptionConverter
                .convertToEntityProperty(cursor.getString(offset + 7)), // detailDescription
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // forwardIntent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // emui
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lang
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // motoType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DraleRiaDetailEntity entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // call, including the description conversion.
        entity.setDraleRiaCardDetailDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraleRiaCardDbId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDetailId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFunNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetailPriority(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetailTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDetailResourceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));

        entity.setDetailDescription(
            cursor.isNull(offset + 7) ? null : detailDescriptionConverter.convertToEntityProperty(cursor.getString(
                offset + 7)));

        entity.setForwardIntent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmui(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLang(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMotoType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraleRiaDetailEntity entity, long rowId) {
        // Stores the rowid SQLite assigned on insert, so the entity has a key for later updates
        // and deletes.
        entity.setDraleRiaCardDetailDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DraleRiaDetailEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getDraleRiaCardDetailDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraleRiaDetailEntity entity) {
        // greenDAO's save uses this check to choose between insert (no id yet) and update (id
        // present).
        return entity.getDraleRiaCardDetailDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * cached SELECT joining the card table
     */
    private String selectDeep;

    /**
     * Built on first use and then reused. Detail columns are prefixed T and card columns T0, each
     * in getAllColumns order, so the twelve detail columns fill cursor indexes 0 to 11 and the
     * card columns start at 12. The trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDraleRiaCardEntityDao().getAllColumns());
            builder.append(" FROM HI_CAR_DETAIL_ENTITY T");
            // LEFT JOIN keeps details with no matching card; their card columns come back NULL.
            builder.append(" LEFT JOIN HI_CAR_CARD_ENTITY T0 ON T.\"HI_CAR_CARD_DB_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected DraleRiaDetailEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the detail at offset 0. The card columns start right after the detail columns, at
        // index 12 here, which matches the order getSelectDeep selects them in.
        DraleRiaDetailEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        DraleRiaCardEntity draleRiaCardEntity = loadCurrentOther(daoSession.getDraleRiaCardEntityDao(), cursor, offset);
        entity.setDraleRiaCardEntity(draleRiaCardEntity);

        return entity;
    }

    public DraleRiaDetailEntity loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary-key column. A null key
        // returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Produces the deep SELECT followed by WHERE and T."_id"=?. The key is bound as text; for
        // example key 42 becomes "42".
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] {
            key.toString()
        };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // Zero rows returns null, and more than one row throws with the row count. lock is
            // true because this single load does not hold the identity scope lock itself. The
            // finally block closes the cursor on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Closes the cursor even when loading throws, so callers pass ownership of the cursor here.
     */
    protected List<DraleRiaDetailEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    public List<DraleRiaDetailEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front. An empty cursor returns an empty list
        // without touching the identity scope.
        int count = cursor.getCount();
        List<DraleRiaDetailEntity> list = new ArrayList<>(count);

        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop, and reserveRoom(count) sizes it
            // before rows are added. That is why loadCurrentDeep is called with lock false.
            // Unlocking happens in finally, even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    public List<DraleRiaDetailEntity> queryDeep(String where, String... selectionArg) {
        // where is appended as is to a SELECT that ends in a space, so it must begin with its own
        // keyword and name columns through the T or T0 prefixes. For example, queryDeep("WHERE
        // T.\"EMUI\"=?", "10") returns details whose EMUI is "10", each with its card attached.
        // The selectionArg values fill the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Query template for the details of one card, built on the first call of the method below and
     * reused afterwards.
     */
    private Query<DraleRiaDetailEntity> draleRiaCardEntity_DetailInfoQuery;

    public List<DraleRiaDetailEntity> _queryDraleRiaCardEntity_DetailInfo(Long draleRiaCardDbId) {
        // The lock only makes sure the template is built once. forCurrentThread then gives each
        // thread its own copy, so setParameter on one copy does not change what another thread
        // runs.
        synchronized (this) {
            if (draleRiaCardEntity_DetailInfoQuery == null) {
                QueryBuilder<DraleRiaDetailEntity> queryBuilder = queryBuilder();
                // eq(null) only creates the single parameter slot; each call fills slot 0 with the
                // card id before listing.
                queryBuilder.where(Properties.DraleRiaCardDbId.eq(null));
                draleRiaCardEntity_DetailInfoQuery = queryBuilder.build();
            }
        }
        Query<DraleRiaDetailEntity> query = draleRiaCardEntity_DetailInfoQuery.forCurrentThread();
        query.setParameter(0, draleRiaCardDbId);
        return query.list();
    }

    /**
     * DraleRiaDetailEntityDao Properties
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable. DetailDescription is
         * declared as String because its column holds the converted text, so query conditions on
         * it compare that stored text, not a list.
         */
        public final static Property DraleRiaCardDetailDbId = new Property(0, Long.class, "draleRiaCardDetailDbId", true,
            "_id");

        public final static Property DraleRiaCardDbId = new Property(1, Long.class, "draleRiaCardDbId", false,
            "HI_CAR_CARD_DB_ID");

        public final static Property DetailId = new Property(2, String.class, "detailId", false, "DETAIL_ID");

        public final static Property FunNum = new Property(3, String.class, "funNum", false, "FUN_NUM");

        public final static Property DetailPriority = new Property(4, String.class, "detailPriority", false,
            "DETAIL_PRIORITY");

        public final static Property DetailTitle = new Property(5, String.class, "detailTitle", false, "DETAIL_TITLE");

        public final static Property DetailResourceUrl = new Property(6, String.class, "detailResourceUrl", false,
            "DETAIL_RESOURCE_URL");

        public final static Property DetailDescription = new Property(7, String.class, "detailDescription", false,
            "DETAIL_DESCRIPTION");

        public final static Property ForwardIntent = new Property(8, String.class, "forwardIntent", false,
            "FORWARD_INTENT");

        public final static Property Emui = new Property(9, String.class, "emui", false, "EMUI");

        public final static Property Lang = new Property(10, String.class, "lang", false, "LANG");

        public final static Property MotoType = new Property(11, String.class, "motoType", false, "MOTO_TYPE");
    }
}
