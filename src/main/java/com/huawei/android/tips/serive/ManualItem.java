package com.huawei.android.tips.serive;

import java.io.Serializable;

/**
 * One entry of the user manual: a directory node or a page (title, page url relative to the manual's
 * root url, language, video flag), handed between screens as an intent extra.
 */
public class ManualItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String pid = "";
    private String title = "";
    private String url = "";
    private String rootUrl = "";
    private String language = "";
    private String hasVideo = "";
    private String iconUrl = "";
    private int resId = -1;
    private String caller = "";
    private String type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    /**
     * The page's address: a relative url is resolved against the manual's root url.
     */
    public String fullUrl() {
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || rootUrl == null) {
            return url;
        }
        return rootUrl + url;
    }

    /**
     * True when the given address lies under this item's root url.
     */
    public boolean isUrlStartWithRootUrl(String address) {
        return address != null && rootUrl != null && !rootUrl.isEmpty() && address.startsWith(rootUrl);
    }
}
