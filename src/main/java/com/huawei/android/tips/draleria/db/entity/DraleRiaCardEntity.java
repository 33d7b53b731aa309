/*
 * Holds one card row: the feature and ongoing display fields, weights, the emui/lang/motoType
 * filter columns, and the read and push counters. It also has two lazy links.
 * getDraleRiaGroupEntity loads the parent group by draleRiaGroupDbId and caches it against the key
 * it used. getDetailInfo loads the card's details by draleRiaCardDbId and keeps the list until
 * resetDetailInfo. These links, and delete, refresh and update, need a session attached through
 * __setDaoSession. Without one they throw DaoException, unless a relation's cached value is still
 * valid.
 */
package com.huawei.android.tips.draleria.db.entity;

import com.huawei.android.tips.draleria.db.gen.DaoSession;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCardEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaDetailEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaGroupEntityDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * HiCar卡片实体
 *
 */
public class DraleRiaCardEntity {

    /**
     * Key that getDetailInfo queries details by, and the key DraleRiaDetailEntity loads this card
     * by.
     */
    private Long draleRiaCardDbId;

    /**
     * Foreign key passed to the group DAO's load; setDraleRiaGroupEntity rewrites it from the
     * group it is given.
     */
    private Long draleRiaGroupDbId;

    private String groupNum;

    private String funNum;

    private int featureWeight;

    private String featureImageUrl;

    private String featureTitle;

    private String featureSubTitle;

    private String ongoingIcon;

    private String ongoingTitle;

    private String ongoingSubTitle;

    private int ongoingWeight;
    /**
     * 系统版本
     */
    private String emui;

    /**
     * 语言
     */
    private String lang;

    /**
     * 车型
     */
    private String motoType;
    /**
     * 是否已读
     */
    private int isRead;

    /**
     * 上次推送时间
     */
    private long lastOngoingPushTime;
    /**
     * 推送次数
     */
    private int pushCount;

    /**
     * Cached target of the group link, valid only while draleRiaGroupEntity__resolvedKey equals
     * draleRiaGroupDbId.
     */
    private DraleRiaGroupEntity draleRiaGroupEntity;

    /**
     * Lazily loaded details for draleRiaCardDbId; null means not yet loaded or reset.
     */
    private List<DraleRiaDetailEntity> detailInfo;

    /**
     * Fills every persisted column; the session, the DAO and both relation caches stay unset until
     * __setDaoSession is called and a relation getter runs.
     */
    public DraleRiaCardEntity(Long draleRiaCardDbId, Long draleRiaGroupDbId,
            String groupNum, String funNum, int featureWeight,
            String featureImageUrl, String featureTitle, String featureSubTitle,
            String ongoingIcon, String ongoingTitle, String ongoingSubTitle,
            int ongoingWeight, String emui, String lang, String motoType,
            int isRead, long lastOngoingPushTime, int pushCount) {
        this.draleRiaCardDbId = draleRiaCardDbId;
        this.draleRiaGroupDbId = draleRiaGroupDbId;
        this.groupNum = groupNum;
        this.funNum = funNum;
        this.featureWeight = featureWeight;
        this.featureImageUrl = featureImageUrl;
        this.featureTitle = featureTitle;
        this.featureSubTitle = featureSubTitle;
        this.ongoingIcon = ongoingIcon;
        this.ongoingTitle = ongoingTitle;
        this.ongoingSubTitle = ongoingSubTitle;
        this.ongoingWeight = ongoingWeight;
        this.emui = emui;
        this.lang = lang;
        this.motoType = motoType;
        this.isRead = isRead;
        this.lastOngoingPushTime = lastOngoingPushTime;
        this.pushCount = pushCount;
    }

    /**
     * Leaves every field at its default: null for objects and 0 for the int and long counters.
     */
    public DraleRiaCardEntity() {
    }

    public Long getDraleRiaCardDbId() {
        return this.draleRiaCardDbId;
    }

    public void setDraleRiaCardDbId(Long draleRiaCardDbId) {
        this.draleRiaCardDbId = draleRiaCardDbId;
    }

    public Long getDraleRiaGroupDbId() {
        return this.draleRiaGroupDbId;
    }

    /**
     * Leaves the cached group in place; the next getDraleRiaGroupEntity call sees that the
     * resolved key no longer matches and reloads.
     */
    public void setDraleRiaGroupDbId(Long draleRiaGroupDbId) {
        this.draleRiaGroupDbId = draleRiaGroupDbId;
    }

