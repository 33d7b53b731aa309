/*
 * Maps SubjectDomainEntity objects to and from the SUBJECT_DOMAIN_ENTITY table: a nullable _id
 * key, nullable DOMAIN_NAME and DOMAIN_CODE text, and a NOT NULL IS_DEFAULT_SELECT flag stored as
 * 1 or 0. createTable and dropTable build SQL for db.ij. The a overloads write positions 1 to 4,
 * while e and a(Cursor, Object) read columns 0 to 3 into a new or an existing entity, and d reads
 * only the key. Unlike the other tables here, the table name is upper-case with underscores, and
 * createTable and dropTable use that same spelling.
 */
package com.huawei.android.tips.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.cache.entity.SubjectDomainEntity;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.e;

public class SubjectDomainEntityDao extends org.greenrobot.greendao.a_2 {
    /**
     * Matches the quoted name in createTable and dropTable exactly, including the upper-case
     * spelling.
     */
    public static final String TABLENAME = "SUBJECT_DOMAIN_ENTITY";
    /**
     * Ordinals 0 to 3 equal the cursor columns read in e and are one less than the write
     * positions; Boolean.TYPE marks the primitive flag.
     */
    public static class Properties {
        public static final e Id = new e(0, Long.class, "id", true, "_id");
        public static final e DomainName = new e(1, String.class, "domainName", false, "DOMAIN_NAME");
        public static final e DomainCode = new e(2, String.class, "domainCode", false, "DOMAIN_CODE");
        public static final e IsDefaultSelect = new e(3, Boolean.TYPE, "isDefaultSelect", false, "IS_DEFAULT_SELECT");
    }
    public SubjectDomainEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(org.greenrobot.greendao.a.a_2 db) {
        // Empty, so the text is a plain CREATE TABLE, which fails if the table already exists.
        String constraint = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append(constraint).append("\"SUBJECT_DOMAIN_ENTITY\" (");
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY ,");
        stringBuilder.append("\"DOMAIN_NAME\" TEXT,");
        stringBuilder.append("\"DOMAIN_CODE\" TEXT,");
        // The flag is NOT NULL; the writers always bind 1 or 0, so it always receives a value.
        stringBuilder.append("\"IS_DEFAULT_SELECT\" INTEGER NOT NULL );");
        db.ij(stringBuilder.toString());
    }
    public static void dropTable(org.greenrobot.greendao.a.a_2 db) {
        StringBuilder stringBuilder = new StringBuilder();
        // IF EXISTS means no error when the table is absent.
        stringBuilder.append("DROP TABLE IF EXISTS ").append("\"SUBJECT_DOMAIN_ENTITY\"");
        db.ij(stringBuilder.toString());
    }
    @Override
    protected final void a(SQLiteStatement sqLiteStatement, Object entity) {
        SubjectDomainEntity subjectDomainEntity = (SubjectDomainEntity) entity;
        // Clears earlier values, so a null name or code skipped below is bound as NULL rather than
        // kept from a previous entity.
        sqLiteStatement.clearBindings();
        Long id = subjectDomainEntity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY.
        if (null != id) {
            sqLiteStatement.bindLong(1, id.longValue());
        }
        String domainName = subjectDomainEntity.getDomainName();
        if (null != domainName) {
            sqLiteStatement.bindString(2, domainName);
        }
        String domainCode = subjectDomainEntity.getDomainCode();
        if (null != domainCode) {
            sqLiteStatement.bindString(3, domainCode);
        }
        // true is written as 1 and false as 0, at position 4.
        sqLiteStatement.bindLong(4, subjectDomainEntity.getIsDefaultSelect() ? 1L : 0L);
    }
    @Override
    protected final void a(c statement, Object entity) {
        SubjectDomainEntity subjectDomainEntity = (SubjectDomainEntity) entity;
        // Called before binding, at the same step as clearBindings in the SQLiteStatement
        // overload; the positions and null checks match it.
        statement.VP();
        Long id = subjectDomainEntity.getId();
        if (null != id) {
            statement.h(1, id.longValue());
        }
        String domainName = subjectDomainEntity.getDomainName();
        if (null != domainName) {
            statement.f(2, domainName);
        }
        String domainCode = subjectDomainEntity.getDomainCode();
        if (null != domainCode) {
            statement.f(3, domainCode);
        }
        statement.h(4, subjectDomainEntity.getIsDefaultSelect() ? 1L : 0L);
    }
    @Override
    public final Object at(Object subjectDomainEntity) {
        if (null != subjectDomainEntity) {
            return ((SubjectDomainEntity) subjectDomainEntity).getId();
        }
        return null;
    }
    /**
     * Writes rowId in as the id and returns it boxed; for example, rowId 5 gives setId(5L) and
     * returns 5L.
     */
    @Override
    protected final Object b(Object subjectDomainEntity, long rowId) {
        ((SubjectDomainEntity) subjectDomainEntity).setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
    @Override
    public final Object e(Cursor cursor) {
        String str = null;
        // NULL text columns become null, and column 3 reads true for any non-zero value, so a
        // stored 1 gives true and 0 gives false.
        SubjectDomainEntity entity = new SubjectDomainEntity(
                !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null,
                !cursor.isNull(1) ? cursor.getString(1) : null,
                !cursor.isNull(2) ? cursor.getString(2) : str,
                cursor.getShort(3) != 0);
        return entity;
    }
    @Override
    public final void a(Cursor cursor, Object entity) {
        SubjectDomainEntity subjectDomainEntity = (SubjectDomainEntity) entity;
        // Overwrites all four fields, id included, so an entity reused for another row takes that
        // row's values fully.
        subjectDomainEntity.setId(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null);
        subjectDomainEntity.setDomainName(!cursor.isNull(1) ? cursor.getString(1) : null);
        subjectDomainEntity.setDomainCode(!cursor.isNull(2) ? cursor.getString(2) : null);
        subjectDomainEntity.setIsDefaultSelect(cursor.getShort(3) != 0);
    }
    @Override
    public final Object d(Cursor cursor) {
        return !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
    }
}
