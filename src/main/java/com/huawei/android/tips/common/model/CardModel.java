/*
 * Holds one card for display and carries it between Android components as a Parcelable.
 * writeToParcel writes thirteen fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, which CREATOR uses to rebuild the card. A card can also be built from a
 * stored CardEntity. markVisitedIfMatched is the one method that changes state by a rule: it
 * clears isNew when the function number matches.
 */
package com.huawei.android.tips.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.android.tips.common.data.entity.CardEntity;
import java.util.Objects;

/**
 * A card as the screens show it.
 */
public class CardModel implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a card from the bytes writeToParcel wrote, and
     * newArray to size arrays when a list of cards is parcelled.
     */
    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel in) {
            return new CardModel(in);
        }

        @Override
        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };

    private String cardId;
    private String groupNum;
    private String title;
    private String funNum;
    private int weight;
    private String appName;
    private String cdnUrl;
    private String zipPath;
    private String htmlZipPath;
    private long publishTime;
    private String featureTitle;
    private String featureImageUrl;

    /**
     * Starts false; the parcel carries it as a single byte, not as a boolean.
     */
    private boolean isNew;

    public CardModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side but not the other shifts every later read and garbles the card.
     */
    protected CardModel(Parcel in) {
        cardId = in.readString();
        groupNum = in.readString();
        title = in.readString();
        funNum = in.readString();
        // weight is read as an int and publishTime as a long, matching writeInt and writeLong; a
        // read of the wrong width misaligns every field after it.
        weight = in.readInt();
        appName = in.readString();
        cdnUrl = in.readString();
        zipPath = in.readString();
        htmlZipPath = in.readString();
        publishTime = in.readLong();
        featureTitle = in.readString();
        featureImageUrl = in.readString();
        // Any nonzero byte counts as true, though writeToParcel only ever writes 1 or 0.
        isNew = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(groupNum);
        dest.writeString(title);
        dest.writeString(funNum);
        dest.writeInt(weight);
        dest.writeString(appName);
        dest.writeString(cdnUrl);
        dest.writeString(zipPath);
        dest.writeString(htmlZipPath);
        dest.writeLong(publishTime);
        dest.writeString(featureTitle);
        dest.writeString(featureImageUrl);
        // Encodes the boolean as 1 or 0; a new card writes 1 and reads back true.
        dest.writeByte((byte) (isNew ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors or other special objects.
        return 0;
    }

    /**
     * Copies eleven fields from the entity. featureTitle and featureImageUrl are not part of the
     * copy and stay null until they are set. A null entity returns early and gives a card with
     * every field at its default.
     */
    public CardModel(CardEntity entity) {
        if (entity == null) {
            return;
        }
        this.cardId = entity.getCardId();
        this.groupNum = entity.getGroupNum();
        this.title = entity.getTitle();
        this.funNum = entity.getFunNum();
        this.weight = entity.getWeight();
        this.appName = entity.getAppName();
        this.cdnUrl = entity.getCdnUrl();
        this.zipPath = entity.getZipPath();
        this.htmlZipPath = entity.getHtmlZipPath();
        this.publishTime = entity.getPublishTime();
        this.isNew = entity.getIsNew();
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Sets the flag directly, with no function-number check as in markVisitedIfMatched.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Marks the card read when it is the one with the given function number.
     *
     * @param visitedFunNum function number of the card just shown
     * @return true when this card was the one
     */
    public boolean markVisitedIfMatched(String visitedFunNum) {
        // A null argument never matches, even when this card's funNum is null too. Otherwise
        // Objects.equals compares the strings exactly, so a funNum of "12" matches "12" but not
        // "012".
        if (visitedFunNum == null || !Objects.equals(visitedFunNum, funNum)) {
            return false;
        }
        // Only the in-memory flag changes; nothing here writes it back to the stored CardEntity.
        isNew = false;
        return true;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureImageUrl() {
        return featureImageUrl;
    }

    public void setFeatureImageUrl(String featureImageUrl) {
        this.featureImageUrl = featureImageUrl;
    }
}