    public String getGroupNum() {
        return this.groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public int getFeatureWeight() {
        return this.featureWeight;
    }

    public void setFeatureWeight(int featureWeight) {
        this.featureWeight = featureWeight;
    }

    /** To-one relationship, resolved on first access. */
    public DraleRiaGroupEntity getDraleRiaGroupEntity() {
        // The key is read once, so the load and the stored resolved key use the same value even if
        // the field changes meanwhile.
        Long __key = this.draleRiaGroupDbId;
        // Reloads when nothing has been resolved yet or the foreign key has moved. For example, a
        // resolved key of 5 with draleRiaGroupDbId now 7 loads group 7. With a null foreign key
        // the stored resolved key stays null, so the lookup repeats on every call.
        if (draleRiaGroupEntity__resolvedKey == null
                || !draleRiaGroupEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Checked only on a cache miss, so a group that is still valid is returned even after
            // the session is detached.
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            DraleRiaGroupEntityDao targetDao = daoSession.getDraleRiaGroupEntityDao();
            // The load runs outside the lock. If no group row has this key, the cached value
            // becomes null and stays so until the key changes.
            DraleRiaGroupEntity draleRiaGroupEntityNew = targetDao
                    .load(__key);
            // The lock changes the group and its key together; two threads that miss at once may
            // both load, and the last write stands.
            synchronized (this) {
                draleRiaGroupEntity = draleRiaGroupEntityNew;
                draleRiaGroupEntity__resolvedKey = __key;
            }
        }
        return draleRiaGroupEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDraleRiaGroupEntity(DraleRiaGroupEntity draleRiaGroupEntity) {
        // Sets the group, its key and the resolved key in one locked step, so the next get returns
        // this object without a database read. Passing null clears the key, and with the resolved
        // key null the next get queries again.
        synchronized (this) {
            this.draleRiaGroupEntity = draleRiaGroupEntity;
            draleRiaGroupDbId = draleRiaGroupEntity == null ? null
                    : draleRiaGroupEntity.getDraleRiaGroupDbId();
            draleRiaGroupEntity__resolvedKey = draleRiaGroupDbId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<DraleRiaDetailEntity> getDetailInfo() {
        // Only a null list triggers the query; an empty result is cached like any other.
        if (detailInfo == null) {
            final DaoSession daoSession = this.daoSession;
            // Thrown only on a cache miss; a list loaded earlier is still returned after
            // detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DraleRiaDetailEntityDao targetDao = daoSession
                    .getDraleRiaDetailEntityDao();
            // Whatever this returns stays cached until resetDetailInfo, even if draleRiaCardDbId
            // changes later.
            List<DraleRiaDetailEntity> detailInfoNew = targetDao
                    ._queryDraleRiaCardEntity_DetailInfo(draleRiaCardDbId);
            synchronized (this) {
                // Rechecked under the lock: if another thread filled the list first, its list is
                // kept and this thread's result is dropped, so every caller sees one list object.
                if (detailInfo == null) {
                    detailInfo = detailInfoNew;
                }
            }
        }
        return detailInfo;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetDetailInfo() {
        // Touches neither the database nor the cached group; it only drops the list, so the next
        // getDetailInfo queries by the current draleRiaCardDbId.
        detailInfo = null;
    }

    public String getFeatureImageUrl() {
        return this.featureImageUrl;
    }

    public void setFeatureImageUrl(String featureImageUrl) {
        this.featureImageUrl = featureImageUrl;
    }

    public String getFeatureTitle() {
        return this.featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureSubTitle() {
        return this.featureSubTitle;
    }

    public void setFeatureSubTitle(String featureSubTitle) {
        this.featureSubTitle = featureSubTitle;
    }

    public String getOngoingIcon() {
        return this.ongoingIcon;
    }

    public void setOngoingIcon(String ongoingIcon) {
        this.ongoingIcon = ongoingIcon;
    }

    public String getOngoingTitle() {
        return this.ongoingTitle;
    }

    public void setOngoingTitle(String ongoingTitle) {
        this.ongoingTitle = ongoingTitle;
    }

    public String getOngoingSubTitle() {
        return this.ongoingSubTitle;
    }

    public void setOngoingSubTitle(String ongoingSubTitle) {
        this.ongoingSubTitle = ongoingSubTitle;
    }

    public int getOngoingWeight() {
        return this.ongoingWeight;
    }

    public void setOngoingWeight(int ongoingWeight) {
        this.ongoingWeight = ongoingWeight;
    }

    /**
     * Together with lang and motoType, this value is what DraleRiaDataLoader filters rows on;
     * EmuiEntityCleaner uses it alone.
     */
    public String getEmui() {
        return this.emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMotoType() {
        return this.motoType;
    }

    public void setMotoType(String motoType) {
        this.motoType = motoType;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getLastOngoingPushTime() {
        return this.lastOngoingPushTime;
    }

    public void setLastOngoingPushTime(long lastOngoingPushTime) {
        this.lastOngoingPushTime = lastOngoingPushTime;
    }

    public int getPushCount() {
        return this.pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DraleRiaCardEntityDao myDao;

    /**
     * Key the cached group was loaded for, kept apart from draleRiaGroupDbId so a changed foreign key
     * is noticed.
     */
    private transient Long draleRiaGroupEntity__resolvedKey;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session: a null session clears myDao too, after which delete, refresh
        // and update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDraleRiaCardEntityDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update share this guard, so calling one before __setDaoSession or
        // after detaching fails with DaoException instead of reaching the database.
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        // Reloads this object's persisted columns from the row that has its key.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        // Writes this object's columns back to the row that matches its key.
        myDao.update(this);
    }
}
