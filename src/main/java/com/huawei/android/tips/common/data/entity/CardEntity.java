/*
 * Holds one card row and gives it greenDAO entity behaviour: a lazily loaded link to its
 * GroupEntity, plus delete and update calls through the DAO of an attached session. Until
 * __setDaoSession is called with a session, delete and update throw DaoException. In that state
 * getGroupEntity returns only what setGroupEntity last stored. The to-one link is cached together
 * with the key it was loaded for, so after groupDbId changes, the next read loads the group again.
 */
package com.huawei.android.tips.common.data.entity;

import com.huawei.android.tips.common.cache.gd.dao.CardEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.DaoSession;
import com.huawei.android.tips.common.cache.gd.dao.GroupEntityDao;

import org.greenrobot.greendao.DaoException;

/**
 * One card of the common database (table CARD_ENTITY), to-one related to its GroupEntity.
 */
public class CardEntity {
    /**
     * This is the card's own row key. groupDbId is the foreign key naming the parent group row,
     * while groupNum holds the group's number as text.
     */
    private Long cardDbId;
    private String cardId;
    private Long groupDbId;
    private String productRegion;
    private String docVersion;
    private String emui;
    private String lang;
    private String groupNum;
    private String title;
    private String funNum;
    /**
     * This is a primitive int, so an unset weight reads as 0.
     */
    private int weight;
    private String appName;
    private String cdnUrl;
    private String zipPath;
    private String htmlZipPath;
    private long publishTime;
    private boolean isNew;
    /**
     * The cached parent counts as current only while groupEntity__resolvedKey equals groupDbId.
     */
    private GroupEntity groupEntity;
    /**
     * Key the cached parent was loaded or set for; null means not yet resolved. With a null
     * groupDbId, each read with a session re-enters the load branch but yields null without a
     * query.
     */
    private transient Long groupEntity__resolvedKey;
    /**
     * These fields are transient, so Java serialization leaves out the session and the DAO. After
     * deserializing, the entity has to be attached again with __setDaoSession.
     */
    private transient DaoSession daoSession;
    private transient CardEntityDao myDao;

    public CardEntity() {
    }

    public CardEntity(Long cardDbId, String cardId, Long groupDbId, String productRegion, String docVersion,
        String emui, String lang, String groupNum, String title, String funNum, int weight, String appName,
        String cdnUrl, String zipPath, String htmlZipPath, long publishTime, boolean isNew) {
        this.cardDbId = cardDbId;
        this.cardId = cardId;
        this.groupDbId = groupDbId;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.emui = emui;
        this.lang = lang;
        this.groupNum = groupNum;
        this.title = title;
        this.funNum = funNum;
        this.weight = weight;
        this.appName = appName;
        this.cdnUrl = cdnUrl;
        this.zipPath = zipPath;
        this.htmlZipPath = htmlZipPath;
        this.publishTime = publishTime;
        this.isNew = isNew;
    }

    public Long getCardDbId() {
        return cardDbId;
    }

    public void setCardDbId(Long cardDbId) {
        this.cardDbId = cardDbId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Long getGroupDbId() {
        return groupDbId;
    }

    public void setGroupDbId(Long groupDbId) {
        this.groupDbId = groupDbId;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getHtmlZipPath() {
        return htmlZipPath;
    }

    public void setHtmlZipPath(String htmlZipPath) {
        this.htmlZipPath = htmlZipPath;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * To-one relation through GROUP_DB_ID, resolved on first access and again when the key changes.
     *
     * @return the group of this card, or null
     */
    public GroupEntity getGroupEntity() {
        // The key is read once, so the comparison and the load use the same value even if
        // groupDbId changes in between.
        Long key = this.groupDbId;
        // Example: the parent was loaded for key 5, then setGroupDbId(7) is called. The resolved
        // key 5 differs from 7, so the group in row 7 is loaded.
        if (groupEntity__resolvedKey == null || !groupEntity__resolvedKey.equals(key)) {
            // When detached, nothing can be loaded, so the cached parent, possibly stale or null,
            // is returned. The resolved key stays unchanged, so the load is tried again once a
            // session is attached.
            if (daoSession == null) {
                return groupEntity;
            }
            GroupEntityDao targetDao = daoSession.getGroupEntityDao();
            // A null key skips the query and clears the link; load gives null when no row has that
            // key.
            GroupEntity groupEntityNew = key == null ? null : targetDao.load(key);
            // Parent and key are assigned together under the entity's lock, the same lock
            // setGroupEntity takes. The load itself runs outside the lock.
            synchronized (this) {
                groupEntity = groupEntityNew;
                groupEntity__resolvedKey = key;
            }
        }
        return groupEntity;
    }

    public void setGroupEntity(GroupEntity groupEntity) {
        synchronized (this) {
            this.groupEntity = groupEntity;
            // The foreign key follows the parent, so setting null also clears groupDbId. A parent
            // that has no groupDbId of its own leaves this card pointing at null.
            groupDbId = groupEntity == null ? null : groupEntity.getGroupDbId();
            // Marking the key as resolved stops the next getGroupEntity from reloading and
            // replacing the object just set.
            groupEntity__resolvedKey = groupDbId;
        }
    }

    public void delete() {
        checkAttached();
        myDao.delete(this);
    }

    public void update() {
        checkAttached();
        myDao.update(this);
    }

    /**
     * Guards delete and update, which need the DAO that only __setDaoSession supplies.
     */
    private void checkAttached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete and update throw again.
        myDao = daoSession != null ? daoSession.getCardEntityDao() : null;
    }
}
