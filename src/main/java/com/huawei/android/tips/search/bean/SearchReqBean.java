package com.huawei.android.tips.search.bean;

import java.util.List;

/**
 * Body of a search request: the keyword, the page (offset and size), whether only results of the
 * user's devices are wanted, and the product ids that filter the results (kept with onlyDevice,
 * left out otherwise).
 */
public class SearchReqBean {
    private final String keyword;
    private final String lang;
    private final int offset;
    private final int size;
    private final boolean onlyDevice;
    private final List<String> exclusions;

    public SearchReqBean(String keyword, String lang, int offset, int size, boolean onlyDevice,
            List<String> exclusions) {
        this.keyword = keyword;
        this.lang = lang;
        this.offset = offset;
        this.size = size;
        this.onlyDevice = onlyDevice;
        this.exclusions = exclusions;
    }
}
