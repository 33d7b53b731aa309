// Stand-in for the MeeTime (CaaS) share kit's message: title, description, thumbnail bytes and link.
package com.huawei.caas.messageservice;

public class ShareMessageInfo {
    private final String title;

    private final String description;

    private final byte[] thumbData;

    private final String url;

    private ShareMessageInfo(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.thumbData = builder.thumbData;
        this.url = builder.url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds a message.
     */
    public static class Builder {
        private String title;

        private String description;

        private byte[] thumbData;

        private String url;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setThumbData(byte[] thumbData) {
            this.thumbData = thumbData;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareMessageInfo build() {
            return new ShareMessageInfo(this);
        }
    }
}
