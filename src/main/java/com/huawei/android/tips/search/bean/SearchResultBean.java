package com.huawei.android.tips.search.bean;

import java.util.List;

/**
 * One page of search results with the counts of the whole result set by resource type, as the
 * content server answers a search. The fragment adds the package name and page position before it
 * is reported.
 */
public class SearchResultBean {
    private String searchId;
    private String keyword;
    private String locale;
    private int resultCount;
    private int tipsCount;
    private int videoCount;
    private int faqCount;
    private int appCount;
    private int settingCount;
    private int serviceCount;
    private List<SearchResultItem> items;
    private transient String packageName;
    private transient int pagePosition;

    public String getSearchId() {
        return searchId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLocale() {
        return locale;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getTipsCount() {
        return tipsCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getFaqCount() {
        return faqCount;
    }

    public int getAppCount() {
        return appCount;
    }

    public int getSettingCount() {
        return settingCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public List<SearchResultItem> getItems() {
        return items;
    }

    public void setItems(List<SearchResultItem> items) {
        this.items = items;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }
}
