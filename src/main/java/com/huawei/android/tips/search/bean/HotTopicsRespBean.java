package com.huawei.android.tips.search.bean;

import com.huawei.android.tips.search.model.SearchTopicItem;

import java.util.List;

/**
 * Answer of the hot topics request.
 */
public class HotTopicsRespBean {
    private List<SearchTopicItem> topics;

    public List<SearchTopicItem> getTopics() {
        return topics;
    }
}
