package com.huawei.android.tips.data.bean;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.common.data.entity.CardEntity;

/**
 * A card (tip) as the older card pages use it, read from the card store that the main program
 * fills: cid = card id, feature id = function number, the page path (relative to the content
 * service address) and its offline package. The store may hold full addresses: they are given as
 * paths on the content service, as the older pages append them to its address.
 */
public class CardInfo {
    /**
     * Read state of a card the user has opened.
     */
    public static final String READ = "1";

    private final CardEntity entity;

    /**
     * The card of a stored row.
     *
     * @param entity stored card
     */
    public CardInfo(CardEntity entity) {
        this.entity = entity;
    }

    /**
     * The stored row, for saving changes.
     *
     * @return stored card
     */
    public CardEntity getEntity() {
        return entity;
    }

    public String getCid() {
        return entity.getCardId();
    }

    public String getFeatureId() {
        return entity.getFunNum();
    }

    public String getTitle() {
        return entity.getTitle();
    }

    /**
     * Path of the card's page on the content service, e.g. "/card/f001.html".
     *
     * @return path
     */
    public String getHtmlUrl() {
        return toServicePath(entity.getCdnUrl());
    }

    /**
     * Path of the card's offline package (zip) on the content service.
     *
     * @return path
     */
    public String getZipPath() {
        return toServicePath(entity.getZipPath());
    }

    /**
     * The page's file inside the unpacked offline package, e.g. "f001/index.html".
     *
     * @return relative file path
     */
    public String getHtmlZipPath() {
        return entity.getHtmlZipPath();
    }

    /**
     * Whether the card can be shown: it has an id and a page.
     *
     * @return true when valid
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getCid()) && !TextUtils.isEmpty(getHtmlUrl());
    }

    /**
     * Marks the card read ("1") or not; a read card is no longer new.
     *
     * @param readState "1" for read
     */
    public void setReadState(String readState) {
        entity.setIsNew(!READ.equals(readState));
    }

    /**
     * "1" once the card was read, else "0".
     *
     * @return read state
     */
    public String getReadState() {
        return entity.getIsNew() ? "0" : READ;
    }

    private static String toServicePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String base = CommonConfig.getBaseUrl();
        if (!TextUtils.isEmpty(base) && url.startsWith(base)) {
            return url.substring(base.length());
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        return uri.getEncodedQuery() == null ? path : path + "?" + uri.getEncodedQuery();
    }
}
