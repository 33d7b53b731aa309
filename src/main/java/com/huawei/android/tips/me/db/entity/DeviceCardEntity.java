/*
 * Stored record of one card of a device, tagged with the product id and language it was fetched
 * for. The all-fields constructor sets every column directly, and the no-arg constructor leaves
 * all fields at their defaults. The bean constructor copies the card's content, starts it unread
 * and takes the doc, region and EMUI versions from the running app. toCardModel turns the record
 * into the CardModel used for display.
 */
package com.huawei.android.tips.me.db.entity;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.me.bean.DeviceCardBean;

public class DeviceCardEntity {
    private String docVersion;
    private String emuiVersion;
    private String funNum;
    /**
     * Boxed, so it can be null on a record built from a bean or with the no-arg constructor.
     */
    private Long id;
    private boolean isRead;
    private String lang;
    private String prodId;
    private String prodRegion;
    private long publishTime;
    private long resId;
    private String title;
    /**
     * Not filled by the bean constructor; set only through the all-fields constructor or its
     * setter.
     */
    private String unzipPath;
    private String url;
    private int weight;
    private String zipCacheUrl;

    public DeviceCardEntity(Long id, long resId, String title, String funNum, int weight, String url, String prodId, String lang, String docVersion, String prodRegion, String emuiVersion, boolean isRead, String zipCacheUrl, String unzipPath, long publishTime) {
        this.id = id;
        this.resId = resId;
        this.title = title;
        this.funNum = funNum;
        this.weight = weight;
        this.url = url;
        this.prodId = prodId;
        this.lang = lang;
        this.docVersion = docVersion;
        this.prodRegion = prodRegion;
        this.emuiVersion = emuiVersion;
        this.isRead = isRead;
        this.zipCacheUrl = zipCacheUrl;
        this.unzipPath = unzipPath;
        this.publishTime = publishTime;
    }

    public DeviceCardEntity() {
    }

    /**
     * A null bean leaves every field at its default: null strings, zero numbers, isRead false.
     * Even with a bean, id, zipCacheUrl, unzipPath and publishTime are not set here.
     */
    public DeviceCardEntity(DeviceCardBean cardBean, String prodId, String lang) {
        if (cardBean != null) {
            this.resId = cardBean.getResId();
            this.title = cardBean.getTitle();
            this.funNum = cardBean.getFunNum();
            this.weight = cardBean.getWeight();
            this.url = cardBean.getUrl();
            this.prodId = prodId;
            this.lang = lang;
            // A card built from a bean always starts unread, so toCardModel marks it new.
            this.isRead = false;
            // These three versions come from the app at construction time, not from the bean.
            this.docVersion = AppInfoUtils.getInstance().getDocVersion();
            this.prodRegion = AppInfoUtils.getInstance().getProdRegion();
            this.emuiVersion = AppInfoUtils.getInstance().getEmuiVersion();
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getResId() {
        return this.resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProdId() {
        return this.prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getProdRegion() {
        return this.prodRegion;
    }

    public void setProdRegion(String prodRegion) {
        this.prodRegion = prodRegion;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getZipCacheUrl() {
        return this.zipCacheUrl;
    }

    public void setZipCacheUrl(String zipCacheUrl) {
        this.zipCacheUrl = zipCacheUrl;
    }

    public String getUnzipPath() {
        return this.unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(long time) {
        this.publishTime = time;
    }

    /**
     * Copies title, weight and funNum, and puts the url in as the CDN url. The new flag is the
     * inverse of isRead, and resId becomes the card id as a decimal string, so resId 42 gives
     * "42". Product id, language, versions, zip paths and publish time are not carried over.
     */
    public CardModel toCardModel() {
        CardModel model = new CardModel();
        model.setTitle(this.title);
        model.setCdnUrl(this.url);
        model.setFunNum(this.funNum);
        model.setNew(!this.isRead);
        model.setWeight(this.weight);
        model.setCardId(String.valueOf(this.resId));
        return model;
    }
}
