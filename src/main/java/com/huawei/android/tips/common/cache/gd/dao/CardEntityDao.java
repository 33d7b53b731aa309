/*
 * Maps CardEntity objects to rows of the CARD_ENTITY SQLite table through greenDAO, and can load
 * each card together with its GroupEntity in one joined query. createTable and dropTable manage
 * the schema. The bindValues overloads write an entity into an insert or update statement by
 * column position. The readEntity overloads and readKey read it back by the same positions. The
 * deep-loading methods share one cached SELECT with a LEFT JOIN, and their column offsets depend
 * on this DAO's columns coming before the group columns. The DaoSession passed to the constructor
 * supplies the group DAO for those joins, so deep loads need the two-argument constructor.
 */
package com.huawei.android.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import app.event.BdEventCreator;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CardEntityDao extends AbstractDao<CardEntity, Long> {

    public static final String TABLENAME = "CARD_ENTITY";

    /**
     * Session that created this DAO; null when the one-argument constructor is used, in which case
     * deep loading and attachEntity have no session to use.
     */
    private DaoSession daoSession;

    /**
     * Built once, lazily, under the DAO's monitor and then reused with a per-thread copy for each
     * call.
     */
    private Query<CardEntity> groupEntity_CardListQuery;

    /**
     * Cached joined SELECT text, built on first use by getSelectDeep.
     */
    private String selectDeep;

    public CardEntityDao(DaoConfig config) {
        super(config);
    }

    public CardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table and its unique index.
     *
     * @param db
     *            database instance.
     * @param ifNotExists
     *            - if true, the table and index are only created when missing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and the index, so a call with true can run against
        // an existing database without failing on either object.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: cardDbId
                + "\"CARD_ID\" TEXT," // 1: cardId
                + "\"GROUP_DB_ID\" INTEGER," // 2: groupDbId
                + "\"PRODUCT_REGION\" TEXT," // 3: productRegion
                + "\"DOC_VERSION\" TEXT," // 4: docVersion
                + "\"EMUI\" TEXT," // 5: emui
                + "\"LANG\" TEXT," // 6: lang
                + "\"GROUP_NUM\" TEXT," // 7: groupNum
                + "\"TITLE\" TEXT," // 8: title
                + "\"FUN_NUM\" TEXT," // 9: funNum
                + "\"WEIGHT\" INTEGER NOT NULL ," // 10: weight
                + "\"APP_NAME\" TEXT," // 11: appName
                + "\"CDN_URL\" TEXT," // 12: cdnUrl
                + "\"ZIP_PATH\" TEXT," // 13: zipPath
                + "\"HTML_ZIP_PATH\" TEXT," // 14: htmlZipPath
                + "\"PUBLISH_TIME\" INTEGER NOT NULL ," // 15: publishTime
                + "\"IS_NEW\" INTEGER NOT NULL );"); // 16: isNew
        // The unique index spans five columns, so once created SQLite rejects a second row with
        // the same FUN_NUM, PRODUCT_REGION, EMUI, DOC_VERSION and LANG; rows where any of these is
        // NULL do not collide, because SQLite treats NULLs in a unique index as distinct.
        BdEventCreator.appendAndExecSql(new StringBuilder().append("CREATE UNIQUE INDEX "), constraint,
                "CardEntityIdx ON \"CARD_ENTITY\" (\"FUN_NUM\" ASC,\"PRODUCT_REGION\" ASC,\"EMUI\" ASC,\"DOC_VERSION\" ASC,\"LANG\" ASC);",
                db);
    }

    /**
     * Drops the underlying database table.
     *
     * @param db
     *            database instance.
     * @param ifExists
     *            - if true, the table is only dropped when it exists.
     */
    public static void dropTable(Database db, boolean ifExists) {
        BdEventCreator.appendAndExecSql(BdEventCreator.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "",
                "\"CARD_ENTITY\"", db);
    }

    /**
     * Internal query to resolve the "cardList" to-many relationship of GroupEntity.
     *
     * @param groupDbId
     *            group db id.
     * @return card list.
     */
    public List<CardEntity> _queryGroupEntity_CardList(Long groupDbId) {
        // Locking only the lazy build keeps two threads from building the shared query at the same
        // time; the per-thread copy below keeps parameter setting from clashing.
        synchronized (this) {
            if (groupEntity_CardListQuery == null) {
                QueryBuilder<CardEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves placeholder 0 in the built query; the real group id is
                // bound on each call through setParameter.
                queryBuilder.where(Properties.GroupDbId.eq(null));
                // Heavier cards come first, for example weights 10, 5 and 1 are returned in that
                // order.
                queryBuilder.orderRaw("T.'WEIGHT' DESC");
                groupEntity_CardListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so the
        // setParameter below does not change the query another thread is running.
        Query<CardEntity> query = groupEntity_CardListQuery.forCurrentThread();
        query.setParameter(0, groupDbId);
        return query.list();
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, CardEntity cardEntity) {
        // Clearing first matters because the statement is reused: a null field is simply not bound
        // below, so it must read as SQL NULL rather than keep a previous entity's value.
        statement.clearBindings();

        // Bind indexes are 1-based and follow the column order of createTable, so index n holds
        // column n-1 of the schema; adding or reordering a column means changing both bindValues
        // overloads, both readEntity overloads and Properties together.
        Long cardDbId = cardEntity.getCardDbId();
        if (cardDbId != null) {
            statement.bindLong(1, cardDbId);
        }

        String cardId = cardEntity.getCardId();
        if (cardId != null) {
            statement.bindString(2, cardId);
        }

        Long groupDbId = cardEntity.getGroupDbId();
        if (groupDbId != null) {
            statement.bindLong(3, groupDbId);
        }

        String productRegion = cardEntity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(4, productRegion);
        }

        String docVersion = cardEntity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(5, docVersion);
        }

        String emui = cardEntity.getEmui();
        if (emui != null) {
            statement.bindString(6, emui);
        }

        String lang = cardEntity.getLang();
        if (lang != null) {
            statement.bindString(7, lang);
        }

        String groupNum = cardEntity.getGroupNum();
        if (groupNum != null) {
            statement.bindString(8, groupNum);
        }

        String title = cardEntity.getTitle();
        if (title != null) {
            statement.bindString(9, title);
        }

        String funNum = cardEntity.getFunNum();
        if (funNum != null) {
            statement.bindString(10, funNum);
        }
        // weight, publishTime and isNew are primitives backed by NOT NULL columns, so they are
        // always bound and need no null check.
        statement.bindLong(11, cardEntity.getWeight());

        String appName = cardEntity.getAppName();
        if (appName != null) {
            statement.bindString(12, appName);
        }

        String cdnUrl = cardEntity.getCdnUrl();
        if (cdnUrl != null) {
            statement.bindString(13, cdnUrl);
        }

        String zipPath = cardEntity.getZipPath();
        if (zipPath != null) {
            statement.bindString(14, zipPath);
        }

        String htmlZipPath = cardEntity.getHtmlZipPath();
        if (htmlZipPath != null) {
            statement.bindString(15, htmlZipPath);
        }
        statement.bindLong(16, cardEntity.getPublishTime());
        // The boolean is stored as 1 or 0 in the INTEGER column, and readEntity reads any non-zero
        // value back as true.
        statement.bindLong(17, cardEntity.getIsNew() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, CardEntity cardEntity) {
        // This overload writes the same positions as the Database version above and must stay
        // identical to it, so an entity reads back the same whichever statement type is used.
        statement.clearBindings();

        Long cardDbId = cardEntity.getCardDbId();
        if (cardDbId != null) {
            statement.bindLong(1, cardDbId);
        }

        String cardId = cardEntity.getCardId();
        if (cardId != null) {
            statement.bindString(2, cardId);
        }

        Long groupDbId = cardEntity.getGroupDbId();
        if (groupDbId != null) {
            statement.bindLong(3, groupDbId);
        }

        String productRegion = cardEntity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(4, productRegion);
        }

        String docVersion = cardEntity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(5, docVersion);
        }

        String emui = cardEntity.getEmui();
        if (emui != null) {
            statement.bindString(6, emui);
        }

        String lang = cardEntity.getLang();
        if (lang != null) {
            statement.bindString(7, lang);
        }

        String groupNum = cardEntity.getGroupNum();
        if (groupNum != null) {
            statement.bindString(8, groupNum);
        }

        String title = cardEntity.getTitle();
        if (title != null) {
            statement.bindString(9, title);
        }

        String funNum = cardEntity.getFunNum();
        if (funNum != null) {
            statement.bindString(10, funNum);
        }
        statement.bindLong(11, cardEntity.getWeight());

        String appName = cardEntity.getAppName();
        if (appName != null) {
            statement.bindString(12, appName);
        }

        String cdnUrl = cardEntity.getCdnUrl();
        if (cdnUrl != null) {
            statement.bindString(13, cdnUrl);
        }

        String zipPath = cardEntity.getZipPath();
        if (zipPath != null) {
            statement.bindString(14, zipPath);
        }

        String htmlZipPath = cardEntity.getHtmlZipPath();
        if (htmlZipPath != null) {
            statement.bindString(15, htmlZipPath);
        }
        statement.bindLong(16, cardEntity.getPublishTime());
        statement.bindLong(17, cardEntity.getIsNew() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(CardEntity entity) {
        super.attachEntity(entity);
        // Gives the loaded or inserted entity the session that owns this DAO, so the entity can
        // reach the session's DAOs for related data.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(CardEntity entity) {
        // A null entity yields a null key instead of throwing.
        Long ret = null;
        if (entity != null) {
            ret = entity.getCardDbId();
        }
        return ret;
    }

    @Override
    public boolean hasKey(CardEntity entity) {
        // A null cardDbId marks an entity that has no row yet; the AUTOINCREMENT _id column
        // assigns one on insert.
        return entity.getCardDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public CardEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, 0 for a plain query and also 0
        // for the joined query, where the group columns follow at offset 17; nullable columns are
        // checked with isNull so SQL NULL becomes a Java null instead of 0 or an empty value.
        CardEntity entity = new CardEntity(// _id
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.getInt(offset + 10), // weight
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.getLong(offset + 15), cursor.getShort(offset + 16) != 0);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CardEntity entity, int offset) {
        // Fills an existing instance in place from the same column positions as the constructor
        // form above, for example when an entity already in memory is refreshed from the database.
        entity.setCardDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupDbId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProductRegion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmui(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLang(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFunNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeight(cursor.getInt(offset + 10));
        entity.setAppName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCdnUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setZipPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHtmlZipPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPublishTime(cursor.getLong(offset + 15));
        entity.setIsNew(cursor.getShort(offset + 16) != 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column is read, so the identity scope can be checked for a cached instance
        // before the whole row is built.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CardEntity entity, long rowId) {
        // After insert, the SQLite row id becomes the entity's cardDbId, so hasKey turns true and
        // later saves update this row.
        entity.setCardDbId(rowId);
        return rowId;
    }

    protected String getSelectDeep() {
        // The joined SELECT depends only on the two tables' column lists, so it is built once and
        // reused by loadDeep and queryDeep.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // Card columns under alias T come first and group columns under T0 follow;
            // loadCurrentDeep relies on this order when it takes getAllColumns().length as the
            // start of the group columns.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGroupEntityDao().getAllColumns());
            builder.append(" FROM CARD_ENTITY T");
            // A LEFT JOIN keeps cards whose GROUP_DB_ID is null or points at no group; their T0
            // columns are all NULL.
            builder.append(" LEFT JOIN GROUP_ENTITY T0 ON T.\"GROUP_DB_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly without joining the two
            // words together.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Example: List<Order> orders = orderDao.queryDeep("where T.CUSTOMER = ?", customerId);
     *
     * @param where
     *            where clause, include 'where' keyword
     * @param selectionArg
     *            selection arguments corresponding to placeholders in where
     * @return the matching cards with their group entity loaded.
     */
    public List<CardEntity> queryDeep(String where, String... selectionArg) {
        // The caller's where text is appended after the cached joined SELECT, so its column
        // references need the T or T0 alias, and its ? placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(
                BdEventCreator.appendSql(new StringBuilder(), getSelectDeep(), where),
                selectionArg);
        // The cursor is closed by loadDeepAllAndCloseCursor even when reading a row throws.
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Properties of entity CardEntity.<br/>
     */
    public static class Properties {
        // 1. cardDbId
        public final static Property CardDbId = new Property(0, Long.class,
                "cardDbId", true, "_id");

        // 2. cardId
        public final static Property CardId = new Property(1, String.class, "cardId",
                false, "CARD_ID");

        // 3. groupDbId
        public final static Property GroupDbId = new Property(2, Long.class,
                "groupDbId", false, "GROUP_DB_ID");

        // 4. productRegion
        public final static Property ProductRegion = new Property(3, String.class,
                "productRegion", false, "PRODUCT_REGION");

        // 5. docVersion
        public final static Property DocVersion = new Property(4, String.class,
                "docVersion", false, "DOC_VERSION");

        // 6. emui
        public final static Property Emui = new Property(5, String.class, "emui",
                false, "EMUI");

        // 7. lang
        public final static Property Lang = new Property(6, String.class, "lang",
                false, "LANG");

        // 8. groupNum
        public final static Property GroupNum = new Property(7, String.class,
                "groupNum", false, "GROUP_NUM");

        // 9. title
        public final static Property Title = new Property(8, String.class, "title",
                false, "TITLE");

        // 10. funNum
        public final static Property FunNum = new Property(9, String.class, "funNum",
                false, "FUN_NUM");

        // 11. weight
        public final static Property Weight = new Property(10, int.class, "weight",
                false, "WEIGHT");

        // 12. appName
        public final static Property AppName = new Property(11, String.class,
                "appName", false, "APP_NAME");

        // 13. cdnUrl
        public final static Property CdnUrl = new Property(12, String.class,
                "cdnUrl", false, "CDN_URL");

        // 14. zipPath
        public final static Property ZipPath = new Property(13, String.class,
                "zipPath", false, "ZIP_PATH");

        // 15. htmlZipPath
        public final static Property HtmlZipPath = new Property(14, String.class,
                "htmlZipPath", false, "HTML_ZIP_PATH");

        // 16. publishTime
        public final static Property PublishTime = new Property(15, long.class,
                "publishTime", false, "PUBLISH_TIME");

        // 17. isNew
        public final static Property IsNew = new Property(16, boolean.class, "isNew",
                false, "IS_NEW");
    }

    /**
     * Loads the Card entity with deep.
     *
     * @param key
     *            The entity key.
     * @return The card with its group entity, or null if none was found.
     */
    public CardEntity loadDeep(Long key) {
        // The WHERE clause is built from the primary key columns, so this DAO must have exactly
        // one key column.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // rawQuery takes only string arguments, so a key of 42 is passed as "42" and SQLite
        // compares it against the integer _id.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null; more than one row means the key matched several rows and is
            // reported as an error, not resolved by picking one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException(
                        "Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside the locked loop of
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the Card entity with deep.
     *
     * @param cursor
     *            cursor of the query.
     * @param lock
     *            whether the identity scope is locked while loading.
     * @return The card with its group entity.
     */
    protected CardEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The card is read from column 0 and registered in the identity scope according to lock.
        CardEntity entity = loadCurrent(cursor, 0, lock);
        // With 17 card columns, the group entity is read starting at cursor column 17, matching
        // the order written by getSelectDeep.
        int offset = getAllColumns().length;
        GroupEntity groupEntity = loadCurrentOther(daoSession.getGroupEntityDao(), cursor,
                offset);
        entity.setGroupEntity(groupEntity);
        return entity;
    }

    /**
     * Loads the Card entity list with deep.
     *
     * @param cursor
     *            cursor of the query.
     * @return The card list with their group entities.
     */
    public List<CardEntity> loadAllDeepFromCursor(Cursor cursor) {
        // Presizing the list to the cursor's row count, for example 30, avoids growing it while
        // rows are added.
        int count = cursor.getCount();
        // Avoid expanding the capacity
        List<CardEntity> list = new ArrayList<>(count);

        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, and each row is loaded with
            // lock false, so rows are not locked and unlocked one by one; reserveRoom makes space
            // for count entries in advance.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so a failure on any row cannot leave the identity
                // scope locked for other callers.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor in every case, including when loading throws, so callers of queryDeep
     * never handle the cursor.
     */
    protected List<CardEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
}
