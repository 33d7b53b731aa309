/*
 * Holds one card group row and its to-many link to the cards whose foreign key names it.
 * getCardList loads that list through the attached session once and keeps it until resetCardList
 * clears it, so cards changed later are not seen before a reset. isValidate decides whether the
 * group has the keys it needs. __setDaoSession must attach a session before delete, refresh,
 * update or a first card-list read.
 */
package com.huawei.android.tips.common.data.entity;

import com.huawei.android.tips.common.cache.gd.dao.CardEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.DaoSession;
import com.huawei.android.tips.common.cache.gd.dao.GroupEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * One card group of the common database (table GROUP_ENTITY); its cards point at it through
 * CARD_ENTITY.GROUP_DB_ID.
 */
public class GroupEntity {
    private Long groupDbId;
    private String groupNum;
    private String productRegion;
    private String docVersion;
    private String emui;
    private String lang;
    private String title;
    private String subTitle;
    private String icon;
    private int weight;
    /**
     * These counts are stored columns; nothing here derives them from cardList.
     */
    private int total;
    private int newCardNum;
    /**
     * Null means the list is not loaded yet; an empty list means it was loaded and the group has
     * no cards.
     */
    private List<CardEntity> cardList;
    private transient DaoSession daoSession;
    private transient GroupEntityDao myDao;

    public GroupEntity() {
    }

    public GroupEntity(Long groupDbId, String groupNum, String productRegion, String docVersion, String emui,
        String lang, String title, String subTitle, String icon, int weight, int total, int newCardNum) {
        this.groupDbId = groupDbId;
        this.groupNum = groupNum;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.emui = emui;
        this.lang = lang;
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
        this.weight = weight;
        this.total = total;
        this.newCardNum = newCardNum;
    }

    /**
     * A group is stored only with a group number and the version keys it belongs to.
     *
     * @return true when the group can be stored
     */
    public boolean isValidate() {
        // Only groupNum has to be non-empty. An empty lang or region passes, and docVersion and
        // emui are not checked. Example: groupNum "" fails, while groupNum "1" with non-null lang
        // and region passes.
        return groupNum != null && !groupNum.isEmpty() && lang != null && productRegion != null;
    }

    public Long getGroupDbId() {
        return groupDbId;
    }

    public void setGroupDbId(Long groupDbId) {
        this.groupDbId = groupDbId;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNewCardNum() {
        return newCardNum;
    }

    public void setNewCardNum(int newCardNum) {
        this.newCardNum = newCardNum;
    }

    /**
     * To-many relation: the cards whose GROUP_DB_ID is this group, resolved on first access.
     *
     * @return the cards, highest weight first
     */
    public List<CardEntity> getCardList() {
        // The unlocked first check skips the lock once the list is loaded.
        if (cardList == null) {
            final DaoSession session = daoSession;
            // Unlike CardEntity.getGroupEntity, a detached entity with nothing cached throws here
            // instead of returning.
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardEntityDao targetDao = session.getCardEntityDao();
            // The query runs outside the lock, so two threads may both query. The second check
            // below keeps only one result.
            List<CardEntity> cardListNew = targetDao._queryGroupEntity_CardList(groupDbId);
            synchronized (this) {
                // Second check: if another thread stored a list in the meantime, that list is kept
                // and this query's result is dropped.
                if (cardList == null) {
                    cardList = cardListNew;
                }
            }
        }
        return cardList;
    }

    /**
     * Synchronized like the store in getCardList; the next read queries the cards again.
     */
    public synchronized void resetCardList() {
        cardList = null;
    }

    public void delete() {
        checkAttached();
        myDao.delete(this);
    }

    /**
     * Throws DaoException when detached, like delete and update.
     */
    public void refresh() {
        checkAttached();
        myDao.refresh(this);
    }

    public void update() {
        checkAttached();
        myDao.update(this);
    }

    private void checkAttached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with null drops myDao, but a card list loaded earlier stays cached.
        myDao = daoSession != null ? daoSession.getGroupEntityDao() : null;
    }
}
