package com.huawei.android.tips.search.bean;

import java.util.List;

/**
 * Answer of the recommended keywords request.
 */
public class SearchKeywordsRespBean {
    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
