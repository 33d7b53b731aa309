/*
 * Maps SubjectEntity objects to rows of the SUBJECT_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long in the _id column. Eighteen columns follow the Property positions 0
 * to 17: createTable declares them in that order, both bindValues methods bind each at position
 * plus one, and both readEntity methods read each at offset plus position. String fields may be
 * NULL; the subject id and the like and browse counts are primitives and always hold a value.
 * After an insert, the new row id becomes the entity's id.
 */
package com.huawei.android.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.common.data.entity.SubjectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table SUBJECT_ENTITY of the common database.
 */
public class SubjectEntityDao extends AbstractDao<SubjectEntity, Long> {
    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "SUBJECT_ENTITY";

    /**
     * Properties of entity SubjectEntity.
     */
    public static class Properties {
        /**
         * Each Property gives the column position, Java type, field name, primary-key flag and
         * column name; position n is cursor column offset + n and bind index n + 1. Only Id is the
         * primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DomainCode = new Property(1, String.class, "domainCode", false, "DOMAIN_CODE");
        /**
         * A primitive long kept apart from the _id key; it has no null state and its column is NOT
         * NULL.
         */
        public static final Property SubjectId = new Property(2, long.class, "subjectId", false, "SUBJECT_ID");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public static final Property TargetUrl = new Property(5, String.class, "targetUrl", false, "TARGET_URL");
        public static final Property FunNum = new Property(6, String.class, "funNum", false, "FUN_NUM");
        public static final Property ShowType = new Property(7, String.class, "showType", false, "SHOW_TYPE");
        public static final Property DomainName = new Property(8, String.class, "domainName", false, "DOMAIN_NAME");
        public static final Property DomainIcon = new Property(9, String.class, "domainIcon", false, "DOMAIN_ICON");
        /**
         * Primitive int, stored in an INTEGER NOT NULL column.
         */
        public static final Property LikeCount = new Property(10, int.class, "likeCount", false, "LIKE_COUNT");
        /**
         * Primitive int, stored in an INTEGER NOT NULL column.
         */
        public static final Property BrowseCount = new Property(11, int.class, "browseCount", false, "BROWSE_COUNT");
        public static final Property Image = new Property(12, String.class, "image", false, "IMAGE");
        public static final Property Video = new Property(13, String.class, "video", false, "VIDEO");
        /**
         * The last four columns, from productRegion to lang, have the same names as columns in
         * SUBJECT_DOMAIN_ENTITY.
         */
        public static final Property ProductRegion = new Property(14, String.class, "productRegion", false, "PRODUCT_REGION");
        public static final Property DocVersion = new Property(15, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property Emui = new Property(16, String.class, "emui", false, "EMUI");
        public static final Property Lang = new Property(17, String.class, "lang", false, "LANG");
    }

    public SubjectEntityDao(DaoConfig config) {
        super(config);
    }

