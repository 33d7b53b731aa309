/*
 * Stored record of one device group for a user and language. It holds the product id, device type
 * and name, icon and more urls, expected card count, update time and source type. Its card list is
 * transient and is filled only by loadCards, which asks DeviceDaoImpl for cards by product id and
 * language, or by setCards. isLocalCardsFull compares the loaded count with cardSize, and
 * toGrpModel builds the display group. DeviceFromTypeConverter maps the source type to and from an
 * integer.
 */
package com.huawei.android.tips.me.db.entity;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.me.bean.DeviceBean;
import com.huawei.android.tips.me.db.DeviceFromType;
import com.huawei.android.tips.me.db.dao.DeviceDao;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import java.util.List;

public class DeviceEntity {
    /**
     * deviceType value that isMoreType matches, ignoring case.
     */
    public static final String TYPE_MORE = "more";
    /**
     * Null until loadCards or setCards runs; the transient modifier keeps it out of Java
     * serialization.
     */
    private transient List<DeviceCardEntity> cards;
    /**
     * Card count taken from the bean's resource count; isLocalCardsFull checks the loaded list
     * against it.
     */
    private int cardSize;
    private DeviceFromType fromType;
    private Long id;
    private boolean isValid;
    private String lang;
    private String moreUrl;
    private String prodId;
    private String url;
    /**
     * Taken from the bean's resource update time via getTime(), or 0 when the bean had none.
     */
    private long updateTime;
    private String userHash;
    private String deviceType;
    private String deviceTypeName;

    /**
     * A default-built entity starts valid, while every other field is null or zero.
     */
    public DeviceEntity() {
        this.isValid = true;
    }

    public DeviceEntity(Long id, String prodId, String deviceType, String deviceTypeName, String url, String moreUrl, String lang, String userHash, long updateTime, boolean isValid, DeviceFromType fromType, int cardSize) {
        this.id = id;
        this.prodId = prodId;
        this.deviceType = deviceType;
        this.deviceTypeName = deviceTypeName;
        this.url = url;
        this.moreUrl = moreUrl;
        this.lang = lang;
        this.userHash = userHash;
        this.updateTime = updateTime;
        this.isValid = isValid;
        this.fromType = fromType;
        this.cardSize = cardSize;
    }

    /**
     * A null bean leaves isValid false, unlike the no-arg constructor, and leaves every other
     * field at its default.
     */
    public DeviceEntity(DeviceBean deviceBean, String userHash, String lang) {
        if (deviceBean != null) {
            this.prodId = deviceBean.getProdId();
            this.deviceType = deviceBean.getDeviceType();
            this.deviceTypeName = deviceBean.getDeviceTypeName();
            this.url = deviceBean.getUrl();
            this.moreUrl = deviceBean.getMoreUrl();
            this.userHash = userHash;
            this.lang = lang;
            this.isValid = true;
            this.fromType = deviceBean.getFromType();
            this.cardSize = deviceBean.getResourceCount();
            this.updateTime = deviceBean.getResourceUpdateTime() == null ? 0 : deviceBean.getResourceUpdateTime().getTime();
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProdId() {
        return this.prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return this.deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMoreUrl() {
        return this.moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUserHash() {
        return this.userHash;
    }

    /**
     * True when userHash is the "noUser" default, as judged by StringUtils.isEqual.
     */
    public boolean isDefUser() {
        return StringUtils.isEqual(this.userHash, "noUser");
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getIsValid() {
        return this.isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public DeviceFromType getFromType() {
        return this.fromType;
    }

    public void setFromType(DeviceFromType fromType) {
        this.fromType = fromType;
    }

    public int getCardSize() {
        return this.cardSize;
    }

    public void setCardSize(int cardSize) {
        this.cardSize = cardSize;
    }

    public List<DeviceCardEntity> getCards() {
        return this.cards;
    }

    /**
     * Queries the DeviceDaoImpl singleton on every call and replaces any list set earlier. prodId
     * and lang must match the values the cards were stored under, or the list comes back for a
     * different group.
     */
    public void loadCards() {
        DeviceDao dao = DeviceDaoImpl.getInstance();
        this.cards = dao.getCards(this.prodId, this.lang);
    }

    /**
     * Exact equality only: with cardSize 5, both four and six loaded cards give false. Both counts
     * are logged on each call.
     */
    public boolean isLocalCardsFull() {
        int localCardSize = CommonUtils.getCollectionSize(this.cards);
        Logger.info("cardSize:{}, localCardSize:{}", Integer.valueOf(this.cardSize), Integer.valueOf(localCardSize));
        if (localCardSize == this.cardSize) {
            return true;
        }
        return false;
    }

    /**
     * The device type name becomes the group title, the product id the group number and url the
     * icon; cards are not attached here.
     */
    public CardGroupModel toGrpModel() {
        CardGroupModel grpModel = new CardGroupModel();
        grpModel.setTitle(this.deviceTypeName);
        grpModel.setGroupNum(this.prodId);
        grpModel.setIcon(this.url);
        return grpModel;
    }

    public boolean isMoreType() {
        return TYPE_MORE.equalsIgnoreCase(this.deviceType);
    }

    public void setCards(List<DeviceCardEntity> cards) {
        this.cards = cards;
    }

    /**
     * Maps the source type to and from its integer id. A null type is written as 0, so it reads
     * back as whichever constant has id 0. A null column, or an id no constant has, reads back as
     * INVALID.
     */
    public static class DeviceFromTypeConverter {
        public Integer convertToDatabaseValue(DeviceFromType fromType) {
            if (fromType == null) {
                return 0;
            }
            return Integer.valueOf(fromType.getId());
        }

        public DeviceFromType convertToEntityProperty(Integer id) {
            if (id == null) {
                return DeviceFromType.INVALID;
            }
            // Linear scan over all constants; the first one whose id matches wins.
            for (DeviceFromType type : DeviceFromType.values()) {
                if (type.getId() == id.intValue()) {
                    return type;
                }
            }
            return DeviceFromType.INVALID;
        }
    }
}
