/*
 * Holds one detail row for a card: identifiers, title, resource and forwarding strings, a list of
 * description lines, and the emui/lang/motoType filter columns. The nested JsonConverter turns the
 * description list into one text value and back. getDraleRiaCardEntity lazily loads the owning
 * card by draleRiaCardDbId and caches it against the key it used. That getter, and delete, refresh
 * and update, need a session attached through __setDaoSession and otherwise throw DaoException.
 */
package com.huawei.android.tips.draleria.db.entity;

import app.util.CommonUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.draleria.db.gen.DaoSession;
import com.huawei.android.tips.draleria.db.gen.DraleRiaCardEntityDao;
import com.huawei.android.tips.draleria.db.gen.DraleRiaDetailEntityDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * HiCar卡片详情实体
 *
 */
public class DraleRiaDetailEntity {
    private Long draleRiaCardDetailDbId;

    /**
     * Key of the owning card: getDraleRiaCardEntity loads the card by it, and
     * DraleRiaCardEntity.getDetailInfo queries details by the card's matching value.
     */
    private Long draleRiaCardDbId;

    private String detailId;

    private String funNum;

    private String detailPriority;

    private String detailTitle;

    private String detailResourceUrl;

    /**
     * Held as a list in memory; JsonConverter defines its text form, under which an empty list
     * becomes the empty string and an empty string reads back as an empty list.
     */
    private List<String> detailDescription;

    private String forwardIntent;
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
     * Cached card for draleRiaCardDbId, valid while draleRiaCardEntity__resolvedKey matches it.
     */
    private DraleRiaCardEntity draleRiaCardEntity;

    /**
     * Stores the given description list reference as is; the relation cache and the session stay
     * unset.
     */
    public DraleRiaDetailEntity(Long draleRiaCardDetailDbId, Long draleRiaCardDbId,
            String detailId, String funNum, String detailPriority,
            String detailTitle, String detailResourceUrl,
            List<String> detailDescription, String forwardIntent, String emui,
            String lang, String motoType) {
        this.draleRiaCardDetailDbId = draleRiaCardDetailDbId;
        this.draleRiaCardDbId = draleRiaCardDbId;
        this.detailId = detailId;
        this.funNum = funNum;
        this.detailPriority = detailPriority;
        this.detailTitle = detailTitle;
        this.detailResourceUrl = detailResourceUrl;
        this.detailDescription = detailDescription;
        this.forwardIntent = forwardIntent;
        this.emui = emui;
        this.lang = lang;
        this.motoType = motoType;
    }

    public DraleRiaDetailEntity() {
    }

    public Long getDraleRiaCardDetailDbId() {
        return this.draleRiaCardDetailDbId;
    }

    public void setDraleRiaCardDetailDbId(Long draleRiaCardDetailDbId) {
        this.draleRiaCardDetailDbId = draleRiaCardDetailDbId;
    }

    public Long getDraleRiaCardDbId() {
        return this.draleRiaCardDbId;
    }

    public void setDraleRiaCardDbId(Long draleRiaCardDbId) {
        this.draleRiaCardDbId = draleRiaCardDbId;
    }

    public String getDetailId() {
        return this.detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getDetailPriority() {
        return this.detailPriority;
    }

    public void setDetailPriority(String detailPriority) {
        this.detailPriority = detailPriority;
    }

    public String getDetailTitle() {
        return this.detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getDetailResourceUrl() {
        return this.detailResourceUrl;
    }

    public void setDetailResourceUrl(String detailResourceUrl) {
        this.detailResourceUrl = detailResourceUrl;
    }

    public List<String> getDetailDescription() {
        return this.detailDescription;
    }

    public void setDetailDescription(List<String> detailDescription) {
        this.detailDescription = detailDescription;
    }

    public String getForwardIntent() {
        return this.forwardIntent;
    }

    public void setForwardIntent(String forwardIntent) {
        this.forwardIntent = forwardIntent;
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

    /** To-one relationship, resolved on first access. */
    public DraleRiaCardEntity getDraleRiaCardEntity() {
        // Reloads when draleRiaCardDbId has changed since the last resolve. While both are null,
        // every call loads again.
        Long __key = this.draleRiaCardDbId;
        if (draleRiaCardEntity__resolvedKey == null
                || !draleRiaCardEntity__resolvedKey.equals(__key)) {
            // Reached only on a cache miss, so a card that is still valid is returned even when
            // detached.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            DraleRiaCardEntityDao targetDao = daoSession.getDraleRiaCardEntityDao();
            // Loads outside the lock. If no card has this key the result is null, and that null
            // stays cached until the key changes.
            DraleRiaCardEntity draleRiaCardEntityNew = targetDao
                    .load(__key);
            // Locked so that the cached card and the key it was loaded for change as a pair;
            // concurrent misses may each load, and the last write stands.
            synchronized (this) {
                draleRiaCardEntity = draleRiaCardEntityNew;
                draleRiaCardEntity__resolvedKey = __key;
            }
        }
        return draleRiaCardEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDraleRiaCardEntity(DraleRiaCardEntity draleRiaCardEntity) {
        // Takes the key from the card object and records it as resolved, so the next get returns
        // this card without loading. With null, both keys become null and the next get queries
        // again.
        synchronized (this) {
            this.draleRiaCardEntity = draleRiaCardEntity;
            draleRiaCardDbId = draleRiaCardEntity == null ? null
                    : draleRiaCardEntity.getDraleRiaCardDbId();
            draleRiaCardEntity__resolvedKey = draleRiaCardDbId;
        }
    }

    /**
     * convert between string list and json string.
     *
     */
    public static class JsonConverter {
        /**
         * An empty list, or a serialization that comes back empty, is stored as the empty string
         * rather than as JSON text.
         */
        public String convertToDatabaseValue(List<String> input) {
            if (CommonUtils.isCollectionEmpty(input)) {
                return "";
            }
            String json = JsonUtils.toJson(input);
            if (StringUtils.isEmpty(json)) {
                return "";
            } else {
                return json;
            }
        }

        public List<String> convertToEntityProperty(String databaseValue) {
            // Null or empty text yields a fresh empty list, so an empty list written as the empty
            // string reads back as a new empty list.
            if (StringUtils.isNullOrEmpty(databaseValue)) {
                return CommonUtils.newArrayList();
            }
            try {
                // The anonymous TypeToken subclass carries the List<String> type to Gson, which
                // generic type erasure would otherwise lose.
                List<String> tempList = JsonUtils.getGson().fromJson(databaseValue,
                        new TypeToken<List<String>>() {
                        }.getType());
                // An empty parsed result is swapped for a fresh list from
                // CommonUtils.newArrayList, the same as the other empty cases.
                return CommonUtils.isCollectionEmpty(tempList) ? CommonUtils.newArrayList() : tempList;
            } catch (JsonParseException e) {
                Logger.error("draleriaDetailEntity parse json failed.", e);
                return CommonUtils.newArrayList();
            }
        }
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DraleRiaDetailEntityDao myDao;

    /**
     * Key the cached card was loaded for, compared with draleRiaCardDbId on each get.
     */
    private transient Long draleRiaCardEntity__resolvedKey;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also nulls myDao, after which delete, refresh and update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDraleRiaDetailEntityDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update share this guard: without an attached DAO they throw
        // DaoException and never reach the database.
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
