package com.huawei.android.tips.search.model;

/**
 * One hot topic of the search page: the id and name of the page it opens, and its type.
 */
public class SearchTopicItem {
    private String id;
    private String name;
    private String topicType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTopicType() {
        return topicType;
    }
}
