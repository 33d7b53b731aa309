/*
 * Holds one row of a search result list, either a heading or an entry. Each setter overwrites the
 * row kind, the content type and the text, and returns the same object, so a row can be built and
 * filled in one expression. The copy constructor copies each field reference, so a copy shares its
 * obj with the source.
 */
package com.huawei.android.tips.search;

import java.io.Serializable;

public class SearchResultListItem implements Serializable {
    private static final long serialVersionUID = -372062001818238197L;
    // 0: title, 1: item, 3: first item
    private int showType = -1;
    private int contentType = -1;

    private String content = null;

    private String url = null;
    private Object obj = null;

    public SearchResultListItem() {

    }

    public SearchResultListItem(SearchResultListItem other) {
        this.showType = other.showType;
        this.contentType = other.contentType;
        this.content = other.content;
        this.url = other.url;
        this.obj = other.obj;
    }

    /**
     * Leaves url and obj untouched, so a row that setItem filled earlier keeps its old link after
     * becoming a title.
     */
    public SearchResultListItem setTitle(int contentType, String content) {
        this.showType = 0;
        this.contentType = contentType;
        this.content = content;
        return this;
    }

    public SearchResultListItem setItem(int contentType, String content, String url, Object obj) {
        this.showType = 1;
        this.contentType = contentType;
        this.content = content;
        this.url = url;
        this.obj = obj;
        return this;
    }

    /**
     * Same as setItem except the row kind is 3 instead of 1.
     */
    public SearchResultListItem setFirstItem(int contentType, String content, String url, Object obj) {
        this.showType = 3;
        this.contentType = contentType;
        this.content = content;
        this.url = url;
        this.obj = obj;
        return this;
    }

    public int getShowType() {
        return showType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
