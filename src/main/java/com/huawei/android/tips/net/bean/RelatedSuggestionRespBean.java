/*
 * Holds the related-suggestion reply, made of a display text and a list of references that each
 * carry ref, url and text strings.
 */
package com.huawei.android.tips.net.bean;

import java.util.List;

public class RelatedSuggestionRespBean {
    private String displayText;
    private List<ReferencesBean> references;

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setReferences(List<ReferencesBean> references) {
        this.references = references;
    }

    public String getDisplayText() {
        return displayText;
    }

    public List<ReferencesBean> getReferences() {
        return references;
    }

    public static class ReferencesBean {
        private String ref;

        private String url;

        private String text;

        public void setRef(String ref) {
            this.ref = ref;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRef() {
            return ref;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        /**
         * This is the only constructor, so ReferencesBean has no no-argument constructor and every
         * caller must supply ref, url and text, any of which may be null.
         */
        public ReferencesBean(String ref, String url, String text) {
            this.ref = ref;
            this.url = url;
            this.text = text;
        }
    }
}
