package com.huawei.android.tips.search;

/**
 * Builds one row of GlobalSearchProvider's cursor: its columns are the title
 * (SUGGEST_COLUMN_TEXT_1) and the row's intent as a URI (SUGGEST_COLUMN_INTENT_EXTRA_DATA).
 */
final class SearchRowBuilder {
    private String title;

    private String intentUri;

    void setTitle(String title) {
        this.title = title;
    }

    void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    Object[] build() {
        return new Object[] {title, intentUri};
    }

    void reset() {
        title = null;
        intentUri = null;
    }
}
