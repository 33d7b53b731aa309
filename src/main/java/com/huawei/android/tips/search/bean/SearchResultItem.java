package com.huawei.android.tips.search.bean;

import java.util.Objects;

/**
 * One search result as the content server returns it. The search id and keyword of the request
 * are set on each item after the response arrives, so a click can be reported with them.
 */
public class SearchResultItem {
    private String id;
    private String title;
    private String highlightTitle;
    private String uri;
    private String prodId;
    private String resourceType;
    private String funNum;
    private String cdnUrl;
    private String keyword;
    private String searchId;

    /**
     * A result found in the app's own data rather than returned by the server.
     *
     * @param resourceType card, subject, ug...
     * @param funNum the function number the result opens; it is also its id
     * @param title 标题
     * @param cdnUrl page address
     * @return the result
     */
    public static SearchResultItem of(String resourceType, String funNum, String title, String cdnUrl) {
        SearchResultItem item = new SearchResultItem();
        item.id = funNum;
        item.resourceType = resourceType;
        item.funNum = funNum;
        item.title = title;
        item.cdnUrl = cdnUrl;
        return item;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHighlightTitle() {
        return highlightTitle;
    }

    public String getUri() {
        return uri;
    }

    public String getProdId() {
        return prodId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /**
     * Two results are the same result when they have the same id; AppendUniqueResults relies on
     * it to drop a result that a later page returns again.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResultItem) || id == null) {
            return false;
        }
        return id.equals(((SearchResultItem) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
