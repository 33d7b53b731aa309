package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the search-keyword recommendation query: the keywords to suggest.
 */
public class RecommendKeywordsRespBean {
    private List<String> results;

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
