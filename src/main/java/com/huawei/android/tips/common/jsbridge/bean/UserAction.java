package com.huawei.android.tips.common.jsbridge.bean;

import com.google.gson.JsonObject;

/**
 * A user action the page reports: the element's id and type, and the action's arguments.
 */
public class UserAction {
    private String id;
    private String type;
    private JsonObject args;

    /**
     * Kinds of page elements.
     */
    public enum ElementType {
        BUTTON,
        LINK,
        IMAGE,
        VIDEO
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonObject getArgs() {
        return args;
    }

    public void setArgs(JsonObject args) {
        this.args = args;
    }
}
