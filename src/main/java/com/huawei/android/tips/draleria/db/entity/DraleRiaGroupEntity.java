package com.huawei.android.tips.draleria.db.entity;

import com.huawei.android.tips.draleria.db.gen.DaoSession;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCardEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCommonEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaGroupEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * One group row. It links to one DraleRiaCommonEntity through draleRiaDbId and to many DraleRiaCardEntity
 * rows through draleRiaGroupDbId. The relation getters, delete, refresh and update all throw
 * DaoException until __setDaoSession has attached a session.
 */
public class DraleRiaGroupEntity {
    // 车联网分组表ID
    private Long draleRiaGroupDbId;

    // 车联网信息表ID
    private Long draleRiaDbId;

    // 分组序号
    private String groupNum;

    // 分组图标
    private String groupIcon;

    // 分组名称
    private String groupName;

    // 分组中卡片数目
    private int cardTotal;

    // 分组权重
    private int weight;

    // 分组内卡片展示形式
    private String showType;

    // emui版本
    private String emui;

    // 语言信息
    private String lang;

    // 车机类型
    private String motoType;

    private DraleRiaCommonEntity draleRiaCommonEntity;

    private List<DraleRiaCardEntity> cards;

    /**
     * To-one relationship, resolved on first access.
     */
    public DraleRiaCommonEntity getDraleRiaCommonEntity() {
        // The cached common entity is reused only while draleRiaDbId still equals the key it was
        // loaded with. After setDraleRiaDbId changes the id, the next call loads again.
        Long __key = this.draleRiaDbId;
        // While draleRiaDbId is null, the resolved key also stays null, so every call goes back to
        // the DAO.
        if (draleRiaCommonEntity__resolvedKey == null
                || !draleRiaCommonEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DraleRiaCommonEntityDao targetDao = daoSession.getDraleRiaCommonEntityDao();
            // The load runs outside the lock. Only the two field writes are synchronized, so the
            // entity and its key are always replaced together.
            DraleRiaCommonEntity draleRiaCommonEntityNew = targetDao.load(__key);
            synchronized (this) {
                draleRiaCommonEntity = draleRiaCommonEntityNew;
                draleRiaCommonEntity__resolvedKey = __key;
            }
        }
        return draleRiaCommonEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDraleRiaCommonEntity(DraleRiaCommonEntity draleRiaCommonEntity) {
        synchronized (this) {
            this.draleRiaCommonEntity = draleRiaCommonEntity;
            // Keeps the foreign key in step with the assigned entity. The key is marked as
            // resolved, so the getter does not reload what was just set.
            draleRiaDbId = draleRiaCommonEntity == null
                    ? null
                    : draleRiaCommonEntity.getDraleRiaDbId();
            draleRiaCommonEntity__resolvedKey = draleRiaDbId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<DraleRiaCardEntity> getCards() {
        // The list is cached until resetCards is called. Later changes to card rows in the
        // database are not seen before that.
        if (cards == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DraleRiaCardEntityDao targetDao = daoSession.getDraleRiaCardEntityDao();
            List<DraleRiaCardEntity> cardsNew = targetDao
                    ._queryDraleRiaGroupEntity_Cards(draleRiaGroupDbId);
            synchronized (this) {
                // Checked again under the lock. If another thread stored a list first, that list
                // is kept and this query result is dropped.
                if (cards == null) {
                    cards = cardsNew;
                }
            }
        }
        return cards;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCards() {
        cards = null;
    }

    private transient Long draleRiaCommonEntity__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DraleRiaGroupEntityDao myDao;

    public DraleRiaGroupEntity(Long draleRiaGroupDbId, Long draleRiaDbId, String groupNum, String groupIcon,
            String groupName, int cardTotal, int weight, String showType, String emui, String lang, String motoType) {
        this.draleRiaGroupDbId = draleRiaGroupDbId;
        this.draleRiaDbId = draleRiaDbId;
        this.groupNum = groupNum;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
        this.cardTotal = cardTotal;
        this.weight = weight;
        this.showType = showType;
        this.emui = emui;
        this.lang = lang;
        this.motoType = motoType;
    }

    public DraleRiaGroupEntity() {
    }

    public Long getDraleRiaGroupDbId() {
        return this.draleRiaGroupDbId;
    }

    public void setDraleRiaGroupDbId(Long draleRiaGroupDbId) {
        this.draleRiaGroupDbId = draleRiaGroupDbId;
    }

    public Long getDraleRiaDbId() {
        return this.draleRiaDbId;
    }

    public void setDraleRiaDbId(Long draleRiaDbId) {
        this.draleRiaDbId = draleRiaDbId;
    }

    public String getGroupNum() {
        return this.groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getGroupIcon() {
        return this.groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCardTotal() {
        return this.cardTotal;
    }

    public void setCardTotal(int cardTotal) {
        this.cardTotal = cardTotal;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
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

    /** Convenient call for the DAO's delete. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for the DAO's refresh. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for the DAO's update. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao too, so delete, refresh and update throw afterwards.
        myDao = daoSession != null ? daoSession.getDraleRiaGroupEntityDao() : null;
    }
}
