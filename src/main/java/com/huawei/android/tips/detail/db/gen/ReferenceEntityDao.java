/*
 * Maps reference entities to the REFERENCE_ENTITY table for greenDAO. The product id list and the
 * reference list pass through two converters: bindValues turns them into text columns and
 * readEntity turns the text back into lists. Column order, bind indexes (ordinal plus one), cursor
 * offsets and Properties ordinals must match, as each is matched by position.
 */
package com.huawei.android.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.detail.db.entity.ProdIdConverter;
import com.huawei.android.tips.detail.db.entity.ReferenceConverter;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * reference 存储结构，产品 id 列表与关联列表以 JSON 文本存储
 */
public class ReferenceEntityDao extends AbstractDao<ReferenceEntity, Long> {
    /**
     * Table name used by queries built on this DAO, the same as in createTable and dropTable.
     */
    public static final String TABLENAME = "REFERENCE_ENTITY";

    /**
     * One converter of each kind per DAO, reused for every row written or read.
     */
    private final ProdIdConverter prodIdListConverter = new ProdIdConverter();

    private final ReferenceConverter referencesConverter = new ReferenceConverter();

    public ReferenceEntityDao(DaoConfig config) {
        super(config);
    }

    public ReferenceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReferenceEntity entity) {
        // Clearing first makes each unbound index NULL rather than the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id, _id stays unbound and SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(2, funNum);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(3, productRegion);
        }
        List<String> prodIdList = entity.getProdIdList();
        // A null list leaves the column NULL, while an empty list is still handed to the
        // converter, so empty and absent are stored differently.
        if (prodIdList != null) {
            stmt.bindString(4, prodIdListConverter.convertToDatabaseValue(prodIdList));
        }
        List<ReferenceEntity.ReferenceItem> references = entity.getReferences();
        if (references != null) {
            stmt.bindString(5, referencesConverter.convertToDatabaseValue(references));
        }
    }

    /**
     * Same values and indexes as the DatabaseStatement version; greenDAO picks the overload by its
     * statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReferenceEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(2, funNum);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(3, productRegion);
        }
        List<String> prodIdList = entity.getProdIdList();
        if (prodIdList != null) {
            stmt.bindString(4, prodIdListConverter.convertToDatabaseValue(prodIdList));
        }
        List<ReferenceEntity.ReferenceItem> references = entity.getReferences();
        if (references != null) {
            stmt.bindString(5, referencesConverter.convertToDatabaseValue(references));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset + 0 is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReferenceEntity readEntity(Cursor cursor, int offset) {
        // A NULL list column becomes a null list here, not the empty list the entity starts with,
        // so readers must handle null.
        return new ReferenceEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // funNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productRegion
                cursor.isNull(offset + 3) ? null : prodIdListConverter.convertToEntityProperty(cursor.getString(offset + 3)),
                cursor.isNull(offset + 4) ? null : referencesConverter.convertToEntityProperty(cursor.getString(offset + 4))
        );
    }

    /**
     * Refreshes the given object in place; a NULL list column sets that list to null as well.
     */
    @Override
    public void readEntity(Cursor cursor, ReferenceEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductRegion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProdIdList(cursor.isNull(offset + 3) ? null
            : prodIdListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setReferences(cursor.isNull(offset + 4) ? null
            : referencesConverter.convertToEntityProperty(cursor.getString(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReferenceEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReferenceEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReferenceEntity entity) {
        // A non-null id makes greenDAO's save update the row instead of inserting one.
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REFERENCE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FUN_NUM\" TEXT," + // 1: funNum
                "\"PRODUCT_REGION\" TEXT," + // 2: productRegion
                "\"PROD_ID_LIST\" TEXT," + // 3: prodIdList
                "\"REFERENCES\" TEXT);"); // 4: references
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFERENCE_ENTITY\"");
    }

    /**
     * Ordinals equal the column positions in createTable.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property FunNum = new Property(1, String.class, "funNum", false, "FUN_NUM");
        public static final Property ProductRegion = new Property(2, String.class, "productRegion", false, "PRODUCT_REGION");
        /**
         * Typed String because the column holds the converter's text, not the list itself.
         */
        public static final Property ProdIdList = new Property(3, String.class, "prodIdList", false, "PROD_ID_LIST");
        public static final Property References = new Property(4, String.class, "references", false, "REFERENCES");
    }
}
