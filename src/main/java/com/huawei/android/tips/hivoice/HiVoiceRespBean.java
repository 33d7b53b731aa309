/*
 * Data holder that Gson serializes into the JSON for not-found and confirmation replies. The
 * SerializedName keys match the keys that respFunNumIsExist writes through its map, so callers
 * read one shape whichever path built the reply. The nested Hyperlink type adds the link object
 * that those two replies attach.
 */
package com.huawei.android.tips.hivoice;

import com.google.gson.annotations.SerializedName;

/**
 * HiVoice response bean.
 *
 */
public class HiVoiceRespBean {
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("msgId")
    private String msgId;
    /**
     * The Java field is isHasFunNum, but the JSON key stays "hasFunNum", the same key the
     * map-built found reply uses.
     */
    @SerializedName("hasFunNum")
    private boolean isHasFunNum;
    @SerializedName("funNum")
    private String funNum;
    @SerializedName("textResponse")
    private String textResponse;
    @SerializedName("ttsResponse")
    private String ttsResponse;
    /**
     * Every reply in the shown code sets this to true.
     */
    @SerializedName("isFinish")
    private boolean isFinish;
    @SerializedName("viewType")
    private String viewType;
    /**
     * Set on not-found and confirmation replies; the found reply is built without this bean and
     * has no hyperlink key.
     */
    @SerializedName("hyperlink")
    private Hyperlink hyperlink;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFunNum() {
        return funNum;
    }

    public Hyperlink getHyperlink() {
        return hyperlink;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTextResponse() {
        return textResponse;
    }

    public String getTtsResponse() {
        return ttsResponse;
    }

    public String getViewType() {
        return viewType;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isHasFunNum() {
        return isHasFunNum;
    }

    public void setErrorCode(final int code) {
        errorCode = code;
    }

    public void setFinish(final boolean finish) {
        isFinish = finish;
    }

    public void setFunNum(final String num) {
        funNum = num;
    }

    public void setHasFunNum(final boolean has) {
        isHasFunNum = has;
    }

    public void setHyperlink(final Hyperlink link) {
        hyperlink = link;
    }

    public void setMsgId(final String id) {
        msgId = id;
    }

    public void setTextResponse(final String response) {
        textResponse = response;
    }

    public void setTtsResponse(final String response) {
        ttsResponse = response;
    }

    public void setViewType(final String type) {
        viewType = type;
    }

    /**
     * Hyperlink shown with the response.
     */
    public static class Hyperlink {
        @SerializedName("url")
        private String url;
        @SerializedName("action")
        private String action;
        /**
         * Set only by the not-found reply, where it carries the spokenResponse text; the
         * confirmation reply leaves it unset.
         */
        @SerializedName("highLightText")
        private String highLightText;
        @SerializedName("target")
        private String target;
        /**
         * Holds the home activity class name in the not-found reply; the confirmation reply leaves
         * it unset.
         */
        @SerializedName("extra")
        private String extra;
        /**
         * Filled from AppInfoUtils.getPackageName() by both callers.
         */
        @SerializedName("packageName")
        private String packageName;

        public String getAction() {
            return action;
        }

        public String getExtra() {
            return extra;
        }

        public String getHighLightText() {
            return highLightText;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getTarget() {
            return target;
        }

        public String getUrl() {
            return url;
        }

        public void setAction(final String actionVal) {
            action = actionVal;
        }

        public void setExtra(final String extraVal) {
            extra = extraVal;
        }

        public void setHighLightText(final String text) {
            highLightText = text;
        }

        public void setPackageName(final String name) {
            packageName = name;
        }

        public void setTarget(final String targetVal) {
            target = targetVal;
        }

        public void setUrl(final String urlVal) {
            url = urlVal;
        }

    }
}