    public SubjectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     *
     * @param db database
     * @param ifNotExists true to create it only when missing
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must follow the Property positions. In SQLite, _id as INTEGER
        // PRIMARY KEY is the row id, and AUTOINCREMENT keeps ids of deleted rows from being
        // reused. The three NOT NULL columns are the ones backed by primitive fields: SUBJECT_ID,
        // LIKE_COUNT and BROWSE_COUNT.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"DOMAIN_CODE\" TEXT," // 1: domainCode
                + "\"SUBJECT_ID\" INTEGER NOT NULL ," // 2: subjectId
                + "\"TITLE\" TEXT," // 3: title
                + "\"SUB_TITLE\" TEXT," // 4: subTitle
                + "\"TARGET_URL\" TEXT," // 5: targetUrl
                + "\"FUN_NUM\" TEXT," // 6: funNum
                + "\"SHOW_TYPE\" TEXT," // 7: showType
                + "\"DOMAIN_NAME\" TEXT," // 8: domainName
                + "\"DOMAIN_ICON\" TEXT," // 9: domainIcon
                + "\"LIKE_COUNT\" INTEGER NOT NULL ," // 10: likeCount
                + "\"BROWSE_COUNT\" INTEGER NOT NULL ," // 11: browseCount
                + "\"IMAGE\" TEXT," // 12: image
                + "\"VIDEO\" TEXT," // 13: video
                + "\"PRODUCT_REGION\" TEXT," // 14: productRegion
                + "\"DOC_VERSION\" TEXT," // 15: docVersion
                + "\"EMUI\" TEXT," // 16: emui
                + "\"LANG\" TEXT);"); // 17: lang
    }

    /**
     * Drops the underlying database table.
     *
     * @param db database
     * @param ifExists true to drop it only when present
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, SubjectEntity entity) {
        // Bindings stay on a statement until cleared, so they are cleared first; a null field then
        // leaves its parameter NULL instead of keeping the previous entity's value.
        statement.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so an insert gets the next row id from SQLite.
        if (id != null) {
            statement.bindLong(1, id);
        }
        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            statement.bindString(2, domainCode);
        }
        // Bound without a null check because the field is a primitive long.
        statement.bindLong(3, entity.getSubjectId());
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(4, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            statement.bindString(5, subTitle);
        }
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            statement.bindString(6, targetUrl);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(7, funNum);
        }
        String showType = entity.getShowType();
        if (showType != null) {
            statement.bindString(8, showType);
        }
        String domainName = entity.getDomainName();
        if (domainName != null) {
            statement.bindString(9, domainName);
        }
        String domainIcon = entity.getDomainIcon();
        if (domainIcon != null) {
            statement.bindString(10, domainIcon);
        }
        // The int counts are widened to long for bindLong; any int fits, and readEntity reads them
        // back with getInt.
        statement.bindLong(11, entity.getLikeCount());
        // Same widening as the like count; a count of 0 is stored as 0, not NULL.
        statement.bindLong(12, entity.getBrowseCount());
        String image = entity.getImage();
        if (image != null) {
            statement.bindString(13, image);
        }
        String video = entity.getVideo();
        if (video != null) {
            statement.bindString(14, video);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(15, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(16, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(17, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            // Lang has position 17, so it binds at index 18, the last of the eighteen parameters.
            statement.bindString(18, lang);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, SubjectEntity entity) {
        // Same bindings as the DatabaseStatement variant, on Android's SQLiteStatement; any change
        // to one must be made to the other at the same indices.
        statement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            statement.bindString(2, domainCode);
        }
        // Always bound, as in the DatabaseStatement variant.
        statement.bindLong(3, entity.getSubjectId());
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(4, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            statement.bindString(5, subTitle);
        }
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            statement.bindString(6, targetUrl);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(7, funNum);
        }
        String showType = entity.getShowType();
        if (showType != null) {
            statement.bindString(8, showType);
        }
        String domainName = entity.getDomainName();
        if (domainName != null) {
            statement.bindString(9, domainName);
        }
        String domainIcon = entity.getDomainIcon();
        if (domainIcon != null) {
            statement.bindString(10, domainIcon);
        }
        // Like and browse counts are always bound, widened from int to long.
        statement.bindLong(11, entity.getLikeCount());
        statement.bindLong(12, entity.getBrowseCount());
        String image = entity.getImage();
        if (image != null) {
            statement.bindString(13, image);
        }
        String video = entity.getVideo();
        if (video != null) {
            statement.bindString(14, video);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(15, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(16, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(17, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(18, lang);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the _id column; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SubjectEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eighteen columns starting at offset; with offset 0, _id is
        // column 0, LIKE_COUNT column 10 and LANG column 17. Nullable text columns map NULL to
        // null, while the subject id is read with getLong and the two counts with getInt, without
        // a null check, since their columns are NOT NULL.
        return new SubjectEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getInt(offset + 10),
            cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    public void readEntity(Cursor cursor, SubjectEntity entity, int offset) {
        // Overwrites every field of an existing entity with the row's values, using the same
        // columns and conversions as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomainCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check, since SUBJECT_ID is NOT NULL.
        entity.setSubjectId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFunNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDomainName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDomainIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The like and browse counts are read back as int, matching the int fields bound as long.
        entity.setLikeCount(cursor.getInt(offset + 10));
        entity.setBrowseCount(cursor.getInt(offset + 11));
        entity.setImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProductRegion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEmui(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLang(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubjectEntity entity, long rowId) {
        // Stores the row id of the insert as the entity's id; it equals _id because _id is the row
        // id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubjectEntity entity) {
        // A null entity gives null instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SubjectEntity entity) {
        // No null check here, unlike getKey, so the entity must not be null; true only when an id
        // is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write values back into entities, such as the id after insert.
        return true;
    }
}
