package com.huawei.android.tips.draleria.db.entity;

import com.huawei.android.tips.draleria.db.gen.DaoSession;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCommonEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaGroupEntityDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * HiCar公共数据实体
 *
 */
public class DraleRiaCommonEntity {
    /**
     * Key that group rows point back to; getGroups queries with it.
     */
    private Long draleRiaDbId;
    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 组件ID
     */
    private String assemblyId;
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
     * Lazily loaded; null means not yet queried or cleared by resetGroups.
     */
    private List<DraleRiaGroupEntity> groups;

    /**
     * Several adjacent String arguments, so a swapped pair still compiles; keep the order matching
     * the fields.
     */
    public DraleRiaCommonEntity(Long draleRiaDbId, String updateTime,
            String assemblyId, String emui, String lang, String motoType) {
        this.draleRiaDbId = draleRiaDbId;
        this.updateTime = updateTime;
        this.assemblyId = assemblyId;
        this.emui = emui;
        this.lang = lang;
        this.motoType = motoType;
    }

    public DraleRiaCommonEntity() {
    }

    public Long getDraleRiaDbId() {
        return this.draleRiaDbId;
    }

    public void setDraleRiaDbId(Long draleRiaDbId) {
        this.draleRiaDbId = draleRiaDbId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAssemblyId() {
        return this.assemblyId;
    }

    public void setAssemblyId(String assemblyId) {
        this.assemblyId = assemblyId;
    }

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

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<DraleRiaGroupEntity> getGroups() {
        // Double-checked: concurrent first calls may both query, yet only the first list is stored
        // and every later caller gets it. Adding to or removing from the returned list writes
        // nothing to the database.
        if (groups == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DraleRiaGroupEntityDao targetDao = daoSession
                    .getDraleRiaGroupEntityDao();
            List<DraleRiaGroupEntity> groupsNew = targetDao
                    ._queryDraleRiaCommonEntity_Groups(draleRiaDbId);
            synchronized (this) {
                if (groups == null) {
                    groups = groupsNew;
                }
            }
        }
        return groups;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetGroups() {
        // Drops only the cached list; the next getGroups call queries again.
        groups = null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DraleRiaCommonEntityDao myDao;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the entity; getGroups, delete, refresh and update then throw DaoException.
        // Being transient, the session is left out by Java and Gson serialization.
        myDao = daoSession != null ? daoSession.getDraleRiaCommonEntityDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        myDao.update(this);
    }
}
